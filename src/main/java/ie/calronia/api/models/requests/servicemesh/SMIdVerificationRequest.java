/*
 * Builds the mutable body of an identity-verification request from six parts: channel context,
 * device details, a document-processing flag, the identity document's images, the device location,
 * plus the shared product application and user types. Every part except channelContext starts as a
 * fresh instance, so callers can fill the nested objects through the getters alone. The string and
 * image-type fields inside SMDevice, SMIdentificationDocument and SMPartyIdentityVerification
 * start null, their setters reject null, and their getters throw until set. Gson writes the parts
 * under the SerializedName keys by reading fields directly, so unset nested fields do not stop
 * serialization.
 */
package ie.calronia.api.models.requests.servicemesh;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.general.servicemesh.SMImageType;
import ie.calronia.api.models.general.servicemesh.SMProductApplication;
import ie.calronia.api.models.general.servicemesh.SMUser;

import kotlin.jvm.internal.Intrinsics;

/**
 * Assembled by filling nested parts in place or by swapping whole parts through the setters.
 */
public final class SMIdVerificationRequest {
    @SerializedName("channelContext")
    public String channelContext;
    /**
     * Starts empty; the four device strings must each be set before their getters can be read.
     */
    @SerializedName("device")
    private SMDevice device = new SMDevice();
    /**
     * Starts with an instance whose only value is fixed, so callers need not touch this part for
     * it to be serialized.
     */
    @SerializedName("documentProcessingForIdVerification")
    private SMDocumentProcessingForIdVerification documentProcessingForIdVerification = new SMDocumentProcessingForIdVerification();
    @SerializedName("identificationDocument")
    private SMIdentificationDocument identificationDocument = new SMIdentificationDocument();
    @SerializedName("partyIdentityVerification")
    private SMPartyIdentityVerification partyIdentityVerification = new SMPartyIdentityVerification();
    @SerializedName("productApplication")
    private SMProductApplication productApplication = new SMProductApplication();
    @SerializedName("user")
    private SMUser user = new SMUser();

    /**
     * Device details sent with the verification: language, operating system, type and an external
     * identifier, all strings with no default.
     */
    public final static class SMDevice {
        @SerializedName("deviceLanguage")
        public String deviceLanguage;
        @SerializedName("deviceOs")
        public String deviceOs;
        @SerializedName("deviceType")
        public String deviceType;
        @SerializedName("externalDeviceIdentifier")
        public String externalDeviceIdentifier;

        public final String getDeviceLanguage() {
            String deviceLanguage = this.deviceLanguage;
            if (deviceLanguage != null) {
                return deviceLanguage;
            }
            // If Intrinsics.throwUninitializedPropertyAccessException returns, `throw null` raises
            // a NullPointerException, so control never leaves this getter without a value.
            Intrinsics.throwUninitializedPropertyAccessException("deviceLanguage");
            throw null;
        }

        /**
         * Throws until setDeviceOs has run; there is no fallback value.
         */
        public final String getDeviceOs() {
            String deviceOs = this.deviceOs;
            if (deviceOs != null) {
                return deviceOs;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deviceOs");
            throw null;
        }

        /**
         * Readable only after setDeviceType, by the same rule as the other device getters.
         */
        public final String getDeviceType() {
            String deviceType = this.deviceType;
            if (deviceType != null) {
                return deviceType;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deviceType");
            throw null;
        }

        /**
         * Needs setExternalDeviceIdentifier first; before that it throws instead of returning
         * null.
         */
        public final String getExternalDeviceIdentifier() {
            String externalDeviceIdentifier = this.externalDeviceIdentifier;
            if (externalDeviceIdentifier != null) {
                return externalDeviceIdentifier;
            }
            Intrinsics.throwUninitializedPropertyAccessException("externalDeviceIdentifier");
            throw null;
        }

        /**
         * checkNotNullParameter rejects null before the field is written, so a failed call leaves
         * any earlier value in place.
         */
        public final void setDeviceLanguage(String deviceLanguage) {
            Intrinsics.checkNotNullParameter(deviceLanguage, "<set-?>");
            this.deviceLanguage = deviceLanguage;
        }

        public final void setDeviceOs(String deviceOs) {
            Intrinsics.checkNotNullParameter(deviceOs, "<set-?>");
            this.deviceOs = deviceOs;
        }

        public final void setDeviceType(String deviceType) {
            Intrinsics.checkNotNullParameter(deviceType, "<set-?>");
            this.deviceType = deviceType;
        }

        public final void setExternalDeviceIdentifier(String externalDeviceIdentifier) {
            Intrinsics.checkNotNullParameter(externalDeviceIdentifier, "<set-?>");
            this.externalDeviceIdentifier = externalDeviceIdentifier;
        }
    }

    /**
     * Carries one fixed value with no setter, so every instance serializes the same way.
     */
    public final static class SMDocumentProcessingForIdVerification {
        @SerializedName("processImageIndicator")
        private final String processImageIndicator = "False";

        public final String getProcessImageIndicator() {
            return this.processImageIndicator;
        }
    }

    /**
     * The identity document: front and back images, the image type shared by both, and the
     * document type, all required before their getters are read.
     */
    public final static class SMIdentificationDocument {
        @SerializedName("backImage")
        public String backImage;
        @SerializedName("documentImageType")
        public SMImageType documentImageType;
        @SerializedName("frontImage")
        public String frontImage;
        @SerializedName("identificationDocumentType")
        public String identificationDocumentType;

        /**
         * Throws until setBackImage has run.
         */
        public final String getBackImage() {
            String backImage = this.backImage;
            if (backImage != null) {
                return backImage;
            }
            Intrinsics.throwUninitializedPropertyAccessException("backImage");
            throw null;
        }

        /**
         * One image type covers both the front and the back image; this getter throws until it is
         * set.
         */
        public final SMImageType getDocumentImageType() {
            SMImageType documentImageType = this.documentImageType;
            if (documentImageType != null) {
                return documentImageType;
            }
            Intrinsics.throwUninitializedPropertyAccessException("documentImageType");
            throw null;
        }

        /**
         * Readable only after setFrontImage has stored a value.
         */
        public final String getFrontImage() {
            String frontImage = this.frontImage;
            if (frontImage != null) {
                return frontImage;
            }
            Intrinsics.throwUninitializedPropertyAccessException("frontImage");
            throw null;
        }

        /**
         * Needs setIdentificationDocumentType first, by the same rule as the image getters.
         */
        public final String getIdentificationDocumentType() {
            String identificationDocumentType = this.identificationDocumentType;
            if (identificationDocumentType != null) {
                return identificationDocumentType;
            }
            Intrinsics.throwUninitializedPropertyAccessException("identificationDocumentType");
            throw null;
        }

        /**
         * Rejects null, so an image can be replaced but not cleared back to unset through this
         * setter.
         */
        public final void setBackImage(String backImage) {
            Intrinsics.checkNotNullParameter(backImage, "<set-?>");
            this.backImage = backImage;
        }

        public final void setDocumentImageType(SMImageType documentImageType) {
            Intrinsics.checkNotNullParameter(documentImageType, "<set-?>");
            this.documentImageType = documentImageType;
        }

        public final void setFrontImage(String frontImage) {
            Intrinsics.checkNotNullParameter(frontImage, "<set-?>");
            this.frontImage = frontImage;
        }

        public final void setIdentificationDocumentType(String identificationDocumentType) {
            Intrinsics.checkNotNullParameter(identificationDocumentType, "<set-?>");
            this.identificationDocumentType = identificationDocumentType;
        }
    }

    /**
     * Holds only the device location, under the "deviceLocation" key.
     */
    public final static class SMPartyIdentityVerification {
        @SerializedName("deviceLocation")
        public String deviceLocation;

        /**
         * Throws until setDeviceLocation has stored a value.
         */
        public final String getDeviceLocation() {
            String deviceLocation = this.deviceLocation;
            if (deviceLocation != null) {
                return deviceLocation;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deviceLocation");
            throw null;
        }

        public final void setDeviceLocation(String deviceLocation) {
            Intrinsics.checkNotNullParameter(deviceLocation, "<set-?>");
            this.deviceLocation = deviceLocation;
        }
    }

    /**
     * Never returns null; an unset channelContext ends in
     * Intrinsics.throwUninitializedPropertyAccessException or a NullPointerException.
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
     * Returns the live device, so its setters change this request directly.
     */
    public final SMDevice getDevice() {
        return this.device;
    }

    public final SMDocumentProcessingForIdVerification getDocumentProcessingForIdVerification() {
        return this.documentProcessingForIdVerification;
    }

    /**
     * Returns the live identity document; setting its images here is enough, with no need for
     * setIdentificationDocument.
     */
    public final SMIdentificationDocument getIdentificationDocument() {
        return this.identificationDocument;
    }

    public final SMPartyIdentityVerification getPartyIdentityVerification() {
        return this.partyIdentityVerification;
    }

    public final SMProductApplication getProductApplication() {
        return this.productApplication;
    }

    public final SMUser getUser() {
        return this.user;
    }

    public final void setChannelContext(String channelContext) {
        Intrinsics.checkNotNullParameter(channelContext, "<set-?>");
        this.channelContext = channelContext;
    }

    /**
     * Replaces the whole device; values set on the earlier instance are not carried over.
     */
    public final void setDevice(SMDevice device) {
        Intrinsics.checkNotNullParameter(device, "<set-?>");
        this.device = device;
    }

    public final void setDocumentProcessingForIdVerification(SMDocumentProcessingForIdVerification documentProcessingForIdVerification) {
        Intrinsics.checkNotNullParameter(documentProcessingForIdVerification, "<set-?>");
        this.documentProcessingForIdVerification = documentProcessingForIdVerification;
    }

    /**
     * Swaps in a new document, dropping the images held by the earlier one.
     */
    public final void setIdentificationDocument(SMIdentificationDocument identificationDocument) {
        Intrinsics.checkNotNullParameter(identificationDocument, "<set-?>");
        this.identificationDocument = identificationDocument;
    }

    public final void setPartyIdentityVerification(SMPartyIdentityVerification partyIdentityVerification) {
        Intrinsics.checkNotNullParameter(partyIdentityVerification, "<set-?>");
        this.partyIdentityVerification = partyIdentityVerification;
    }

    public final void setProductApplication(SMProductApplication productApplication) {
        Intrinsics.checkNotNullParameter(productApplication, "<set-?>");
        this.productApplication = productApplication;
    }

    public final void setUser(SMUser user) {
        Intrinsics.checkNotNullParameter(user, "<set-?>");
        this.user = user;
    }
}
