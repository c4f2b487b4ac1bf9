/*
 * Models a retail application response mapped by Gson, with the data under
 * applicationDetails.applicationData and shortcut methods on the outer class for the parent id,
 * reference number, stage, custom block and main applicant. Nested objects are created eagerly in
 * final fields. The String fields are public, start null, and have getters that throw
 * UninitializedPropertyAccessException until Gson or a setter fills them. The stage comes from
 * getSafeLaunchingSection() on the custom block, not from the launchingSection field, and is
 * mapped to a FinApplicationStage.
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.finacle.FinApplicationStage;
import ie.calronia.api.models.general.finacle.FinCustom;
import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.api.models.general.finacle.FinProductDetail;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FinRetailApplicationResponse extends FinResponse {

    @SerializedName("applicationDetails")
    private final FinApplicationDetails applicationDetails = new FinApplicationDetails();
    public String applicationStatus;

    public final FinApplicationDetails getApplicationDetails() {
        return this.applicationDetails;
    }

    /**
     * Delegates to getParentApplicationId(), so this throws UninitializedPropertyAccessException
     * when the JSON lacked parentApplicationId.
     */
    public final String getApplicationParentId() {
        return this.applicationDetails.getApplicationData().getParentApplicationId();
    }

    /**
     * Likewise throws when applicationReferenceNumber was never filled.
     */
    public final String getApplicationReference() {
        return this.applicationDetails.getApplicationData().getApplicationReferenceNumber();
    }

    /**
     * Returns START when getSafeLaunchingSection() gives null and otherwise passes that string to
     * FinApplicationStage.keys.getStageFromKey. The value is fetched twice, once for the null test
     * and once for the lookup. For example, a null section yields START without any lookup.
     */
    public final FinApplicationStage getApplicationStage() {
        return this.applicationDetails.getApplicationData().getSafeLaunchingSection() == null ? FinApplicationStage.START : FinApplicationStage.keys.getStageFromKey(this.applicationDetails.getApplicationData().getSafeLaunchingSection());
    }

    public final String getApplicationStatus() {
        // A null field never yields a return value here.
        // Intrinsics.throwUninitializedPropertyAccessException is called with the field name, and
        // if it returns, throw null raises a NullPointerException.
        String applicationStatus = this.applicationStatus;
        if (applicationStatus != null) {
            return applicationStatus;
        }
        Intrinsics.throwUninitializedPropertyAccessException("applicationStatus");
        throw null;
    }

    public final FinCustom getCustom() {
        return this.applicationDetails.getApplicationData().getCustom();
    }

    /**
     * Walks applicationData, then the applicant details object that the nested class keeps in a
     * field also named applicationData, to reach mainApplicant.
     */
    public final FinMainApplicant getMainApplicant() {
        return this.applicationDetails.getApplicationData().getApplicationData().getMainApplicant();
    }

    public final void setApplicationStatus(String applicationStatus) {
        Intrinsics.checkNotNullParameter(applicationStatus, "<set-?>");
        this.applicationStatus = applicationStatus;
    }

    public enum ApplicationStatus {
        /**
         * Each constant carries a two-letter code returned by getCode(); for example,
         * PROCESSING.getCode() returns "AP".
         */
        BLOCKED("AB"), PROCESSING("AP"), RESUMABLE("AS");

        private final String code;

        private ApplicationStatus(String code) {
            this.code = code;
        }

        public final String getCode() {
            return this.code;
        }
    }

    public final static class FinApplicationDetails {

        @SerializedName("applicationData")
        private final FinApplicationData applicationData = new FinApplicationData();

        public final FinApplicationData getApplicationData() {
            return this.applicationData;
        }

        public final static class FinApplicationData {

            /**
             * Primitive booleans default to false, so the three attempt flags read false both when
             * the JSON omits them and on a fresh object.
             */
            @SerializedName("addressVerifyAttemptOver")
            private boolean addressVerifyAttemptOver;
            @SerializedName("applicantId")
            public String applicantId;
            /**
             * Read from the "applicantDetails" key; the field and its getter getApplicationData()
             * reuse the word applicationData for what is applicant details.
             */
            @SerializedName("applicantDetails")
            private final FinApplicantDetails applicationData = new FinApplicantDetails();
            @SerializedName("applicationReferenceNumber")
            public String applicationReferenceNumber;
            @SerializedName("custom")
            private final FinCustom custom = new FinCustom();
            @SerializedName("idVerifyAttemptOver")
            private boolean idVerifyAttemptOver;
            @SerializedName("launchingSection")
            public String launchingSection;
            @SerializedName("parentApplicationId")
            public String parentApplicationId;
            @SerializedName("productApplicationDetails")
            private final FinProductApplicationDetails productApplicationDetails = new FinProductApplicationDetails();
            @SerializedName("selfieVerifyAttemptOver")
            private boolean selfieVerifyAttemptOver;

            public final boolean getAddressVerifyAttemptOver() {
                return this.addressVerifyAttemptOver;
            }

            /**
             * Follows the same null-to-exception pattern as getApplicationStatus(), as do the
             * getters for applicationReferenceNumber, launchingSection and parentApplicationId.
             */
            public final String getApplicantId() {
                String applicantId = this.applicantId;
                if (applicantId != null) {
                    return applicantId;
                }
                Intrinsics.throwUninitializedPropertyAccessException("applicantId");
                throw null;
            }

            public final FinApplicantDetails getApplicationData() {
                return this.applicationData;
            }

            public final String getApplicationReferenceNumber() {
                String applicationReferenceNumber = this.applicationReferenceNumber;
                if (applicationReferenceNumber != null) {
                    return applicationReferenceNumber;
                }
                Intrinsics.throwUninitializedPropertyAccessException("applicationReferenceNumber");
                throw null;
            }

            public final FinCustom getCustom() {
                return this.custom;
            }

            public final boolean getIdVerifyAttemptOver() {
                return this.idVerifyAttemptOver;
            }

            /**
             * Returns the raw launchingSection from the JSON; getApplicationStage() does not use
             * it and reads getSafeLaunchingSection() instead.
             */
            public final String getLaunchingSection() {
                String launchingSection = this.launchingSection;
                if (launchingSection != null) {
                    return launchingSection;
                }
                Intrinsics.throwUninitializedPropertyAccessException("launchingSection");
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
                return this.productApplicationDetails;
            }

            /**
             * Reads the section from the custom block's own application data rather than from
             * launchingSection above; custom is a final field created at construction, so this
             * call does not fail on custom being null for a default-built object.
             */
            public final String getSafeLaunchingSection() {
                return this.custom.getApplicationData().getSafeLaunchingSection();
            }

            public final boolean getSelfieVerifyAttemptOver() {
                return this.selfieVerifyAttemptOver;
            }

            public final void setAddressVerifyAttemptOver(boolean addressVerifyAttemptOver) {
                this.addressVerifyAttemptOver = addressVerifyAttemptOver;
            }

            /**
             * The String setters throw on null, so once set these fields cannot be cleared through
             * the setters, though the public fields can still be assigned directly.
             */
            public final void setApplicantId(String applicantId) {
                Intrinsics.checkNotNullParameter(applicantId, "<set-?>");
                this.applicantId = applicantId;
            }

            public final void setApplicationReferenceNumber(String applicationReferenceNumber) {
                Intrinsics.checkNotNullParameter(applicationReferenceNumber, "<set-?>");
                this.applicationReferenceNumber = applicationReferenceNumber;
            }

            public final void setIdVerifyAttemptOver(boolean idVerifyAttemptOver) {
                this.idVerifyAttemptOver = idVerifyAttemptOver;
            }

            public final void setLaunchingSection(String launchingSection) {
                Intrinsics.checkNotNullParameter(launchingSection, "<set-?>");
                this.launchingSection = launchingSection;
            }

            public final void setParentApplicationId(String parentApplicationId) {
                Intrinsics.checkNotNullParameter(parentApplicationId, "<set-?>");
                this.parentApplicationId = parentApplicationId;
            }

            public final void setSelfieVerifyAttemptOver(boolean selfieVerifyAttemptOver) {
                this.selfieVerifyAttemptOver = selfieVerifyAttemptOver;
            }

            public final static class FinApplicantDetails {

                /**
                 * Final and created at construction, so the outer getMainApplicant() reaches a
                 * non-null object when the JSON omits mainApplicant.
                 */
                @SerializedName("mainApplicant")
                private final FinMainApplicant mainApplicant = new FinMainApplicant();

                public final FinMainApplicant getMainApplicant() {
                    return this.mainApplicant;
                }
            }

            public final static class FinProductApplicationDetails {

                /**
                 * Initial capacity 1 is a sizing hint only; the list starts empty.
                 */
                @SerializedName("productApplications")
                private final ArrayList<FinProductDetail> productApplications = new ArrayList<>(1);

                public final ArrayList<FinProductDetail> getProductApplications() {
                    return this.productApplications;
                }
            }
        }
    }
}
