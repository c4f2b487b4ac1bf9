package ie.calronia.api.models.requests.finacle;

import g.b.c.y.c;

import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.ArrayList;

import l.a0.d.l_2;

/**
 * Class <b>FinSubmitApplication</b>: Submit Finacle Application Request
 */
public final class FinSubmitApplication {

    /**
     * Same shape as the application details in FinRegisterRequest, but without userInfo or
     * launchingSection.
     */
    @c("applicationDetails")
    private final FinApplicationDetails applicationDetails = new FinApplicationDetails();

    public static final class FinApplicationDetails {

        @c("applicationData")
        private final FinApplicationData applicationData = new FinApplicationData();

        public final FinApplicationData getApplicationData() {
            return applicationData;
        }

        public static final class FinApplicationData {

            @c("applicantDetails")
            private final FinApplicantDetails applicantDetails = new FinApplicantDetails();

            @c("productApplicationDetails")
            private final FinProductApplicationDetails productApplicationDetails = new FinProductApplicationDetails();

            /**
             * Always zero length, because it is final and has no setter.
             */
            @c("productToJointAppl")
            private final Object[] productToJointAppl = {};

            /**
             * custom, parentApplicationId and applicationReferenceNumber start null. Each getter
             * calls l_2.q and then throw null until its setter has run, so set all three before
             * reading.
             */
            @c("custom")
            public FinCustom custom;

            @c("parentApplicationId")
            public String parentApplicationId;

            @c("applicationReferenceNumber")
            public String applicationReferenceNumber;

            public final FinApplicantDetails getApplicantDetails() {
                return applicantDetails;
            }

            public final String getApplicationReferenceNumber() {
                String applicationReferenceNumber = this.applicationReferenceNumber;
                if (applicationReferenceNumber != null) {
                    return applicationReferenceNumber;
                }
                l_2.q("applicationReferenceNumber");
                throw null;
            }

            public final FinCustom getCustom() {
                FinCustom custom = this.custom;
                if (custom != null) {
                    return custom;
                }
                l_2.q("custom");
                throw null;
            }

            public final String getParentApplicationId() {
                String parentApplicationId = this.parentApplicationId;
                if (parentApplicationId != null) {
                    return parentApplicationId;
                }
                l_2.q("parentApplicationId");
                throw null;
            }

            public final FinProductApplicationDetails getProductApplicationDetails() {
                return productApplicationDetails;
            }

            public final Object[] getProductToJointAppl() {
                return productToJointAppl;
            }

            public final void setApplicationReferenceNumber(String applicationReferenceNumber) {
                l_2.e(applicationReferenceNumber, "<set-?>");
                this.applicationReferenceNumber = applicationReferenceNumber;
            }

            public final void setCustom(FinCustom custom) {
                l_2.e(custom, "<set-?>");
                this.custom = custom;
            }

            public final void setParentApplicationId(String parentApplicationId) {
                l_2.e(parentApplicationId, "<set-?>");
                this.parentApplicationId = parentApplicationId;
            }

            public static final class FinApplicantDetails {

                /**
                 * Starts null, so set it with setApplicant before calling getMainApplicant.
                 */
                @c("mainApplicant")
                public FinMainApplicant mainApplicant;

                public final FinMainApplicant getMainApplicant() {
                    FinMainApplicant mainApplicant = this.mainApplicant;
                    if (mainApplicant != null) {
                        return mainApplicant;
                    }
                    l_2.q("mainApplicant");
                    throw null;
                }

                public final void setMainApplicant(FinMainApplicant mainApplicant) {
                    l_2.e(mainApplicant, "<set-?>");
                    this.mainApplicant = mainApplicant;
                }

            }

            public static final class FinProductApplicationDetails {

                /**
                 * Capacity 1 matches setProduct, which leaves exactly one entry.
                 */
                @c("productApplications")
                private final ArrayList<FinProductDetail> productApplications = new ArrayList<>(1);

                public final ArrayList<FinProductDetail> getProductApplications() {
                    return productApplications;
                }

            }

        }

    }

    public final FinApplicationDetails getApplicationDetails() {
        return applicationDetails;
    }

    public final void setApplicant(FinMainApplicant applicant) {
        l_2.e(applicant, "applicant");
        applicationDetails.getApplicationData().getApplicantDetails().setMainApplicant(applicant);
    }

    public final void setApplicationParentId(String id) {
        l_2.e(id, "id");
        applicationDetails.getApplicationData().setParentApplicationId(id);
    }

    public final void setApplicationReference(String ref) {
        l_2.e(ref, "ref");
        applicationDetails.getApplicationData().setApplicationReferenceNumber(ref);
    }

    /**
     * Replaces the reference, so a FinCustom changed through an earlier getCustom is no longer
     * part of this request.
     */
    public final void setCustom(FinCustom custom) {
        l_2.e(custom, "custom");
        applicationDetails.getApplicationData().setCustom(custom);
    }

    /**
     * Replaces the products of the request with the given one.
     *
     * @param product product to apply for.
     */
    public final void setProduct(FinProductDetail product) {
        // Clear before add so repeated calls keep a single product; for example, after three calls
        // only the third product remains.
        l_2.e(product, "product");
        ArrayList<FinProductDetail> productApplications = applicationDetails
                .getApplicationData()
                .getProductApplicationDetails()
                .getProductApplications();
        productApplications.clear();
        productApplications.add(product);
    }

}
