/*
 * Carries four required strings read from a JSON reply, each bound to its exact JSON key. Gson
 * writes the fields directly and bypasses the accessors. A getter called for a key the reply
 * lacked therefore throws an UninitializedPropertyAccessException naming that field.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorizeResponse {
    @SerializedName("consentId")
    public String consentId;
    @SerializedName("journeyType")
    public String journeyType;
    /**
     * Both the JSON key and the field name start with a capital M, unlike the other fields. The
     * accessors are still getMessageId and setMessageId, and the exception text uses the
     * capitalised name.
     */
    @SerializedName("MessageId")
    public String MessageId;
    @SerializedName("tppName")
    public String tppName;

    /**
     * The field is read once into a local, so the null test and the returned value are the same
     * reference even if the public field is reassigned in between.
     */
    public final String getConsentId() {
        String str = this.consentId;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("consentId");
        throw null;
    }

    public final String getJourneyType() {
        String str = this.journeyType;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("journeyType");
        throw null;
    }

    public final String getMessageId() {
        String str = this.MessageId;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("MessageId");
        throw null;
    }

    public final String getTppName() {
        String str = this.tppName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tppName");
        throw null;
    }

    /**
     * Each setter checks its argument with Intrinsics.checkNotNullParameter before storing it,
     * matching the non-null rule the getters keep.
     */
    public final void setConsentId(String consentId) {
        Intrinsics.checkNotNullParameter(consentId, "<set-?>");
        this.consentId = consentId;
    }

    public final void setJourneyType(String journeyType) {
        Intrinsics.checkNotNullParameter(journeyType, "<set-?>");
        this.journeyType = journeyType;
    }

    public final void setMessageId(String messageId) {
        Intrinsics.checkNotNullParameter(messageId, "<set-?>");
        this.MessageId = messageId;
    }

    public final void setTppName(String tppName) {
        Intrinsics.checkNotNullParameter(tppName, "<set-?>");
        this.tppName = tppName;
    }
}
