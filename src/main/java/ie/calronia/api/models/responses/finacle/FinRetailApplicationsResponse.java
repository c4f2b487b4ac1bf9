/*
 * Models a user's list of applications mapped by Gson: a userid and an applicationDetails object
 * whose userApplications list holds one FinApplicationData per application, with its creation
 * date, reference number, status and products. No field has a default, and every field is public.
 * Every getter returns its field or throws UninitializedPropertyAccessException while it is null,
 * so reading any part the JSON omitted fails at once instead of returning null. Setters refuse
 * null, so they can fill fields but never clear them.
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FinRetailApplicationsResponse {

    /**
     * Public as well as exposed through a getter, so direct reads return null where
     * getApplicationDetails() would throw.
     */
    @SerializedName("applicationDetails")
    public FinApplicationDetails applicationDetails;
    @SerializedName("userid")
    public String userid;

    public final FinApplicationDetails getApplicationDetails() {
        FinApplicationDetails applicationDetails = this.applicationDetails;
        if (applicationDetails != null) {
            return applicationDetails;
        }
        Intrinsics.throwUninitializedPropertyAccessException("applicationDetails");
        throw null;
    }

    public final String getUserid() {
        String userid = this.userid;
        if (userid != null) {
            return userid;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userid");
        throw null;
    }

    public final void setApplicationDetails(FinApplicationDetails applicationDetails) {
        Intrinsics.checkNotNullParameter(applicationDetails, "<set-?>");
        this.applicationDetails = applicationDetails;
    }

    public final void setUserid(String userid) {
        Intrinsics.checkNotNullParameter(userid, "<set-?>");
        this.userid = userid;
    }

    public final static class FinApplicationDetails {

        /**
         * An empty JSON array gives an empty list, which the getter returns normally; the getter
         * throws only while the field is null, for example when the key was absent.
         */
        @SerializedName("userApplications")
        public List<FinApplicationData> userApplications;

        public final List<FinApplicationData> getUserApplications() {
            List<FinApplicationData> userApplications = this.userApplications;
            if (userApplications != null) {
                return userApplications;
            }
            Intrinsics.throwUninitializedPropertyAccessException("userApplications");
            throw null;
        }

        public final void setUserApplications(List<FinApplicationData> userApplications) {
            Intrinsics.checkNotNullParameter(userApplications, "<set-?>");
            this.userApplications = userApplications;
        }
    }

    /**
     * Declared beside FinApplicationDetails rather than inside it, so it is referenced as
     * FinRetailApplicationsResponse.FinApplicationData and is distinct from same-named nested
     * types in other response classes of this package.
     */
    public final static class FinApplicationData {

        /**
         * Kept as the raw string from the JSON; no date parsing or format check happens here.
         */
        @SerializedName("applicationCreationDate")
        public String applicationCreationDate;
        @SerializedName("applicationReferenceNumber")
        public String applicationReferenceNumber;
        /**
         * A plain String; nothing in this class converts it to or checks it against the
         * ApplicationStatus codes of FinRetailApplicationResponse.
         */
        @SerializedName("applicationStatus")
        public String applicationStatus;
        @SerializedName("products")
        public List<FinProductDetail> products;

        public final String getApplicationCreationDate() {
            String applicationCreationDate = this.applicationCreationDate;
            if (applicationCreationDate != null) {
                return applicationCreationDate;
            }
            Intrinsics.throwUninitializedPropertyAccessException("applicationCreationDate");
            throw null;
        }

        public final String getApplicationReferenceNumber() {
            String applicationReferenceNumber = this.applicationReferenceNumber;
            if (applicationReferenceNumber != null) {
                return applicationReferenceNumber;
            }
            Intrinsics.throwUninitializedPropertyAccessException("applicationReferenceNumber");
            throw null;
        }

        public final String getApplicationStatus() {
            String applicationStatus = this.applicationStatus;
            if (applicationStatus != null) {
                return applicationStatus;
            }
            Intrinsics.throwUninitializedPropertyAccessException("applicationStatus");
            throw null;
        }

        /**
         * Throws when products is null, so an entry without a products key makes this call fail
         * rather than return an empty list.
         */
        public final List<FinProductDetail> getProducts() {
            List<FinProductDetail> products = this.products;
            if (products != null) {
                return products;
            }
            Intrinsics.throwUninitializedPropertyAccessException("products");
            throw null;
        }

        public final void setApplicationCreationDate(String applicationCreationDate) {
            Intrinsics.checkNotNullParameter(applicationCreationDate, "<set-?>");
            this.applicationCreationDate = applicationCreationDate;
        }

        public final void setApplicationReferenceNumber(String applicationReferenceNumber) {
            Intrinsics.checkNotNullParameter(applicationReferenceNumber, "<set-?>");
            this.applicationReferenceNumber = applicationReferenceNumber;
        }

        public final void setApplicationStatus(String applicationStatus) {
            Intrinsics.checkNotNullParameter(applicationStatus, "<set-?>");
            this.applicationStatus = applicationStatus;
        }

        public final void setProducts(List<FinProductDetail> products) {
            Intrinsics.checkNotNullParameter(products, "<set-?>");
            this.products = products;
        }
    }
}
