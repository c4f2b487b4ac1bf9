/*
 * Base reply for payment consent details. It extends ConsentInfoResponse with a payment type, an
 * optional support text, and nested From and To account objects, each bound to a JSON key by
 * @SerializedName. Subclasses add the fields of each payment shape. The required values use
 * getters that throw UninitializedPropertyAccessException on null and setters that refuse null,
 * while supportText alone accepts and returns null.
 */
package ie.calronia.api.models.responses.app2app;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class PISPConsentInfoResponse extends ConsentInfoResponse {
    /**
     * Companion has no members besides its constructors. The public constructor takes a
     * DefaultConstructorMarker, ignores it and calls the private one.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * The five TYPE_ values are plain public display strings that nothing in this class reads. Any
     * equality test against them is sensitive to case and spacing.
     */
    public static final String TYPE_DOMESTIC_EXTERNAL = "Transfer to another account";
    public static final String TYPE_DOMESTIC_INTERNAL = "Transfer between my accounts";
    public static final String TYPE_INTERNATIONAL_PAYMENT = "SWIFT Transfer";
    public static final String TYPE_SCHEDULED_PAYMENT = "Schedule Payment";
    public static final String TYPE_STANDING_ORDERS = "Standing Orders";
    @SerializedName("From")
    public FromAccount fromAccount;
    @SerializedName("Payment Type")
    public String paymentType;
    /**
     * supportText is private and unchecked, unlike the required fields, so a reply without Payment
     * Support Text makes getSupportText return null.
     */
    @SerializedName("Payment Support Text")
    private String supportText;
    /**
     * The To object is keyed by IBAN while the From object is keyed by Account, so the two sides
     * use different nested types.
     */
    @SerializedName("To")
    public PISPAccount toAccount;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultMarker) {
            this();
        }
    }

    /**
     * Maps the From object's Account and Name keys; each getter throws if its key was absent from
     * that object.
     */
    public static final class FromAccount {
        @SerializedName("Account")
        public String account;
        @SerializedName("Name")
        public String name;

        public final String getAccount() {
            String str = this.account;
            if (str != null) {
                return str;
            }
            Intrinsics.throwUninitializedPropertyAccessException("account");
            throw null;
        }

        public final String getName() {
            String str = this.name;
            if (str != null) {
                return str;
            }
            Intrinsics.throwUninitializedPropertyAccessException("name");
            throw null;
        }

        public final void setAccount(String account) {
            Intrinsics.checkNotNullParameter(account, "<set-?>");
            this.account = account;
        }

        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }
    }

    /**
     * Maps the To object's IBAN and Name keys. The IBAN is stored as given, with no format or
     * checksum test here.
     */
    public static final class PISPAccount {
        @SerializedName("IBAN")
        public String iban;
        @SerializedName("Name")
        public String name;

        public final String getIban() {
            String str = this.iban;
            if (str != null) {
                return str;
            }
            Intrinsics.throwUninitializedPropertyAccessException("iban");
            throw null;
        }

        public final String getName() {
            String str = this.name;
            if (str != null) {
                return str;
            }
            Intrinsics.throwUninitializedPropertyAccessException("name");
            throw null;
        }

        public final void setIban(String iban) {
            Intrinsics.checkNotNullParameter(iban, "<set-?>");
            this.iban = iban;
        }

        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }
    }

    /**
     * A reply without From leaves this field null, so this getter throws. A From given as an empty
     * object still yields a FromAccount, but that object's own getters then throw.
     */
    public final FromAccount getFromAccount() {
        FromAccount account = this.fromAccount;
        if (account != null) {
            return account;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fromAccount");
        throw null;
    }

    public final String getPaymentType() {
        String str = this.paymentType;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("paymentType");
        throw null;
    }

    public final String getSupportText() {
        return this.supportText;
    }

    public final PISPAccount getToAccount() {
        PISPAccount account = this.toAccount;
        if (account != null) {
            return account;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toAccount");
        throw null;
    }

    public final void setFromAccount(FromAccount account) {
        Intrinsics.checkNotNullParameter(account, "<set-?>");
        this.fromAccount = account;
    }

    public final void setPaymentType(String paymentType) {
        Intrinsics.checkNotNullParameter(paymentType, "<set-?>");
        this.paymentType = paymentType;
    }

    public final void setSupportText(String supportText) {
        this.supportText = supportText;
    }

    public final void setToAccount(PISPAccount account) {
        Intrinsics.checkNotNullParameter(account, "<set-?>");
        this.toAccount = account;
    }
}
