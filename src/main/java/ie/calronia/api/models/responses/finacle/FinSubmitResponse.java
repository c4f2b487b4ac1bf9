package ie.calronia.api.models.responses.finacle;

import g.b.c.y.c;

import l.a0.d.l_2;

public final class FinSubmitResponse extends FinResponse {

    @c("applicationDetails")
    public FinApplicationDetails applicationDetails;

    public final FinApplicationDetails getApplicationDetails() {
        FinApplicationDetails applicationDetails = this.applicationDetails;
        if (applicationDetails != null) {
            return applicationDetails;
        }
        l_2.q("applicationDetails");
        throw null;
    }

    /**
     * Tests the raw field so that an unset applicationDetails gives null instead of an exception.
     * If applicationDetails is set but its applicationData is null, getApplicationData() still
     * throws.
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

    public final boolean isOnHold() {
        // Returns false when applicationDetails or holdFlag is null, and hasHoldFlag() keeps
        // getHoldFlag() off its throwing path. A null applicationData still throws here.
        if (this.applicationDetails == null || !getApplicationDetails().getApplicationData().hasHoldFlag()) {
            return false;
        }
        // The comparison ignores case. "y" and "Y" give true, while "Yes" and "N" give false.
        String upperCase = getApplicationDetails().getApplicationData().getHoldFlag().toUpperCase();
        l_2.d(upperCase, "this as java.lang.String).toUpperCase()");
        return "Y".equals(upperCase);
    }

    public final void setApplicationDetails(FinApplicationDetails applicationDetails) {
        l_2.e(applicationDetails, "<set-?>");
        this.applicationDetails = applicationDetails;
    }

    public final static class FinApplicationDetails {

        @c("applicationData")
        public FinApplicationData applicationData;

        public final FinApplicationData getApplicationData() {
            FinApplicationData applicationData = this.applicationData;
            if (applicationData != null) {
                return applicationData;
            }
            l_2.q("applicationData");
            throw null;
        }

        public final void setApplicationData(FinApplicationData applicationData) {
            l_2.e(applicationData, "<set-?>");
            this.applicationData = applicationData;
        }
    }

    public final static class FinApplicationData {

        /**
         * accountIBAN, launchingSection and open24Number1 are nullable and their setters accept
         * null. This differs from holdFlag, whose getter throws when it is unset.
         */
        @c("accountIBAN")
        private String accountIBAN;
        @c("holdFlag")
        public String holdFlag;
        @c("launchingSection")
        private String launchingSection;
        @c("open24Number1")
        private String open24Number1;

        public final String getAccountIBAN() {
            return this.accountIBAN;
        }

        public final String getHoldFlag() {
            String holdFlag = this.holdFlag;
            if (holdFlag != null) {
                return holdFlag;
            }
            l_2.q("holdFlag");
            throw null;
        }

        public final String getLaunchingSection() {
            return this.launchingSection;
        }

        public final String getOpen24Number1() {
            return this.open24Number1;
        }

        /**
         * Lets callers test for the flag without reaching getHoldFlag()'s exception on null.
         */
        public final boolean hasHoldFlag() {
            return this.holdFlag != null;
        }

        public final void setAccountIBAN(String accountIBAN) {
            this.accountIBAN = accountIBAN;
        }

        public final void setHoldFlag(String holdFlag) {
            l_2.e(holdFlag, "<set-?>");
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
