/*
 * Models a JSON reply with text fields, a PANDigits object of three ints, a payment-icon flag and
 * a nested Payment object. Its top-level fields start non-null: panDigits and payment are built
 * when the object is constructed, and paymentIconRequired starts as FALSE. Gson uses the
 * no-argument constructor when one exists, so these defaults survive when their keys are missing.
 * An explicit JSON null still overwrites them, and the top-level getters have no null checks.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ScaGenerateResponse {
    @SerializedName("ConsentType")
    private String consentType;
    @SerializedName("MessageId")
    private String messageId;
    @SerializedName("Message_Template")
    private String messageTemplate;
    @SerializedName("PANDigits")
    private PANDigits panDigits = new PANDigits();
    /**
     * A missing key leaves FALSE, so unboxing gives false. Only an explicit JSON null for this key
     * makes unboxing throw.
     */
    @SerializedName("PaymentIconRequired")
    private Boolean paymentIconRequired = Boolean.FALSE;
    @SerializedName("Payment")
    private Payment payment = new Payment();

    /**
     * The three digits are primitive ints defaulting to 0, so a missing Digit key reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    public static final class PANDigits {
        @SerializedName("Digit1")
        private int digit1;
        @SerializedName("Digit2")
        private int digit2;
        @SerializedName("Digit3")
        private int digit3;

        public final int getDigit1() {
            return this.digit1;
        }

        public final int getDigit2() {
            return this.digit2;
        }

        public final int getDigit3() {
            return this.digit3;
        }

        public final void setDigit1(int digit) {
            this.digit1 = digit;
        }

        public final void setDigit2(int digit) {
            this.digit2 = digit;
        }

        public final void setDigit3(int digit) {
            this.digit3 = digit;
        }
    }

    /**
     * Payment's strings start null even though the Payment object itself is pre-built. getPayment
     * therefore returns an object whose getters throw until the JSON supplies each key or a setter
     * runs.
     */
    public static final class Payment {
        @SerializedName("Amount")
        public String amount;
        @SerializedName("Currency")
        public String currency;
        @SerializedName("Payee")
        public String payee;

        public final String getAmount() {
            String str = this.amount;
            if (str != null) {
                return str;
            }
            Intrinsics.throwUninitializedPropertyAccessException("amount");
            throw null;
        }

        public final String getCurrency() {
            String str = this.currency;
            if (str != null) {
                return str;
            }
            Intrinsics.throwUninitializedPropertyAccessException("currency");
            throw null;
        }

        public final String getPayee() {
            String str = this.payee;
            if (str != null) {
                return str;
            }
            Intrinsics.throwUninitializedPropertyAccessException("payee");
            throw null;
        }

        public final void setAmount(String amount) {
            Intrinsics.checkNotNullParameter(amount, "<set-?>");
            this.amount = amount;
        }

        public final void setCurrency(String currency) {
            Intrinsics.checkNotNullParameter(currency, "<set-?>");
            this.currency = currency;
        }

        public final void setPayee(String payee) {
            Intrinsics.checkNotNullParameter(payee, "<set-?>");
            this.payee = payee;
        }
    }

    public final String getConsentType() {
        return this.consentType;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getMessageTemplate() {
        return this.messageTemplate;
    }

    public final PANDigits getPanDigits() {
        return this.panDigits;
    }

    public final Payment getPayment() {
        return this.payment;
    }

    public final Boolean getPaymentIconRequired() {
        return this.paymentIconRequired;
    }

    public final void setConsentType(String consentType) {
        this.consentType = consentType;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public final void setMessageTemplate(String messageTemplate) {
        this.messageTemplate = messageTemplate;
    }

    /**
     * This setter and setPayment refuse null, so callers cannot clear these defaults through them.
     * setPaymentIconRequired has no such check and accepts null.
     */
    public final void setPanDigits(PANDigits digits) {
        Intrinsics.checkNotNullParameter(digits, "<set-?>");
        this.panDigits = digits;
    }

    public final void setPayment(Payment newPayment) {
        Intrinsics.checkNotNullParameter(newPayment, "<set-?>");
        this.payment = newPayment;
    }

    public final void setPaymentIconRequired(Boolean paymentIconRequired) {
        this.paymentIconRequired = paymentIconRequired;
    }
}
