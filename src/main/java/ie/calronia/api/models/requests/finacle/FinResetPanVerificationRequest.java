package ie.calronia.api.models.requests.finacle;

import g.b.c.y.c;

import l.a0.d.l_2;

/**
 * Class <b>FinResetPanVerificationRequest</b>: PIN change confirmation request.
 */
public final class FinResetPanVerificationRequest {

    /**
     * Starts as "I", the same default as in FinResetPanRequest.
     */
    @c("channelId")
    private String channelId = "I";

    @c("loginUserId")
    private String loginUserId;

    @c("requestId")
    private String requestId;

    @c("verificationDetails")
    private FinVerificationDetails verificationDetails;

    public static final class FinVerificationDetails {

        @c("oneTimePassword")
        private String oneTimePassword;

        public final String getOneTimePassword() {
            return oneTimePassword;
        }

        public final void setOneTimePassword(String oneTimePassword) {
            this.oneTimePassword = oneTimePassword;
        }

    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getLoginUserId() {
        return loginUserId;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final FinVerificationDetails getVerificationDetails() {
        return verificationDetails;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    /**
     * setPanLoginUserId and setPanRequestId write the same fields as setLoginUserId and
     * setRequestId, but first pass the argument to l_2.e.
     */
    public final void setPanLoginUserId(String id) {
        l_2.e(id, "id");
        loginUserId = id;
    }

    /**
     * Does nothing while verificationDetails is null, so the OTP is dropped unless
     * setVerificationDetails ran first.
     */
    public final void setPanOTP(String otp) {
        l_2.e(otp, "otp");
        FinVerificationDetails verificationDetails = this.verificationDetails;
        if (verificationDetails != null) {
            verificationDetails.setOneTimePassword(otp);
        }
    }

    public final void setPanRequestId(String id) {
        l_2.e(id, "id");
        requestId = id;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setVerificationDetails(FinVerificationDetails verificationDetails) {
        this.verificationDetails = verificationDetails;
    }

}
