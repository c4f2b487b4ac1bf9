/*
 * Holds the body that confirms a reset with a one-time password, keyed by loginUserId and
 * requestId. Two sets of setters write the same fields: the plain ones accept null, while
 * setPanLoginUserId, setPanRequestId and setPanOTP reject null through checkNotNullParameter.
 * setPanOTP also creates the verification block on demand, so callers need not build it.
 */
package ie.calronia.api.models.requests.finacle;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class <b>FinResetPanVerificationRequest</b>: PIN change confirmation request.
 */
public final class FinResetPanVerificationRequest {

    /**
     * Starts as a fixed constant, the same as in FinResetPanRequest; setChannelId may replace it.
     */
    @SerializedName("channelId")
    private String channelId = "I";

    @SerializedName("loginUserId")
    private String loginUserId;

    @SerializedName("requestId")
    private String requestId;

    /**
     * Starts null; setPanOTP creates it, and getVerificationDetails returns null until then.
     */
    @SerializedName("verificationDetails")
    private FinVerificationDetails verificationDetails;

    public static final class FinVerificationDetails {

        @SerializedName("oneTimePassword")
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
     * setRequestId, but first pass the argument to Intrinsics.checkNotNullParameter.
     */
    public final void setPanLoginUserId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        loginUserId = id;
    }

    /**
     * Creates verificationDetails when it is null, then stores the OTP in it.
     */
    public final void setPanOTP(String otp) {
        Intrinsics.checkNotNullParameter(otp, "otp");
        FinVerificationDetails verificationDetails = this.verificationDetails;
        // Reuses an existing block, so a second call only overwrites the password and keeps any
        // block set through setVerificationDetails.
        if (verificationDetails == null) {
            verificationDetails = new FinVerificationDetails();
            this.verificationDetails = verificationDetails;
        }
        verificationDetails.setOneTimePassword(otp);
    }

    public final void setPanRequestId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        requestId = id;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Accepts null; a later setPanOTP then creates a fresh block.
     */
    public final void setVerificationDetails(FinVerificationDetails verificationDetails) {
        this.verificationDetails = verificationDetails;
    }

}
