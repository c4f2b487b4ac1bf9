/*
 * Builds the mutable body of a device registration request carrying four strings: channel context,
 * application id, selfie authorization token and user name. Each field starts null, each setter
 * rejects null, and each getter throws while its field is unset, so a getter may be read only
 * after its setter. Gson reads the fields directly rather than through the getters, so an unset
 * field does not stop serialization.
 */
package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SMDeviceRegistrationRequest {
    @SerializedName("channelContext")
    public String channelContext;
    @SerializedName("finacleApplicationId")
    public String finacleApplicationId;
    @SerializedName("idSelfieAuthorizationToken")
    public String idSelfieAuthorizationToken;
    @SerializedName("userName")
    public String userName;

    /**
     * If Intrinsics.throwUninitializedPropertyAccessException returns, `throw null` raises a
     * NullPointerException, so this getter never yields null.
     */
    public final String getChannelContext() {
        String channelContext = this.channelContext;
        if (channelContext != null) {
            return channelContext;
        }
        Intrinsics.throwUninitializedPropertyAccessException("channelContext");
        throw null;
    }

    /**
     * Throws until setFinacleApplicationId has run; it never falls back to a default id.
     */
    public final String getFinacleApplicationId() {
        String finacleApplicationId = this.finacleApplicationId;
        if (finacleApplicationId != null) {
            return finacleApplicationId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("finacleApplicationId");
        throw null;
    }

    /**
     * Needs setIdSelfieAuthorizationToken first; reading it earlier throws rather than yielding an
     * empty token.
     */
    public final String getIdSelfieAuthorizationToken() {
        String idSelfieAuthorizationToken = this.idSelfieAuthorizationToken;
        if (idSelfieAuthorizationToken != null) {
            return idSelfieAuthorizationToken;
        }
        Intrinsics.throwUninitializedPropertyAccessException("idSelfieAuthorizationToken");
        throw null;
    }

    /**
     * Readable only after setUserName, by the same rule as the other three getters.
     */
    public final String getUserName() {
        String userName = this.userName;
        if (userName != null) {
            return userName;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userName");
        throw null;
    }

    public final void setChannelContext(String channelContext) {
        Intrinsics.checkNotNullParameter(channelContext, "<set-?>");
        this.channelContext = channelContext;
    }

    /**
     * A null id fails in checkNotNullParameter, so the field keeps its earlier value.
     */
    public final void setFinacleApplicationId(String finacleApplicationId) {
        Intrinsics.checkNotNullParameter(finacleApplicationId, "<set-?>");
        this.finacleApplicationId = finacleApplicationId;
    }

    public final void setIdSelfieAuthorizationToken(String idSelfieAuthorizationToken) {
        Intrinsics.checkNotNullParameter(idSelfieAuthorizationToken, "<set-?>");
        this.idSelfieAuthorizationToken = idSelfieAuthorizationToken;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }
}
