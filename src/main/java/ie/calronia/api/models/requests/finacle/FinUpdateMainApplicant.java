/*
 * Builds the body of an update request for an application's main applicant, holding one fixed tree
 * of nested objects: FinApplicationDetails, then FinApplicationData, then applicant details and
 * product details. Each branch of the tree is created when its owner is built, so the top-level
 * setters reach down through plain getters and never meet a null branch. The applicant, reference
 * number, parent id and custom fields start empty, and their getters throw until they are set.
 * setLaunchingSection with a non-null value reads custom, so setCustom must run before it. Gson
 * writes the tree under the keys given in each SerializedName.
 */
package ie.calronia.api.models.requests.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FinUpdateMainApplicant {
    /**
     * Final and created eagerly, so each instance owns exactly one details tree;
     * getApplicationDetails hands out that live object, and changes made through it appear in the
     * serialized body.
     */
    @SerializedName("applicationDetails")
    private final FinApplicationDetails applicationDetails = new FinApplicationDetails();

    public final FinApplicationDetails getApplicationDetails() {
        return this.applicationDetails;
    }

    public final void setApplicant(FinMainApplicant finMainApplicant) {
        Intrinsics.checkNotNullParameter(finMainApplicant, "applicant");
        // getApplicantDetails always returns the eagerly built holder, so this only replaces the
        // main applicant; a second call overwrites the first.
        this.applicationDetails.getApplicationData().getApplicantDetails().setMainApplicant(finMainApplicant);
    }

    public final void setApplicationParentId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // The inner setter checks for null again, so a null id fails at the first check before
        // anything is stored.
        this.applicationDetails.getApplicationData().setParentApplicationId(id);
    }

    public final void setApplicationReference(String ref) {
        Intrinsics.checkNotNullParameter(ref, "ref");
        this.applicationDetails.getApplicationData().setApplicationReferenceNumber(ref);
    }

    public final void setCustom(FinCustom finCustom) {
        Intrinsics.checkNotNullParameter(finCustom, "custom");
        this.applicationDetails.getApplicationData().setCustom(finCustom);
    }

    public final void setLaunchingSection(String launchingSection) {
        // Runs before the null test, so a null value still clears the top-level launchingSection
        // even though the copy below is skipped.
        this.applicationDetails.getApplicationData().setLaunchingSection(launchingSection);
        // For a non-null value the section is also copied into custom's own application data.
        // getCustom throws if setCustom has not run, and in that case the top-level field above
        // has already been written, leaving the two copies out of step.
        if (launchingSection != null) {
            this.applicationDetails.getApplicationData().getCustom().getApplicationData().setLaunchingSection(launchingSection);
        }
    }

    public final void setProduct(FinProductDetail productDetail) {
        Intrinsics.checkNotNullParameter(productDetail, "product");
        // getProductApplications returns the live list, so the clear and add below change the
        // serialized body directly.
        ArrayList<FinProductDetail> productApplications = this.applicationDetails.getApplicationData().getProductApplicationDetails().getProductApplications();
        // Clearing first keeps the list at exactly one product: calling setProduct(A) and then
        // setProduct(B) leaves only B, not [A, B].
        productApplications.clear();
        productApplications.add(productDetail);
    }

    /**
     * Wraps the application data under the "applicationData" key; it has no setter, only the
     * eagerly built child.
     */
    public final static class FinApplicationDetails {
        @SerializedName("applicationData")
        private final FinApplicationData applicationData = new FinApplicationData();

        public final static class FinApplicationData {
            @SerializedName("applicantDetails")
            private final FinApplicantDetails applicantDetails = new FinApplicantDetails();
            @SerializedName("applicationReferenceNumber")
            public String applicationReferenceNumber;
            @SerializedName("custom")
            public FinCustom custom;
            /**
             * Unlike the other string fields, this one may stay null: its getter returns it as is
             * and its setter accepts null.
             */
            @SerializedName("launchingSection")
            private String launchingSection;
            @SerializedName("parentApplicationId")
            public String parentApplicationId;
            @SerializedName("productApplicationDetails")
            private final FinProductApplicationDetails productApplicationDetails = new FinProductApplicationDetails();
            /**
             * Always a zero-length array that no method replaces, so it serializes as an empty
             * JSON array.
             */
            @SerializedName("productToJointAppl")
            private final Object[] productToJointAppl = new Object[0];

            public final FinApplicantDetails getApplicantDetails() {
                return this.applicantDetails;
            }

            /**
             * Getters for fields without a default never return null. When the field is unset,
             * Intrinsics.throwUninitializedPropertyAccessException is called, and if that returns,
             * `throw null` raises a NullPointerException. Read these only after the matching setter
             * has run.
             */
            public final String getApplicationReferenceNumber() {
                String applicationReferenceNumber = this.applicationReferenceNumber;
                if (applicationReferenceNumber != null) {
                    return applicationReferenceNumber;
                }
                Intrinsics.throwUninitializedPropertyAccessException("applicationReferenceNumber");
                throw null;
            }

            public final FinCustom getCustom() {
                FinCustom finCustom = this.custom;
                if (finCustom != null) {
                    return finCustom;
                }
                Intrinsics.throwUninitializedPropertyAccessException("custom");
                throw null;
            }

            /**
             * May return null, since neither this setter nor setLaunchingSection above rejects
             * null.
             */
            public final String getLaunchingSection() {
                return this.launchingSection;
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
                return this.productApplicationDetails;
            }

            /**
             * Returns the shared array; with zero length there are no elements a caller could
             * change.
             */
            public final Object[] getProductToJointAppl() {
                return this.productToJointAppl;
            }

            public final void setApplicationReferenceNumber(String applicationReferenceNumber) {
                Intrinsics.checkNotNullParameter(applicationReferenceNumber, "<set-?>");
                this.applicationReferenceNumber = applicationReferenceNumber;
            }

            public final void setCustom(FinCustom finCustom) {
                Intrinsics.checkNotNullParameter(finCustom, "<set-?>");
                this.custom = finCustom;
            }

            /**
             * No null check here, which lets setLaunchingSection above pass null straight through.
             */
            public final void setLaunchingSection(String launchingSection) {
                this.launchingSection = launchingSection;
            }

            public final void setParentApplicationId(String parentApplicationId) {
                Intrinsics.checkNotNullParameter(parentApplicationId, "<set-?>");
                this.parentApplicationId = parentApplicationId;
            }

            /**
             * Holds the single main applicant under "mainApplicant"; it is null until
             * setMainApplicant runs.
             */
            public final static class FinApplicantDetails {
                @SerializedName("mainApplicant")
                public FinMainApplicant mainApplicant;

                public final FinMainApplicant getMainApplicant() {
                    FinMainApplicant finMainApplicant = this.mainApplicant;
                    if (finMainApplicant != null) {
                        return finMainApplicant;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mainApplicant");
                    throw null;
                }

                public final void setMainApplicant(FinMainApplicant finMainApplicant) {
                    Intrinsics.checkNotNullParameter(finMainApplicant, "<set-?>");
                    this.mainApplicant = finMainApplicant;
                }
            }

            /**
             * The list starts with capacity 1, which fits the single entry setProduct keeps in it.
             */
            public final static class FinProductApplicationDetails {
                @SerializedName("productApplications")
                private final ArrayList<FinProductDetail> productApplications = new ArrayList<>(1);

                public final ArrayList<FinProductDetail> getProductApplications() {
                    return this.productApplications;
                }
            }
        }

        public final FinApplicationData getApplicationData() {
            return this.applicationData;
        }
    }
}
