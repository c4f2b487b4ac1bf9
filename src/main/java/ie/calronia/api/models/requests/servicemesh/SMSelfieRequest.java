package ie.calronia.api.models.requests.servicemesh;

import g.b.c.y.c;

import ie.calronia.api.models.general.servicemesh.SMImageType;

import l.a0.d.Intrinsics;

/**
 * All five fields start null and are public. Each getter fails instead of returning null while its
 * field is unset, so set channelContext, finacleApplicationId, selfieImage, selfieImageType and
 * userName before reading any.
 */
public final class SMSelfieRequest {
    @c("channelContext")
    public String channelContext;
    @c("finacleApplicationId")
    public String finacleApplicationId;
    @c("selfieImage")
    public String selfieImage;
    @c("selfieImageType")
    public SMImageType selfieImageType;
    @c("userName")
    public String userName;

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

    /**
     * If Intrinsics.q returns, `throw null` raises a NullPointerException, so this getter never
     * returns null.
     */
    public final String getSelfieImage() {
        String selfieImage = this.selfieImage;
        if (selfieImage != null) {
            return selfieImage;
        }
        Intrinsics.q("selfieImage");
        throw null;
    }

    /**
     * selfieImageType is separate from the image string. Setting only selfieImage still leaves
     * this getter failing.
     */
    public final SMImageType getSelfieImageType() {
        SMImageType selfieImageType = this.selfieImageType;
        if (selfieImageType != null) {
            return selfieImageType;
        }
        Intrinsics.q("selfieImageType");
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

    public final void setSelfieImage(String selfieImage) {
        Intrinsics.e(selfieImage, "<set-?>");
        this.selfieImage = selfieImage;
    }

    public final void setSelfieImageType(SMImageType selfieImageType) {
        Intrinsics.e(selfieImageType, "<set-?>");
        this.selfieImageType = selfieImageType;
    }

    public final void setUserName(String userName) {
        Intrinsics.e(userName, "<set-?>");
        this.userName = userName;
    }
}
