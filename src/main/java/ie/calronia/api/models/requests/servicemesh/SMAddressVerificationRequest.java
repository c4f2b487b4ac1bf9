/*
 * Builds the mutable body of a proof-of-address verification request: a channel context, a product
 * application, a user and one document made of an image and its image type. productApplication,
 * proofOfAddressDocument and user start as new instances, so callers can fill them through the
 * getters without setting them first. channelContext and both SMDocument fields start null and
 * must be set before their getters are read.
 */
package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.servicemesh.SMImageType;
import ie.calronia.api.models.general.servicemesh.SMProductApplication;
import ie.calronia.api.models.general.servicemesh.SMUser;

import kotlin.jvm.internal.Intrinsics;

public final class SMAddressVerificationRequest {
    /**
     * Public, so it can also be assigned directly, and then the setter's null check does not run.
     */
    @SerializedName("channelContext")
    public String channelContext;
    @SerializedName("productApplication")
    private SMProductApplication productApplication = new SMProductApplication();
    @SerializedName("proofOfAddressDocument")
    private SMDocument proofOfAddressDocument = new SMDocument();
    @SerializedName("user")
    private SMUser user = new SMUser();

    /**
     * The proof-of-address document: an image string and its image type, both null until set.
     */
    public final static class SMDocument {
        @SerializedName("documentImage")
        public String documentImage;
        @SerializedName("documentImageType")
        public SMImageType documentImageType;

        /**
         * Readable only after setDocumentImage; until then this throws instead of returning null.
         */
        public final String getDocumentImage() {
            String documentImage = this.documentImage;
            if (documentImage != null) {
                return documentImage;
            }
            Intrinsics.throwUninitializedPropertyAccessException("documentImage");
            throw null;
        }

        /**
         * Like the image getter, this throws until setDocumentImageType has stored a type.
         */
        public final SMImageType getDocumentImageType() {
            SMImageType documentImageType = this.documentImageType;
            if (documentImageType != null) {
                return documentImageType;
            }
            Intrinsics.throwUninitializedPropertyAccessException("documentImageType");
            throw null;
        }

        public final void setDocumentImage(String documentImage) {
            Intrinsics.checkNotNullParameter(documentImage, "<set-?>");
            this.documentImage = documentImage;
        }

        public final void setDocumentImageType(SMImageType documentImageType) {
            Intrinsics.checkNotNullParameter(documentImageType, "<set-?>");
            this.documentImageType = documentImageType;
        }
    }

    /**
     * When channelContext is unset, Intrinsics.throwUninitializedPropertyAccessException is called,
     * and `throw null` raises a NullPointerException if control gets that far. So this getter never
     * returns null.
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

    /**
     * Returns the live document, so calling its setters fills this request without needing
     * setProofOfAddressDocument.
     */
    public final SMDocument getProofOfAddressDocument() {
        return this.proofOfAddressDocument;
    }

    public final SMUser getUser() {
        return this.user;
    }

    public final void setChannelContext(String channelContext) {
        Intrinsics.checkNotNullParameter(channelContext, "<set-?>");
        this.channelContext = channelContext;
    }

    public final void setProductApplication(SMProductApplication productApplication) {
        Intrinsics.checkNotNullParameter(productApplication, "<set-?>");
        this.productApplication = productApplication;
    }

    /**
     * Replaces the whole document; image data set on the earlier instance is not carried over.
     */
    public final void setProofOfAddressDocument(SMDocument proofOfAddressDocument) {
        Intrinsics.checkNotNullParameter(proofOfAddressDocument, "<set-?>");
        this.proofOfAddressDocument = proofOfAddressDocument;
    }

    public final void setUser(SMUser user) {
        Intrinsics.checkNotNullParameter(user, "<set-?>");
        this.user = user;
    }
}
