/*
 * Models a submit response mapped by Gson, whose applicationData carries an account IBAN, a hold
 * flag, a launching section and an open24Number1 value. getIBANNumber, getOpen24Number and
 * isOnHold first test the raw applicationDetails field, so they return null or false when it is
 * missing instead of throwing as getApplicationDetails() would. They do not test applicationData,
 * so a response with applicationDetails but no applicationData still throws from
 * getApplicationData().
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FinSubmitResponse extends FinResponse {

    @SerializedName("applicationDetails")
    public FinApplicationDetails applicationDetails;

    public final FinApplicationDetails getApplicationDetails() {
        FinApplicationDetails applicationDetails = this.applicationDetails;
        if (applicationDetails != null) {
            return applicationDetails;
        }
        Intrinsics.throwUninitializedPropertyAccessException("applicationDetails");
        throw null;
    }

    /**
     * Returns null either when applicationDetails is null or when accountIBAN itself was absent,
     * since getAccountIBAN() returns the raw field; the result does not tell the two cases apart.
     */
    public final String getIBANNumber() {
        if (this.applicationDetails != null) {
            return getApplicationDetails().getApplicationData().getAccountIBAN();
        }
        return null;
    }

    public final String getOpen24Number() {
        if (this.applicationDetails != null) {
            return getApplicationDetails().getApplicationData().getOpen24Number1();
        }
        return null;
    }

    /**
     * hasHoldFlag() is tested before getHoldFlag() because that getter throws on a null flag. The
     * flag is upper-cased before comparison, so "y" and "Y" both give true, while "N", "" or an
     * absent flag give false.
     */
    public final boolean isOnHold() {
        if (this.applicationDetails == null || !getApplicationDetails().getApplicationData().hasHoldFlag()) {
            return false;
        }
        String upperCase = getApplicationDetails().getApplicationData().getHoldFlag().toUpperCase();
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
        return "Y".equals(upperCase);
    }

    public final void setApplicationDetails(FinApplicationDetails applicationDetails) {
        Intrinsics.checkNotNullParameter(applicationDetails, "<set-?>");
        this.applicationDetails = applicationDetails;
    }

    public final static class FinApplicationDetails {

        @SerializedName("applicationData")
        public FinApplicationData applicationData;

        public final FinApplicationData getApplicationData() {
            FinApplicationData applicationData = this.applicationData;
            if (applicationData != null) {
                return applicationData;
            }
            Intrinsics.throwUninitializedPropertyAccessException("applicationData");
            throw null;
        }

        public final void setApplicationData(FinApplicationData applicationData) {
            Intrinsics.checkNotNullParameter(applicationData, "<set-?>");
            this.applicationData = applicationData;
        }
    }

    public final static class FinApplicationData {

        @SerializedName("accountIBAN")
        private String accountIBAN;
        /**
         * Unlike the other three fields, holdFlag is public and its getter throws on null, which
         * is why hasHoldFlag() offers a null test that does not throw.
         */
        @SerializedName("holdFlag")
        public String holdFlag;
        @SerializedName("launchingSection")
        private String launchingSection;
        @SerializedName("open24Number1")
        private String open24Number1;

        public final String getAccountIBAN() {
            return this.accountIBAN;
        }

        public final String getHoldFlag() {
            String holdFlag = this.holdFlag;
            if (holdFlag != null) {
                return holdFlag;
            }
            Intrinsics.throwUninitializedPropertyAccessException("holdFlag");
            throw null;
        }

        public final String getLaunchingSection() {
            return this.launchingSection;
        }

        public final String getOpen24Number1() {
            return this.open24Number1;
        }

        public final boolean hasHoldFlag() {
            return this.holdFlag != null;
        }

        /**
         * This and the setters for launchingSection and open24Number1 accept null, so callers can
         * clear those fields; only setHoldFlag rejects null.
         */
        public final void setAccountIBAN(String accountIBAN) {
            this.accountIBAN = accountIBAN;
        }

        public final void setHoldFlag(String holdFlag) {
            Intrinsics.checkNotNullParameter(holdFlag, "<set-?>");
            this.holdFlag = holdFlag;
        }

        public final void setLaunchingSection(String launchingSection) {
            this.launchingSection = launchingSection;
        }

        public final void setOpen24Number1(String open24Number1) {
            this.open24Number1 = open24Number1;
        }
    }
}
