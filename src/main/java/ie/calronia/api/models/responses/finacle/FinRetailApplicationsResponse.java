package ie.calronia.api.models.responses.finacle;

import g.b.c.y.c;

import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.List;

import l.a0.d.l_2;

/**
 * Nothing here is initialised, and every getter throws while its field is null. So a freshly
 * constructed instance fails on any read until its fields are set.
 */
public final class FinRetailApplicationsResponse {

    @c("applicationDetails")
    public FinApplicationDetails applicationDetails;
    @c("userid")
    public String userid;

    public final FinApplicationDetails getApplicationDetails() {
        FinApplicationDetails applicationDetails = this.applicationDetails;
        if (applicationDetails != null) {
            return applicationDetails;
        }
        l_2.q("applicationDetails");
        throw null;
    }

    public final String getUserid() {
        String userid = this.userid;
        if (userid != null) {
            return userid;
        }
        l_2.q("userid");
        throw null;
    }

    public final void setApplicationDetails(FinApplicationDetails applicationDetails) {
        l_2.e(applicationDetails, "<set-?>");
        this.applicationDetails = applicationDetails;
    }

    public final void setUserid(String userid) {
        l_2.e(userid, "<set-?>");
        this.userid = userid;
    }

    public final static class FinApplicationDetails {

        /**
         * Null only until set. Once set, an empty list is returned as it is.
         */
        @c("userApplications")
        public List<FinApplicationData> userApplications;

        public final List<FinApplicationData> getUserApplications() {
            List<FinApplicationData> userApplications = this.userApplications;
            if (userApplications != null) {
                return userApplications;
            }
            l_2.q("userApplications");
            throw null;
        }

        public final void setUserApplications(List<FinApplicationData> userApplications) {
            l_2.e(userApplications, "<set-?>");
            this.userApplications = userApplications;
        }
    }

    /**
     * A different class from the FinApplicationData types nested in FinRetailApplicationResponse
     * and FinSubmitResponse, despite the shared name.
     */
    public final static class FinApplicationData {

        /**
         * Kept as a String; this class does no date parsing.
         */
        @c("applicationCreationDate")
        public String applicationCreationDate;
        @c("applicationReferenceNumber")
        public String applicationReferenceNumber;
        /**
         * A plain String. The ApplicationStatus codes in FinRetailApplicationResponse are not
         * applied here.
         */
        @c("applicationStatus")
        public String applicationStatus;
        @c("products")
        public List<FinProductDetail> products;

        public final String getApplicationCreationDate() {
            String applicationCreationDate = this.applicationCreationDate;
            if (applicationCreationDate != null) {
                return applicationCreationDate;
            }
            l_2.q("applicationCreationDate");
            throw null;
        }

        public final String getApplicationReferenceNumber() {
            String applicationReferenceNumber = this.applicationReferenceNumber;
            if (applicationReferenceNumber != null) {
                return applicationReferenceNumber;
            }
            l_2.q("applicationReferenceNumber");
            throw null;
        }

        public final String getApplicationStatus() {
            String applicationStatus = this.applicationStatus;
            if (applicationStatus != null) {
                return applicationStatus;
            }
            l_2.q("applicationStatus");
            throw null;
        }

        public final List<FinProductDetail> getProducts() {
            List<FinProductDetail> products = this.products;
            if (products != null) {
                return products;
            }
            l_2.q("products");
            throw null;
        }

        public final void setApplicationCreationDate(String applicationCreationDate) {
            l_2.e(applicationCreationDate, "<set-?>");
            this.applicationCreationDate = applicationCreationDate;
        }

        public final void setApplicationReferenceNumber(String applicationReferenceNumber) {
            l_2.e(applicationReferenceNumber, "<set-?>");
            this.applicationReferenceNumber = applicationReferenceNumber;
        }

        public final void setApplicationStatus(String applicationStatus) {
            l_2.e(applicationStatus, "<set-?>");
            this.applicationStatus = applicationStatus;
        }

        public final void setProducts(List<FinProductDetail> products) {
            l_2.e(products, "<set-?>");
            this.products = products;
        }
    }
}
