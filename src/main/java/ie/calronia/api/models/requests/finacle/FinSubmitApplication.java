/*
 * Builds the body that submits an application, carrying the parent application id and reference
 * number alongside the applicant, product and custom data. Only the holder chain is created
 * eagerly; custom, parentApplicationId, applicationReferenceNumber and mainApplicant start null,
 * and each getter throws until set. The top-level setters check their argument with
 * checkNotNullParameter and write down the chain, so a caller fills the request through
 * setApplicant, setApplicationParentId, setApplicationReference, setCustom and setProduct, in any
 * order, before anything reads the getters. It has no launching-section field or setter.
 */
package ie.calronia.api.models.requests.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class <b>FinSubmitApplication</b>: Submit Finacle Application Request
 */
public final class FinSubmitApplication {

    /**
     * Final and created with the request, so the getter chain to any nested holder never returns
     * null.
     */
    @SerializedName("applicationDetails")
    private final FinApplicationDetails applicationDetails = new FinApplicationDetails();

    public static final class FinApplicationDetails {

        @SerializedName("applicationData")
        private final FinApplicationData applicationData = new FinApplicationData();

        public final FinApplicationData getApplicationData() {
            return applicationData;
        }

        public static final class FinApplicationData {

            @SerializedName("applicantDetails")
            private final FinApplicantDetails applicantDetails = new FinApplicantDetails();

            @SerializedName("productApplicationDetails")
            private final FinProductApplicationDetails productApplicationDetails = new FinProductApplicationDetails();

            /**
             * Zero-length array with no setter; nothing in this class puts entries under this key.
             */
            @SerializedName("productToJointAppl")
            private final Object[] productToJointAppl = {};

            /**
             * custom, parentApplicationId and applicationReferenceNumber start null. Each getter
             * calls Intrinsics.throwUninitializedPropertyAccessException and then throw null until
             * its setter has run, so set all three before reading.
             */
            @SerializedName("custom")
            public FinCustom custom;

            @SerializedName("parentApplicationId")
            public String parentApplicationId;

            @SerializedName("applicationReferenceNumber")
            public String applicationReferenceNumber;

            public final FinApplicantDetails getApplicantDetails() {
                return applicantDetails;
            }

            /**
             * Reads through a local copy and returns it when non-null; otherwise it throws, so
             * callers never get null back.
             */
            public final String getApplicationReferenceNumber() {
                String applicationReferenceNumber = this.applicationReferenceNumber;
                if (applicationReferenceNumber != null) {
                    return applicationReferenceNumber;
                }
                Intrinsics.throwUninitializedPropertyAccessException("applicationReferenceNumber");
                throw null;
            }

            /**
             * Unlike FinRetailApplicationRequest, there is no default custom here, so this throws
             * until setCustom has run.
             */
            public final FinCustom getCustom() {
                FinCustom custom = this.custom;
                if (custom != null) {
                    return custom;
                }
                Intrinsics.throwUninitializedPropertyAccessException("custom");
                throw null;
            }

            public final String getParentApplicationId() {
                String parentApplicationId = this.parentApplicationId;
                if (parentApplicationId != null) {
                    return parentApplicationId;
                }
                Intrinsics.throwUninitializedPropertyAccessException("parentApplicationId");
                throw null;
            }

            public final FinProductApplicationDetails getProductApplicationDetails() {
                return productApplicationDetails;
            }

            public final Object[] getProductToJointAppl() {
                return productToJointAppl;
            }

            /**
             * Rejects null, so once set the value can return to null only by a direct write to the
             * public field.
             */
            public final void setApplicationReferenceNumber(String applicationReferenceNumber) {
                Intrinsics.checkNotNullParameter(applicationReferenceNumber, "<set-?>");
                this.applicationReferenceNumber = applicationReferenceNumber;
            }

            public final void setCustom(FinCustom custom) {
                Intrinsics.checkNotNullParameter(custom, "<set-?>");
                this.custom = custom;
            }

            public final void setParentApplicationId(String parentApplicationId) {
                Intrinsics.checkNotNullParameter(parentApplicationId, "<set-?>");
                this.parentApplicationId = parentApplicationId;
            }

            public static final class FinApplicantDetails {

                /**
                 * Public and starting null; setApplicant fills it, and getMainApplicant throws
                 * before then.
                 */
                @SerializedName("mainApplicant")
                public FinMainApplicant mainApplicant;

                public final FinMainApplicant getMainApplicant() {
                    FinMainApplicant mainApplicant = this.mainApplicant;
                    if (mainApplicant != null) {
                        return mainApplicant;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mainApplicant");
                    throw null;
                }

                public final void setMainApplicant(FinMainApplicant mainApplicant) {
                    Intrinsics.checkNotNullParameter(mainApplicant, "<set-?>");
                    this.mainApplicant = mainApplicant;
                }

            }

            public static final class FinProductApplicationDetails {

                /**
                 * Final and created with the request; capacity 1 fits the one entry setProduct
                 * keeps, though the getter returns the live list.
                 */
                @SerializedName("productApplications")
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

    /**
     * Null throws here before the nested setter runs, so the stored applicant is left as it was.
     */
    public final void setApplicant(FinMainApplicant applicant) {
        Intrinsics.checkNotNullParameter(applicant, "applicant");
        applicationDetails.getApplicationData().getApplicantDetails().setMainApplicant(applicant);
    }

    /**
     * Writes parentApplicationId in the application data; getParentApplicationId throws until this
     * or a direct field write has run.
     */
    public final void setApplicationParentId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        applicationDetails.getApplicationData().setParentApplicationId(id);
    }

    /**
     * Writes applicationReferenceNumber; the argument is checked here and again in the nested
     * setter.
     */
    public final void setApplicationReference(String ref) {
        Intrinsics.checkNotNullParameter(ref, "ref");
        applicationDetails.getApplicationData().setApplicationReferenceNumber(ref);
    }

    /**
     * Replaces custom outright; no field of the previous object is carried over.
     */
    public final void setCustom(FinCustom custom) {
        Intrinsics.checkNotNullParameter(custom, "custom");
        applicationDetails.getApplicationData().setCustom(custom);
    }

    /**
     * Replaces the products of the request with the given one.
     *
     * @param product product to apply for.
     */
    public final void setProduct(FinProductDetail product) {
        // Clear then add: after setProduct(a) and setProduct(b) the list holds only b, so a
        // submission carries one product.
        Intrinsics.checkNotNullParameter(product, "product");
        ArrayList<FinProductDetail> productApplications = applicationDetails
                .getApplicationData()
                .getProductApplicationDetails()
                .getProductApplications();
        productApplications.clear();
        productApplications.add(product);
    }

}
