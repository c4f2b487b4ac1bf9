/*
 * Builds the mutable body of a selfie submission request: channel context, application id, the
 * selfie image with its image type, and a user name. All five fields start null, every setter
 * rejects null, and every getter throws while its field is unset, so each getter may be read only
 * after its setter. Gson reads the fields directly, so serialization does not call these getters.
 */
package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.servicemesh.SMImageType;

import kotlin.jvm.internal.Intrinsics;

public final class SMSelfieRequest {
    @SerializedName("channelContext")
    public String channelContext;
    @SerializedName("finacleApplicationId")
    public String finacleApplicationId;
    @SerializedName("selfieImage")
    public String selfieImage;
    @SerializedName("selfieImageType")
    public SMImageType selfieImageType;
    @SerializedName("userName")
    public String userName;

    /**
     * Throws until setChannelContext has run.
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
     * Readable only after setFinacleApplicationId; before that it throws.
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
     * If Intrinsics.throwUninitializedPropertyAccessException returns, `throw null` raises a
     * NullPointerException, so this getter never returns null.
     */
    public final String getSelfieImage() {
        String selfieImage = this.selfieImage;
        if (selfieImage != null) {
            return selfieImage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("selfieImage");
        throw null;
    }

    /**
     * Must be set together with the image itself, since this getter throws until
     * setSelfieImageType has run.
     */
    public final SMImageType getSelfieImageType() {
        SMImageType selfieImageType = this.selfieImageType;
        if (selfieImageType != null) {
            return selfieImageType;
        }
        Intrinsics.throwUninitializedPropertyAccessException("selfieImageType");
        throw null;
    }

    /**
     * Throws until setUserName has stored a value.
     */
    public final String getUserName() {
        String userName = this.userName;
        if (userName != null) {
            return userName;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userName");
        throw null;
    }

    /**
     * A null argument fails before assignment, so the earlier value, or the unset state, remains.
     */
    public final void setChannelContext(String channelContext) {
        Intrinsics.checkNotNullParameter(channelContext, "<set-?>");
        this.channelContext = channelContext;
    }

    public final void setFinacleApplicationId(String finacleApplicationId) {
        Intrinsics.checkNotNullParameter(finacleApplicationId, "<set-?>");
        this.finacleApplicationId = finacleApplicationId;
    }

    /**
     * Rejects null, so once set the image can be replaced but not cleared through this method.
     */
    public final void setSelfieImage(String selfieImage) {
        Intrinsics.checkNotNullParameter(selfieImage, "<set-?>");
        this.selfieImage = selfieImage;
    }

    /**
     * The type describes the image given to setSelfieImage; the two setters are separate and can
     * be called in either order.
     */
    public final void setSelfieImageType(SMImageType selfieImageType) {
        Intrinsics.checkNotNullParameter(selfieImageType, "<set-?>");
        this.selfieImageType = selfieImageType;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }
}
