/*
 * Carries the seven String fields of a reset response, each mapped by Gson from the JSON key in
 * its annotation. Every field starts as the empty string and every setter rejects null through
 * Intrinsics.checkNotNullParameter. Values set through setters are therefore never null, and unset
 * ones read as "" on a default-built object.
 */
package ie.calronia.api.models.responses.finacle;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FinResetPanResponse {

    @SerializedName("channelId")
    private String channelId = "";
    /**
     * The key is lowercase "corpid", and "userid" below is likewise all lowercase while
     * "loginUserId" is camel case; Gson matches keys case-sensitively, so the annotations must
     * match the payload exactly.
     */
    @SerializedName("corpid")
    private String corpid = "";
    @SerializedName("loginUserId")
    private String loginUserId = "";
    /**
     * Defaults to "" rather than null, so a caller cannot tell an absent password from an empty
     * one by value alone.
     */
    @SerializedName("oneTimePassword")
    private String oneTimePassword = "";
    @SerializedName("requestId")
    private String requestId = "";
    @SerializedName("userType")
    private String userType = "";
    @SerializedName("userid")
    private String userid = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getCorpid() {
        return this.corpid;
    }

    public final String getLoginUserId() {
        return this.loginUserId;
    }

    public final String getOneTimePassword() {
        return this.oneTimePassword;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final String getUserType() {
        return this.userType;
    }

    public final String getUserid() {
        return this.userid;
    }

    public final void setChannelId(String channelId) {
        Intrinsics.checkNotNullParameter(channelId, "<set-?>");
        this.channelId = channelId;
    }

    public final void setCorpid(String corpid) {
        Intrinsics.checkNotNullParameter(corpid, "<set-?>");
        this.corpid = corpid;
    }

    public final void setLoginUserId(String loginUserId) {
        Intrinsics.checkNotNullParameter(loginUserId, "<set-?>");
        this.loginUserId = loginUserId;
    }

    public final void setOneTimePassword(String oneTimePassword) {
        Intrinsics.checkNotNullParameter(oneTimePassword, "<set-?>");
        this.oneTimePassword = oneTimePassword;
    }

    public final void setRequestId(String requestId) {
        Intrinsics.checkNotNullParameter(requestId, "<set-?>");
        this.requestId = requestId;
    }

    public final void setUserType(String userType) {
        Intrinsics.checkNotNullParameter(userType, "<set-?>");
        this.userType = userType;
    }

    public final void setUserid(String userid) {
        Intrinsics.checkNotNullParameter(userid, "<set-?>");
        this.userid = userid;
    }
}
