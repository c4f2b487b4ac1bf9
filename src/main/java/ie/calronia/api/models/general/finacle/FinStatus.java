/*
 * Models a status block parsed by Gson: a list of messages, each with a code, a description, extra
 * info and a type. Callers find a failure by scanning that list, with getError() for the first
 * message that has a non-null code other than ERR_SUCCESS, and getError(code) or
 * containsError(code) for one specific code. The ERR_ constants are the code strings callers pass
 * to those lookups, and all of them are compared as exact strings.
 */
package ie.calronia.api.models.general.finacle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FinStatus {
    /**
     * Codes are Strings matched with Intrinsics.areEqual, so leading zeros count: ERR_SUCCESS
     * "0000" does not equal "0".
     */
    public static final String ERR_MANDATORY_FIELD_MISSING = "2";
    public static final String ERR_MOBILE_ALREADY_EXISTS = "77073";
    public static final String ERR_OAUTH_TOKEN_INVALID = "120000";
    public static final String ERR_OTP_CODE_EXPIRED = "105412";
    public static final String ERR_OTP_CODE_MAX_ATTEMPTS = "77053";
    public static final String ERR_OTP_CODE_VALIDATION_FAIL = "107889";
    public static final String ERR_OTP_RESEND_MAX_ATTEMPTS = "110420";
    public static final String ERR_RESET_PAN_AFTER_SUBMIT = "21015";
    public static final String ERR_RESET_PAN_DIFFERENT_PREVIOUS_PASSWORDS = "107302";
    public static final String ERR_RESET_PAN_LOCKED_USER = "102327";
    public static final String ERR_RESUME_AFTER_IDV = "110882";
    public static final String ERR_RESUME_LOCKED_USER = "32012";
    public static final String ERR_RESUME_OTP_CODE_MAX_ATTEMPTS = "24036";
    public static final String ERR_RESUME_PAN_INCORRECT = "24032";
    public static final String ERR_RESUME_PAN_INCORRECT_MAX_ATTEMPTS = "106803";
    public static final String ERR_RESUME_UNKNOWN_NUMBER = "100202";
    public static final String ERR_SUBMIT_HOLDS_ON_ACCOUNT = "111286";
    public static final String ERR_SUBMIT_MODIFIED_DIFFERENT_CHANNEL = "111284";
    public static final String ERR_SUBMIT_NOT_AML_COMPLIANT = "111285";
    public static final String ERR_SUBMIT_SUSPECTED_FRAUD = "100612";
    public static final String ERR_SUCCESS = "0000";
    public static final String ERR_TOKEN_EXPIRED = "100203";
    public static final Companion Companion = new Companion(null);

    /**
     * Starts as an empty list, so a response without a "message" key leaves nothing to scan and
     * both getError methods return null.
     */
    @SerializedName("message")
    private final List<FinStatusMessage> message = new ArrayList();

    /**
     * Returns the first non-success message in list order; for codes [null, "0000", "77073", "2"]
     * it returns the "77073" message, and for a list holding only null or "0000" codes it returns
     * null.
     */
    public final FinStatusMessage getError() {
        for (FinStatusMessage message : this.message) {
            // The null check comes first so a message without a code is skipped instead of being
            // reported as an error.
            if (message.getMessageCode() != null && !Intrinsics.areEqual(message.getMessageCode(), ERR_SUCCESS)) {
                return message;
            }
        }
        return null;
    }

    /**
     * Returns the field itself rather than a copy, so changes a caller makes to this list change
     * what getError finds.
     */
    public final List<FinStatusMessage> getMessage() {
        return this.message;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class FinStatusMessage {
        @SerializedName("messageAddlnInfo")
        private String messageAddlnInfo;
        @SerializedName("messageCode")
        private String messageCode;
        @SerializedName("messageDesc")
        private String messageDesc;
        /**
         * The JSON key is message_TYPE, with an underscore and uppercase, unlike the other three
         * keys.
         */
        @SerializedName("message_TYPE")
        private String messageType;

        /**
         * Returns messageAddlnInfo, the same value as getMessageAddlnInfo, not messageDesc.
         */
        public final String getErrorDisplayMessage() {
            return this.messageAddlnInfo;
        }

        public final String getMessageAddlnInfo() {
            return this.messageAddlnInfo;
        }

        public final String getMessageCode() {
            return this.messageCode;
        }

        public final String getMessageDesc() {
            return this.messageDesc;
        }

        public final String getMessageType() {
            return this.messageType;
        }

        public final void setMessageAddlnInfo(String messageAddlnInfo) {
            this.messageAddlnInfo = messageAddlnInfo;
        }

        public final void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public final void setMessageDesc(String messageDesc) {
            this.messageDesc = messageDesc;
        }

        public final void setMessageType(String messageType) {
            this.messageType = messageType;
        }
    }

    /**
     * Delegates to getError(code), so it is true when at least one message has exactly this code;
     * a null code throws at the parameter check.
     */
    public final boolean containsError(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        return getError(code) != null;
    }

    /**
     * Returns the first message in list order for which Intrinsics.areEqual(code, messageCode)
     * holds; a later message with the same code is never returned.
     */
    public final FinStatusMessage getError(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        for (FinStatusMessage finStatusMessage : this.message) {
            // Because code is already non-null, a message whose code is null never matches.
            if (Intrinsics.areEqual(code, finStatusMessage.getMessageCode())) {
                return finStatusMessage;
            }
        }
        return null;
    }
}
