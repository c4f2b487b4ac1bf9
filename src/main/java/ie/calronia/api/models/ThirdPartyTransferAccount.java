/*
 * Describes a saved payee for transfers: its account details, masked forms of the account, source
 * account and reference, the last payment date, and a transfer category read from the JSON codes
 * "0" to "3". Instances are immutable, built by Gson or by the constructor, and passed between
 * Android components as Parcels. equals and hashCode cover all fifteen fields. In the Parcel, the
 * enum travels as its ordinal and the date as epoch milliseconds, each using -1 for null, and the
 * reader must consume fields in the writer's order.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class ThirdPartyTransferAccount implements Parcelable {

    public enum TransferType {
        @SerializedName("0")
        UTILITY(0),

        @SerializedName("1")
        NON_UTILITY(1),

        @SerializedName("2")
        SEPA(2),

        @SerializedName("3")
        INTERNATIONAL(3);

        final int value;

        /**
         * Scans all constants in order and returns null when no value matches, for example
         * fromInt(4).
         */
        public static TransferType fromInt(int value) {
            for (TransferType t : TransferType.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }

            return null;
        }

        TransferType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    @SerializedName("AccountNo")
    private final String accountNumber;

    private final String name;

    private final String reference;

    @SerializedName("PriNo")
    private final String numPayments;

    @SerializedName("Term")
    private final String payeeNumber;

    private final String payFromAccountNumber;

    private final TransferType transferType;

    private final Date lastPaid;

    private final String bic;

    private final String iban;

    private final boolean isSepaPayment;

    private final boolean isPtsbVisaCard;

    private final String maskedReference;

    private final String maskedAccount;

    private final String maskedFromAccount;

    /**
     * Stores every argument as given without checks, so the Date kept is the same object the
     * caller passed.
     */
    public ThirdPartyTransferAccount(String accountNumber,
                                     String name,
                                     String reference,
                                     String numPayments,
                                     String payeeNumber,
                                     String payFromAccountNumber,
                                     TransferType transferType,
                                     Date lastPaid,
                                     String bic,
                                     String iban,
                                     boolean isSepaPayment,
                                     boolean isPtsbVisaCard,
                                     String maskedReference,
                                     String maskedAccount,
                                     String maskedFromAccount) {

        this.accountNumber = accountNumber;
        this.name = name;
        this.reference = reference;
        this.numPayments = numPayments;
        this.payeeNumber = payeeNumber;
        this.payFromAccountNumber = payFromAccountNumber;
        this.transferType = transferType;
        this.lastPaid = lastPaid;
        this.bic = bic;
        this.iban = iban;
        this.isSepaPayment = isSepaPayment;
        this.isPtsbVisaCard = isPtsbVisaCard;
        this.maskedReference = maskedReference;
        this.maskedAccount = maskedAccount;
        this.maskedFromAccount = maskedFromAccount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality compares every field that hashCode covers, so equal instances share a hash.
        if (o == null || getClass() != o.getClass()) return false;
        ThirdPartyTransferAccount that = (ThirdPartyTransferAccount) o;
        // The two booleans and the enum compare with ==, which suffices for enum constants, and
        // the rest use eq, where null matches only null.
        return isSepaPayment == that.isSepaPayment
                && isPtsbVisaCard == that.isPtsbVisaCard
                && transferType == that.transferType
                && eq(accountNumber, that.accountNumber)
                && eq(name, that.name)
                && eq(reference, that.reference)
                && eq(numPayments, that.numPayments)
                && eq(payeeNumber, that.payeeNumber)
                && eq(payFromAccountNumber, that.payFromAccountNumber)
                && eq(lastPaid, that.lastPaid)
                && eq(bic, that.bic)
                && eq(iban, that.iban)
                && eq(maskedReference, that.maskedReference)
                && eq(maskedAccount, that.maskedAccount)
                && eq(maskedFromAccount, that.maskedFromAccount);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBic() {
        return bic;
    }

    public String getIban() {
        return iban;
    }

    public Date getLastPaid() {
        return lastPaid;
    }

    public String getMaskedAccount() {
        return maskedAccount;
    }

    public String getMaskedFromAccount() {
        return maskedFromAccount;
    }

    public String getMaskedReference() {
        return maskedReference;
    }

    public String getName() {
        return name;
    }

    public String getNumPayments() {
        return numPayments;
    }

    public String getPayFromAccountNumber() {
        return payFromAccountNumber;
    }

    public String getPayeeNumber() {
        return payeeNumber;
    }

    public String getReference() {
        return reference;
    }

    public TransferType getTransferType() {
        return transferType;
    }

    @Override
    public int hashCode() {
        // Each null contributes 0 and each boolean contributes 1 or 0, and the hash covers the
        // same fifteen fields as equals.
        return ModelsUtils.multiHashCode(accountNumber != null ? accountNumber.hashCode() : 0,
                name != null ? name.hashCode() : 0,
                reference != null ? reference.hashCode() : 0,
                numPayments != null ? numPayments.hashCode() : 0,
                payeeNumber != null ? payeeNumber.hashCode() : 0,
                payFromAccountNumber != null ? payFromAccountNumber.hashCode() : 0,
                transferType != null ? transferType.hashCode() : 0,
                lastPaid != null ? lastPaid.hashCode() : 0,
                bic != null ? bic.hashCode() : 0,
                iban != null ? iban.hashCode() : 0,
                isSepaPayment ? 1 : 0,
                isPtsbVisaCard ? 1 : 0,
                maskedReference != null ? maskedReference.hashCode() : 0,
                maskedAccount != null ? maskedAccount.hashCode() : 0,
                maskedFromAccount != null ? maskedFromAccount.hashCode() : 0);
    }

    public boolean isPtsbVisaCard() {
        return isPtsbVisaCard;
    }

    public boolean isSepaPayment() {
        return isSepaPayment;
    }

    @Override
    public String toString() {
        // Fields print as name='value', separated by commas, in declaration order, and a null
        // value prints as null.
        final StringBuilder sb = new StringBuilder("ThirdPartyTransferAccount{");
        sb.append("accountNumber='").append(accountNumber).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", reference='").append(reference).append('\'');
        sb.append(", numPayments='").append(numPayments).append('\'');
        sb.append(", payeeNumber='").append(payeeNumber).append('\'');
        sb.append(", payFromAccountNumber='").append(payFromAccountNumber).append('\'');
        sb.append(", transferType='").append(transferType).append('\'');
        sb.append(", lastPaid='").append(lastPaid).append('\'');
        sb.append(", bic='").append(bic).append('\'');
        sb.append(", iban='").append(iban).append('\'');
        sb.append(", isSepaPayment='").append(isSepaPayment).append('\'');
        sb.append(", isPtsbVisaCard='").append(isPtsbVisaCard).append('\'');
        sb.append(", maskedReference='").append(maskedReference).append('\'');
        sb.append(", maskedAccount='").append(maskedAccount).append('\'');
        sb.append(", maskedFromAccount='").append(maskedFromAccount).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountNumber);
        dest.writeString(this.name);
        dest.writeString(this.reference);
        dest.writeString(this.numPayments);
        dest.writeString(this.payeeNumber);
        dest.writeString(this.payFromAccountNumber);
        // Writes the ordinal rather than value, so the reader's values()[ordinal] lookup depends
        // on the constants keeping their declaration order, and null becomes -1.
        dest.writeInt(this.transferType == null ? -1 : this.transferType.ordinal());
        // Writes the date as epoch milliseconds, or -1 when it is null.
        dest.writeLong(this.lastPaid != null ? this.lastPaid.getTime() : -1);
        dest.writeString(this.bic);
        dest.writeString(this.iban);
        dest.writeByte(this.isSepaPayment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPtsbVisaCard ? (byte) 1 : (byte) 0);
        dest.writeString(this.maskedReference);
        dest.writeString(this.maskedAccount);
        dest.writeString(this.maskedFromAccount);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Moving a write without its matching
     * read shifts every later field.
     */
    protected ThirdPartyTransferAccount(Parcel in) {
        this.accountNumber = in.readString();
        this.name = in.readString();
        this.reference = in.readString();
        this.numPayments = in.readString();
        this.payeeNumber = in.readString();
        this.payFromAccountNumber = in.readString();
        int tmpTransferType = in.readInt();
        // -1 restores null; any other number indexes values() directly, so 3 gives INTERNATIONAL,
        // and a number outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        this.transferType = tmpTransferType == -1 ? null : TransferType.values()[tmpTransferType];
        long tmpLastPaid = in.readLong();
        // -1 restores null; any other value becomes a Date at that millisecond.
        this.lastPaid = tmpLastPaid == -1 ? null : new Date(tmpLastPaid);
        this.bic = in.readString();
        this.iban = in.readString();
        // Any nonzero byte means true, matching the 1 written for true, and the two flags are read
        // in their write order.
        this.isSepaPayment = in.readByte() != 0;
        this.isPtsbVisaCard = in.readByte() != 0;
        this.maskedReference = in.readString();
        this.maskedAccount = in.readString();
        this.maskedFromAccount = in.readString();
    }

    /**
     * Android locates this public static CREATOR field by name to unparcel instances, and newArray
     * only allocates a typed array.
     */
    public static final Creator<ThirdPartyTransferAccount> CREATOR = new Creator<ThirdPartyTransferAccount>() {
        @Override
        public ThirdPartyTransferAccount createFromParcel(Parcel source) {
            return new ThirdPartyTransferAccount(source);
        }

        @Override
        public ThirdPartyTransferAccount[] newArray(int size) {
            return new ThirdPartyTransferAccount[size];
        }
    };
}
