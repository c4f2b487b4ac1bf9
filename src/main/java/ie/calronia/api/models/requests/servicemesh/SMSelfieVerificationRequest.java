/*
 * Holds a selfie identity-verification request as a mutable Gson model. The top-level object
 * carries a channel context plus product-application and user sub-objects. The nested
 * SMSelfieProcessingForIdVerification carries up to two selfie images with their liveness values
 * and image types. The no-argument constructor builds empty sub-objects, so callers fill in a new
 * request by fetching them through the getters and changing them. Several string and enum
 * properties start out null and their getters throw until a value is set, so each of those setters
 * must run before the matching getter is read.
 */
package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.servicemesh.SMImageType;
import ie.calronia.api.models.general.servicemesh.SMProductApplication;
import ie.calronia.api.models.general.servicemesh.SMUser;

import kotlin.jvm.internal.Intrinsics;

public final class SMSelfieVerificationRequest {
    
    @SerializedName("channelContext")
    public String channelContext;
    
    @SerializedName("productApplication")
    private SMProductApplication productApplication;
    
    @SerializedName("user")
    private SMUser user;
    
    @SerializedName("selfieProcessingForIdVerification")
    private SMSelfieProcessingForIdVerification selfieProcessingForIdVerification;

    
    /**
     * Creating the three sub-objects here means getProductApplication, getUser and
     * getSelfieProcessingForIdVerification return a usable object on a freshly built request
     * rather than null.
     */
    public SMSelfieVerificationRequest() {
        this.productApplication = new SMProductApplication();
        this.user = new SMUser();
        this.selfieProcessingForIdVerification = new SMSelfieProcessingForIdVerification();
    }

    
    /**
     * Works as a must-be-set property: it returns the value if present, and otherwise Intrinsics
     * throws an UninitializedPropertyAccessException naming channelContext. The throw null after
     * that call is never reached; it only lets the method end without a return statement.
     */
    public final String getChannelContext() {
        String channelContext = this.channelContext;
        if (channelContext != null) {
            return channelContext;
        }
        Intrinsics.throwUninitializedPropertyAccessException("channelContext");
        throw null;
    }

    
    public final SMProductApplication getProductApplication() {
        return this.productApplication;
    }

    
    public final SMSelfieProcessingForIdVerification getSelfieProcessingForIdVerification() {
        return this.selfieProcessingForIdVerification;
    }

    
    public final SMUser getUser() {
        return this.user;
    }

    
    /**
     * Rejects null through Intrinsics.checkNotNullParameter, but the public field itself can still
     * be assigned directly without that check.
     */
    public final void setChannelContext(String channelContext) {
        Intrinsics.checkNotNullParameter(channelContext, "<set-?>");
        this.channelContext = channelContext;
    }

    
    public final void setProductApplication(SMProductApplication productApplication) {
        Intrinsics.checkNotNullParameter(productApplication, "<set-?>");
        this.productApplication = productApplication;
    }

    
    public final void setSelfieProcessingForIdVerification(SMSelfieProcessingForIdVerification selfieProcessingForIdVerification) {
        Intrinsics.checkNotNullParameter(selfieProcessingForIdVerification, "<set-?>");
        this.selfieProcessingForIdVerification = selfieProcessingForIdVerification;
    }

    
    public final void setUser(SMUser user) {
        Intrinsics.checkNotNullParameter(user, "<set-?>");
        this.user = user;
    }

    
    /**
     * Second-level payload. Every getter except getSelfie1ImageLiveness throws
     * UninitializedPropertyAccessException while its field is null, and every setter except
     * setSelfie1ImageLiveness rejects null.
     */
    public static final class SMSelfieProcessingForIdVerification {
        
        @SerializedName("selfie1Image")
        public String selfie1Image;
        
        /**
         * The only field with a default: the first selfie's liveness starts as TRUE and, being a
         * Boolean, may be set back to null.
         */
        @SerializedName("selfie1ImageLiveness")
        private Boolean selfie1ImageLiveness = Boolean.TRUE;
        
        @SerializedName("selfie1ImageType")
        public SMImageType selfie1ImageType;
        
        @SerializedName("selfie2Image")
        public String selfie2Image;
        
        /**
         * Held as a String rather than a Boolean like selfie1ImageLiveness, and starts null, so
         * getSelfie2ImageLiveness throws until setSelfie2ImageLiveness runs.
         */
        @SerializedName("selfie2ImageLiveness")
        public String selfie2ImageLiveness;
        
        @SerializedName("selfie2ImageType")
        public SMImageType selfie2ImageType;

        
        public final String getSelfie1Image() {
            String image = this.selfie1Image;
            if (image != null) {
                return image;
            }
            Intrinsics.throwUninitializedPropertyAccessException("selfie1Image");
            throw null;
        }

        
        public final Boolean getSelfie1ImageLiveness() {
            return this.selfie1ImageLiveness;
        }

        
        public final SMImageType getSelfie1ImageType() {
            SMImageType imageType = this.selfie1ImageType;
            if (imageType != null) {
                return imageType;
            }
            Intrinsics.throwUninitializedPropertyAccessException("selfie1ImageType");
            throw null;
        }

        
        public final String getSelfie2Image() {
            String image = this.selfie2Image;
            if (image != null) {
                return image;
            }
            Intrinsics.throwUninitializedPropertyAccessException("selfie2Image");
            throw null;
        }

        
        /**
         * Reads the String liveness for the second selfie, throwing instead of returning null when
         * nothing has been set.
         */
        public final String getSelfie2ImageLiveness() {
            String liveness = this.selfie2ImageLiveness;
            if (liveness != null) {
                return liveness;
            }
            Intrinsics.throwUninitializedPropertyAccessException("selfie2ImageLiveness");
            throw null;
        }

        
        public final SMImageType getSelfie2ImageType() {
            SMImageType imageType = this.selfie2ImageType;
            if (imageType != null) {
                return imageType;
            }
            Intrinsics.throwUninitializedPropertyAccessException("selfie2ImageType");
            throw null;
        }

        
        public final void setSelfie1Image(String selfie1Image) {
            Intrinsics.checkNotNullParameter(selfie1Image, "<set-?>");
            this.selfie1Image = selfie1Image;
        }

        
        /**
         * Has no null check, so null is accepted here and later returned unchanged by
         * getSelfie1ImageLiveness.
         */
        public final void setSelfie1ImageLiveness(Boolean selfie1ImageLiveness) {
            this.selfie1ImageLiveness = selfie1ImageLiveness;
        }

        
        public final void setSelfie1ImageType(SMImageType selfie1ImageType) {
            Intrinsics.checkNotNullParameter(selfie1ImageType, "<set-?>");
            this.selfie1ImageType = selfie1ImageType;
        }

        
        public final void setSelfie2Image(String selfie2Image) {
            Intrinsics.checkNotNullParameter(selfie2Image, "<set-?>");
            this.selfie2Image = selfie2Image;
        }

        
        public final void setSelfie2ImageLiveness(String selfie2ImageLiveness) {
            Intrinsics.checkNotNullParameter(selfie2ImageLiveness, "<set-?>");
            this.selfie2ImageLiveness = selfie2ImageLiveness;
        }

        
        public final void setSelfie2ImageType(SMImageType selfie2ImageType) {
            Intrinsics.checkNotNullParameter(selfie2ImageType, "<set-?>");
            this.selfie2ImageType = selfie2ImageType;
        }
    }
}
