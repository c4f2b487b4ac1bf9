/*
 * Holds the body for this reset request as a flat object with a nested password block, all fields
 * mapped to JSON keys through @SerializedName. No setter checks for null, and passwordDetails
 * starts null, so callers create a FinPasswordDetails, fill it and attach it with
 * setPasswordDetails before sending.
 */
package ie.calronia.api.models.requests.finacle;

import com.google.gson.annotations.SerializedName;

/**
 * Class <b>FinResetPanRequest</b>: PIN change.
 */
public final class FinResetPanRequest {

    /**
     * Starts as a fixed constant that setChannelId may replace; FinResetPanVerificationRequest
     * starts its channelId with the same value.
     */
    @SerializedName("channelId")
    private String channelId = "I";

    @SerializedName("loginUserId")
    private String loginUserId;

    /**
     * Starts null and nothing here creates it, unlike setPanOTP in FinResetPanVerificationRequest,
     * so getPasswordDetails returns null until set.
     */
    @SerializedName("passwordDetails")
    private FinPasswordDetails passwordDetails;

    @SerializedName("requestId")
    private String requestId;

    public static final class FinPasswordDetails {

        /**
         * Starts as a fixed constant; signOnPassword and reTypesignOnPassword are separate fields
         * and nothing here keeps them equal.
         */
        @SerializedName("passwordType")
        private String passwordType = "SPWD";

        @SerializedName("reTypesignOnPassword")
        private String reTypesignOnPassword;

        @SerializedName("signOnPassword")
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
