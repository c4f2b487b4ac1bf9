package ie.calronia.api.models.requests.finacle;

import g.b.c.y.c;

/**
 * Class <b>FinResetPanRequest</b>: PIN change.
 */
public final class FinResetPanRequest {

    /**
     * Starts as "I" and is sent unchanged unless setChannelId replaces it.
     */
    @c("channelId")
    private String channelId = "I";

    @c("loginUserId")
    private String loginUserId;

    /**
     * Starts null. Nothing in this class creates one, so a caller builds a FinPasswordDetails and
     * passes it to setPasswordDetails.
     */
    @c("passwordDetails")
    private FinPasswordDetails passwordDetails;

    @c("requestId")
    private String requestId;

    public static final class FinPasswordDetails {

        /**
         * Defaults to "SPWD". The two password strings start null, and nothing here checks that
         * they match.
         */
        @c("passwordType")
        private String passwordType = "SPWD";

        @c("reTypesignOnPassword")
        private String reTypesignOnPassword;

        @c("signOnPassword")
        private String signOnPassword;

        public final String getPasswordType() {
            return passwordType;
        }

        public final String getReTypesignOnPassword() {
            return reTypesignOnPassword;
        }

        public final String getSignOnPassword() {
            return signOnPassword;
        }

        public final void setPasswordType(String passwordType) {
            this.passwordType = passwordType;
        }

        public final void setReTypesignOnPassword(String reTypesignOnPassword) {
            this.reTypesignOnPassword = reTypesignOnPassword;
        }

        public final void setSignOnPassword(String signOnPassword) {
            this.signOnPassword = signOnPassword;
        }

    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getLoginUserId() {
        return loginUserId;
    }

    public final FinPasswordDetails getPasswordDetails() {
        return passwordDetails;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public final void setPasswordDetails(FinPasswordDetails passwordDetails) {
        this.passwordDetails = passwordDetails;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
