package ie.calronia.api.models.requests.servicemesh;

import g.b.c.y.c;

import ie.calronia.api.models.general.servicemesh.SMImageType;
import ie.calronia.api.models.general.servicemesh.SMProductApplication;
import ie.calronia.api.models.general.servicemesh.SMUser;

import l.a0.d.Intrinsics;

/**
 * Every nested object starts as a fresh instance, so those getters never return null. Only
 * channelContext and the nested objects' own fields need setting before they are read.
 */
public final class SMIdVerificationRequest {
    @c("channelContext")
    public String channelContext;
    @c("device")
    private SMDevice device = new SMDevice();
    @c("documentProcessingForIdVerification")
    private SMDocumentProcessingForIdVerification documentProcessingForIdVerification = new SMDocumentProcessingForIdVerification();
    @c("identificationDocument")
    private SMIdentificationDocument identificationDocument = new SMIdentificationDocument();
    @c("partyIdentityVerification")
    private SMPartyIdentityVerification partyIdentityVerification = new SMPartyIdentityVerification();
    @c("productApplication")
    private SMProductApplication productApplication = new SMProductApplication();
    @c("user")
    private SMUser user = new SMUser();

    /**
     * All four device fields start unset. Each getter does not return normally until its setter
     * has run, so fill the whole device before reading any field.
     */
    public final static class SMDevice {
        @c("deviceLanguage")
        public String deviceLanguage;
        @c("deviceOs")
        public String deviceOs;
        @c("deviceType")
        public String deviceType;
        @c("externalDeviceIdentifier")
        public String externalDeviceIdentifier;

        public final String getDeviceLanguage() {
            String deviceLanguage = this.deviceLanguage;
            if (deviceLanguage != null) {
                return deviceLanguage;
            }
            // If Intrinsics.q returns, `throw null` raises a NullPointerException, so control
            // never leaves this getter without a value.
            Intrinsics.q("deviceLanguage");
            throw null;
        }

        public final String getDeviceOs() {
            String deviceOs = this.deviceOs;
            if (deviceOs != null) {
                return deviceOs;
            }
            Intrinsics.q("deviceOs");
            throw null;
        }

        public final String getDeviceType() {
            String deviceType = this.deviceType;
            if (deviceType != null) {
                return deviceType;
            }
            Intrinsics.q("deviceType");
            throw null;
        }

        public final String getExternalDeviceIdentifier() {
            String externalDeviceIdentifier = this.externalDeviceIdentifier;
            if (externalDeviceIdentifier != null) {
                return externalDeviceIdentifier;
            }
            Intrinsics.q("externalDeviceIdentifier");
            throw null;
        }

        public final void setDeviceLanguage(String deviceLanguage) {
            Intrinsics.e(deviceLanguage, "<set-?>");
            this.deviceLanguage = deviceLanguage;
        }

        public final void setDeviceOs(String deviceOs) {
            Intrinsics.e(deviceOs, "<set-?>");
            this.deviceOs = deviceOs;
        }

        public final void setDeviceType(String deviceType) {
            Intrinsics.e(deviceType, "<set-?>");
            this.deviceType = deviceType;
        }

        public final void setExternalDeviceIdentifier(String externalDeviceIdentifier) {
            Intrinsics.e(externalDeviceIdentifier, "<set-?>");
            this.externalDeviceIdentifier = externalDeviceIdentifier;
        }
    }

    /**
     * Holds one fixed value, the string "False" with a capital F, not a boolean. There is no
     * setter, so every instance carries the same value. The address auto-complete request uses
     * lower-case "false" for its own flag.
     */
    public final static class SMDocumentProcessingForIdVerification {
        @c("processImageIndicator")
        private final String processImageIndicator = "False";

        public final String getProcessImageIndicator() {
            return this.processImageIndicator;
        }
    }

    /**
     * frontImage, backImage, documentImageType and identificationDocumentType all start unset. Set
     * all of them before reading any, or the getter for an unset field will fail.
     */
    public final static class SMIdentificationDocument {
        @c("backImage")
        public String backImage;
        @c("documentImageType")
        public SMImageType documentImageType;
        @c("frontImage")
        public String frontImage;
        @c("identificationDocumentType")
        public String identificationDocumentType;

        public final String getBackImage() {
            String backImage = this.backImage;
            if (backImage != null) {
                return backImage;
            }
            Intrinsics.q("backImage");
            throw null;
        }

        public final SMImageType getDocumentImageType() {
            SMImageType documentImageType = this.documentImageType;
            if (documentImageType != null) {
                return documentImageType;
            }
            Intrinsics.q("documentImageType");
            throw null;
        }

        public final String getFrontImage() {
            String frontImage = this.frontImage;
            if (frontImage != null) {
                return frontImage;
            }
            Intrinsics.q("frontImage");
            throw null;
        }

        public final String getIdentificationDocumentType() {
            String identificationDocumentType = this.identificationDocumentType;
            if (identificationDocumentType != null) {
                return identificationDocumentType;
            }
            Intrinsics.q("identificationDocumentType");
            throw null;
        }

        public final void setBackImage(String backImage) {
            Intrinsics.e(backImage, "<set-?>");
            this.backImage = backImage;
        }

        public final void setDocumentImageType(SMImageType documentImageType) {
            Intrinsics.e(documentImageType, "<set-?>");
            this.documentImageType = documentImageType;
        }

        public final void setFrontImage(String frontImage) {
            Intrinsics.e(frontImage, "<set-?>");
            this.frontImage = frontImage;
        }

        public final void setIdentificationDocumentType(String identificationDocumentType) {
            Intrinsics.e(identificationDocumentType, "<set-?>");
            this.identificationDocumentType = identificationDocumentType;
        }
    }

    /**
     * deviceLocation is the only field and has no default, so its getter fails until
     * setDeviceLocation has run.
     */
    public final static class SMPartyIdentityVerification {
        @c("deviceLocation")
        public String deviceLocation;

        public final String getDeviceLocation() {
            String deviceLocation = this.deviceLocation;
            if (deviceLocation != null) {
                return deviceLocation;
            }
            Intrinsics.q("deviceLocation");
            throw null;
        }

        public final void setDeviceLocation(String deviceLocation) {
            Intrinsics.e(deviceLocation, "<set-?>");
            this.deviceLocation = deviceLocation;
        }
    }

    /**
     * Never returns null; an unset channelContext ends in Intrinsics.q or a NullPointerException.
     */
    public final String getChannelContext() {
        String channelContext = this.channelContext;
        if (channelContext != null) {
            return channelContext;
        }
        Intrinsics.q("channelContext");
        throw null;
    }

    public final SMDevice getDevice() {
        return this.device;
    }

    public final SMDocumentProcessingForIdVerification getDocumentProcessingForIdVerification() {
        return this.documentProcessingForIdVerification;
    }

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
        Intrinsics.e(channelContext, "<set-?>");
        this.channelContext = channelContext;
    }

    /**
     * Replaces the whole device. Values set through an earlier getDevice result stay on the old
     * instance.
     */
    public final void setDevice(SMDevice device) {
        Intrinsics.e(device, "<set-?>");
        this.device = device;
    }

    /**
     * The processing object holds only a fixed value, so replacing it changes nothing unless the
     * new instance differs.
     */
    public final void setDocumentProcessingForIdVerification(SMDocumentProcessingForIdVerification documentProcessingForIdVerification) {
        Intrinsics.e(documentProcessingForIdVerification, "<set-?>");
        this.documentProcessingForIdVerification = documentProcessingForIdVerification;
    }

    /**
     * Replaces the whole document. Images set through an earlier getIdentificationDocument result
     * no longer reach this request.
     */
    public final void setIdentificationDocument(SMIdentificationDocument identificationDocument) {
        Intrinsics.e(identificationDocument, "<set-?>");
        this.identificationDocument = identificationDocument;
    }

    public final void setPartyIdentityVerification(SMPartyIdentityVerification partyIdentityVerification) {
        Intrinsics.e(partyIdentityVerification, "<set-?>");
        this.partyIdentityVerification = partyIdentityVerification;
    }

    public final void setProductApplication(SMProductApplication productApplication) {
        Intrinsics.e(productApplication, "<set-?>");
        this.productApplication = productApplication;
    }

    public final void setUser(SMUser user) {
        Intrinsics.e(user, "<set-?>");
        this.user = user;
    }
}
