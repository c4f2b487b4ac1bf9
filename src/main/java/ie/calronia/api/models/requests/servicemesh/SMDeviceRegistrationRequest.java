package ie.calronia.api.models.requests.servicemesh;

import g.b.c.y.c;

import l.a0.d.Intrinsics;

/**
 * None of the four fields has a default. Each getter fails rather than return null while its field
 * is unset, so all four setters must run before any getter. The fields are public and can also be
 * assigned directly, without the setters.
 */
public final class SMDeviceRegistrationRequest {
    @c("channelContext")
    public String channelContext;
    @c("finacleApplicationId")
    public String finacleApplicationId;
    @c("idSelfieAuthorizationToken")
    public String idSelfieAuthorizationToken;
    @c("userName")
    public String userName;

    /**
     * If Intrinsics.q returns, `throw null` raises a NullPointerException, so this getter never
     * yields null.
     */
    public final String getChannelContext() {
        String channelContext = this.channelContext;
        if (channelContext != null) {
            return channelContext;
        }
        Intrinsics.q("channelContext");
        throw null;
    }

    public final String getFinacleApplicationId() {
        String finacleApplicationId = this.finacleApplicationId;
        if (finacleApplicationId != null) {
            return finacleApplicationId;
        }
        Intrinsics.q("finacleApplicationId");
        throw null;
    }

    public final String getIdSelfieAuthorizationToken() {
        String idSelfieAuthorizationToken = this.idSelfieAuthorizationToken;
        if (idSelfieAuthorizationToken != null) {
            return idSelfieAuthorizationToken;
        }
        Intrinsics.q("idSelfieAuthorizationToken");
        throw null;
    }

    public final String getUserName() {
        String userName = this.userName;
        if (userName != null) {
            return userName;
        }
        Intrinsics.q("userName");
        throw null;
    }

    public final void setChannelContext(String channelContext) {
        Intrinsics.e(channelContext, "<set-?>");
        this.channelContext = channelContext;
    }

    public final void setFinacleApplicationId(String finacleApplicationId) {
        Intrinsics.e(finacleApplicationId, "<set-?>");
        this.finacleApplicationId = finacleApplicationId;
    }

    public final void setIdSelfieAuthorizationToken(String idSelfieAuthorizationToken) {
        Intrinsics.e(idSelfieAuthorizationToken, "<set-?>");
        this.idSelfieAuthorizationToken = idSelfieAuthorizationToken;
    }

    public final void setUserName(String userName) {
        Intrinsics.e(userName, "<set-?>");
        this.userName = userName;
    }
}
