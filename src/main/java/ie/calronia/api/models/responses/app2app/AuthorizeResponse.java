package ie.calronia.api.models.responses.app2app;

import g.b.c.y.SerializedName;

import l.a0.d.NullChecks;

/**
 * All four fields are public and can be left null. Each getter then throws rather than return
 * null.
 */
public final class AuthorizeResponse {
    @SerializedName("consentId")
    public String consentId;
    @SerializedName("journeyType")
    public String journeyType;
    /**
     * The JSON key and the field both start with a capital M. The key string must match the server
     * body exactly, while the field name may change freely.
     */
    @SerializedName("MessageId")
    public String MessageId;
    @SerializedName("tppName")
    public String tppName;

    public final String getConsentId() {
        String str = this.consentId;
        if (str != null) {
            return str;
        }
        NullChecks.throwMissing("consentId");
        throw null;
    }

    public final String getJourneyType() {
        String str = this.journeyType;
        if (str != null) {
            return str;
        }
        NullChecks.throwMissing("journeyType");
        throw null;
    }

    /**
     * Unlike ScaGenerateResponse.getMessageId, this getter never returns null.
     */
    public final String getMessageId() {
        String str = this.MessageId;
        if (str != null) {
            return str;
        }
        NullChecks.throwMissing("MessageId");
        throw null;
    }

    public final String getTppName() {
        String str = this.tppName;
        if (str != null) {
            return str;
        }
        NullChecks.throwMissing("tppName");
        throw null;
    }

    /**
     * Each setter checks its argument with NullChecks.requireNonNullParam before storing it,
     * matching the non-null rule the getters keep.
     */
    public final void setConsentId(String str) {
        NullChecks.requireNonNullParam(str, "<set-?>");
        this.consentId = str;
    }

    public final void setJourneyType(String str) {
        NullChecks.requireNonNullParam(str, "<set-?>");
        this.journeyType = str;
    }

    public final void setMessageId(String str) {
        NullChecks.requireNonNullParam(str, "<set-?>");
        this.MessageId = str;
    }

    public final void setTppName(String str) {
        NullChecks.requireNonNullParam(str, "<set-?>");
        this.tppName = str;
    }
}
