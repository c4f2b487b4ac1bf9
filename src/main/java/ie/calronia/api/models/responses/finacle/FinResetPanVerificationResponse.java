package ie.calronia.api.models.responses.finacle;

import g.b.c.y.c;

import l.a0.d.l_2;

/**
 * Every field starts as an empty string rather than null, so each getter returns a non-null String
 * until a setter replaces it. Its fields and keys match FinResetPanResponse. The two are separate
 * types, so a change to one is not picked up by the other.
 */
public final class FinResetPanVerificationResponse {

    @c("channelId")
    private String channelId = "";
    @c("corpid")
    private String corpid = "";
    @c("loginUserId")
    private String loginUserId = "";
    @c("oneTimePassword")
    private String oneTimePassword = "";
    @c("requestId")
    private String requestId = "";
    @c("userType")
    private String userType = "";
    /**
     * Keys are kept in the exact casing written in each annotation: corpid and userid sit beside
     * loginUserId.
     */
    @c("userid")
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
        l_2.e(channelId, "<set-?>");
        this.channelId = channelId;
    }

    public final void setCorpid(String corpid) {
        l_2.e(corpid, "<set-?>");
        this.corpid = corpid;
    }

    public final void setLoginUserId(String loginUserId) {
        l_2.e(loginUserId, "<set-?>");
        this.loginUserId = loginUserId;
    }

    public final void setOneTimePassword(String oneTimePassword) {
        l_2.e(oneTimePassword, "<set-?>");
        this.oneTimePassword = oneTimePassword;
    }

    public final void setRequestId(String requestId) {
        l_2.e(requestId, "<set-?>");
        this.requestId = requestId;
    }

    public final void setUserType(String userType) {
        l_2.e(userType, "<set-?>");
        this.userType = userType;
    }

    public final void setUserid(String userid) {
        l_2.e(userid, "<set-?>");
        this.userid = userid;
    }
}
