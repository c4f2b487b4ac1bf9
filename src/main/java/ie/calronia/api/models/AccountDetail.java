/*
 * Models one account's details, parsed by Gson from JSON and passed between Android components as
 * a Parcelable. Two nested enums map the numeric codes for the account kind and the e-statement
 * status, and each has a lookup from int. Values come in through the positional constructor,
 * through Gson, or through the Parcel constructor, which must read them in exactly the order
 * writeToParcel writes them. Enum fields travel through the Parcel as ordinals, with -1 for null.
 * equals and hashCode both cover all twenty-two fields.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

/**
 * Every field is final and only getters are exposed, so an instance is never changed after
 * construction.
 */
public class AccountDetail implements Parcelable {

    public enum AccountSubtype {
        @SerializedName("0") CURRENT(0),
        @SerializedName("1") VARIABLE_DEPOSIT(1),
        @SerializedName("2") FIXED_DEPOSIT(2),
        @SerializedName("3") UNKNOWN(3);

        final int value;

        AccountSubtype(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the four constants in order and returns null rather than throwing when no constant
         * has the value. For example, fromInt(7) gives null, so callers must handle null.
         */
        public static AccountSubtype fromInt(int value) {
            for (AccountSubtype accountSubtype : AccountSubtype.values()) {
                if (accountSubtype.getValue() == value) {
                    return accountSubtype;
                }
            }
            return null;
        }
    }
    
    /**
     * Codes start at 1, so each constant's value is one more than its ordinal. SIGNED_UP has value
     * 1 but ordinal 0, and the Parcel code stores the ordinal, not this value.
     */
    public enum EStatementType {
        @SerializedName("1") SIGNED_UP(1),
        @SerializedName("2") NOT_SIGNED_UP(2),
        @SerializedName("3") NOT_ELIGIBLE(3);

        final int value;

        EStatementType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Uses the same lookup as AccountSubtype.fromInt, so fromInt(0) returns null because no
         * constant uses 0.
         */
        public static EStatementType fromInt(int x) {
            for (EStatementType t : EStatementType.values()) {
                if (t.getValue() == x) {
                    return t;
                }
            }
            return null;
        }
    }

    private final String name;
    private final String description;
    @SerializedName("Type") private final AccountSubtype accountSubtype;
    private final String endingWith;

    /**
     * The number and amount of pending transactions arrive as strings and are kept unparsed. This
     * is separate from the int count read from "TotalNumberOfPendingTransactions".
     */
    private final String pendingTransactionsNo;
    private final String pendingTransactionsValue;
    @SerializedName("TotalNumberOfPendingTransactions") private final int pendingTransactionsCount;

    /**
     * Rates, limits and balances are stored as the text received; this class does no numeric
     * parsing or formatting on them.
     */
    private final String overdraftInterestRate;
    private final String overdraftLimit;

    private final String availableBalance;
    private final String depositRate;
    /**
     * The only Date-typed field. In the Parcel it is written as epoch milliseconds, with -1
     * standing for null.
     */
    private final Date nextMaturityDate;

    /**
     * The seven booleans are parceled as one byte each, 1 for true and 0 for false, in this
     * declaration order.
     */
    private final boolean documentUpdateRequired;
    private final boolean debitCardActivationPending;
    private final boolean textAlertsIndicator;
    private final boolean nickNameIndicator;
    private final boolean chequeBookIndicator;
    private final boolean creditInterestIndicator;
    private final boolean interestCertificateIndicator;
    private final EStatementType eStatementStatus;
    /**
     * BIC and IBAN use the same upper-case JSON keys as BicIbanResponse and BillBeneficiary.
     */
    @SerializedName("BIC") private final String bic;
    @SerializedName("IBAN") private final String iban;

    /**
     * Arguments are positional, and many neighbours share the type String or boolean. Swapping two
     * of them still compiles but stores the values in the wrong fields, so call sites must follow
     * the declared order.
     */
    public AccountDetail(String name, String description, AccountSubtype accountSubtype, String endingWith,
            String pendingTransactionsNo, String pendingTransactionsValue, int pendingTransactionsCount,
            String overdraftInterestRate, String overdraftLimit, String availableBalance, String depositRate,
            Date nextMaturityDate, boolean documentUpdateRequired, boolean debitCardActivationPending,
            boolean textAlertsIndicator, boolean nickNameIndicator, boolean chequeBookIndicator,
            boolean creditInterestIndicator, boolean interestCertificateIndicator, EStatementType eStatementStatus,
            String bic, String iban) {
        this.name = name;
        this.description = description;
        this.accountSubtype = accountSubtype;
        this.endingWith = endingWith;
        this.pendingTransactionsNo = pendingTransactionsNo;
        this.pendingTransactionsValue = pendingTransactionsValue;
        this.pendingTransactionsCount = pendingTransactionsCount;
        this.overdraftInterestRate = overdraftInterestRate;
        this.overdraftLimit = overdraftLimit;
        this.availableBalance = availableBalance;
        this.depositRate = depositRate;
        this.nextMaturityDate = nextMaturityDate;
        this.documentUpdateRequired = documentUpdateRequired;
        this.debitCardActivationPending = debitCardActivationPending;
        this.textAlertsIndicator = textAlertsIndicator;
        this.nickNameIndicator = nickNameIndicator;
        this.chequeBookIndicator = chequeBookIndicator;
        this.creditInterestIndicator = creditInterestIndicator;
        this.interestCertificateIndicator = interestCertificateIndicator;
        this.eStatementStatus = eStatementStatus;
        this.bic = bic;
        this.iban = iban;
    }

    public AccountSubtype getAccountSubtype() {
        return accountSubtype;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getBic() {
        return bic;
    }

    public String getDepositRate() {
        return depositRate;
    }

    public String getDescription() {
        return description;
    }

    public String getEndingWith() {
        return endingWith;
    }

    public String getIban() {
        return iban;
    }

    public String getName() {
        return name;
    }

    public Date getNextMaturityDate() {
        return nextMaturityDate;
    }

    public String getOverdraftInterestRate() {
        return overdraftInterestRate;
    }

    public String getOverdraftLimit() {
        return overdraftLimit;
    }

    public int getPendingTransactionsCount() {
        return pendingTransactionsCount;
    }

    public String getPendingTransactionsNo() {
        return pendingTransactionsNo;
    }

    public String getPendingTransactionsValue() {
        return pendingTransactionsValue;
    }

    public EStatementType geteStatementStatus() {
        return eStatementStatus;
    }

    public boolean isChequeBookIndicator() {
        return chequeBookIndicator;
    }

    public boolean isCreditInterestIndicator() {
        return creditInterestIndicator;
    }

    public boolean isDebitCardActivationPending() {
        return debitCardActivationPending;
    }

    public boolean isDocumentUpdateRequired() {
        return documentUpdateRequired;
    }

    public boolean isInterestCertificateIndicator() {
        return interestCertificateIndicator;
    }

    public boolean isNickNameIndicator() {
        return nickNameIndicator;
    }

    public boolean isTextAlertsIndicator() {
        return textAlertsIndicator;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        // Stores the ordinal, not getValue(), and uses -1 for null. Ordinals follow declaration
        // order, so reordering or inserting constants changes which constant a written number
        // reads back as.
        dest.writeInt(this.accountSubtype == null ? -1 : this.accountSubtype.ordinal());
        dest.writeString(this.endingWith);
        dest.writeString(this.pendingTransactionsNo);
        dest.writeString(this.pendingTransactionsValue);
        dest.writeInt(this.pendingTransactionsCount);
        dest.writeString(this.overdraftInterestRate);
        dest.writeString(this.overdraftLimit);
        dest.writeString(this.availableBalance);
        dest.writeString(this.depositRate);
        // getTime() gives epoch milliseconds and -1 marks null, so a Date of exactly -1 ms would
        // also read back as null.
        dest.writeLong(this.nextMaturityDate != null ? this.nextMaturityDate.getTime() : -1);
        dest.writeByte(this.documentUpdateRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.debitCardActivationPending ? (byte) 1 : (byte) 0);
        dest.writeByte(this.textAlertsIndicator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nickNameIndicator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.chequeBookIndicator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.creditInterestIndicator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.interestCertificateIndicator ? (byte) 1 : (byte) 0);
        // For EStatementType the ordinal is one below the code, so NOT_SIGNED_UP is written as 1,
        // not 2.
        dest.writeInt(this.eStatementStatus == null ? -1 : this.eStatementStatus.ordinal());
        dest.writeString(this.bic);
        dest.writeString(this.iban);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any added field must be
     * written and read at the same position, or every later field is read from the wrong bytes.
     */
    protected AccountDetail(final Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        int tmpAccountSubtype = in.readInt();
        // Maps the stored ordinal back through values(), so 2 gives FIXED_DEPOSIT, while -1
        // restores null.
        this.accountSubtype = tmpAccountSubtype == -1 ? null : AccountSubtype.values()[tmpAccountSubtype];
        this.endingWith = in.readString();
        this.pendingTransactionsNo = in.readString();
        this.pendingTransactionsValue = in.readString();
        this.pendingTransactionsCount = in.readInt();
        this.overdraftInterestRate = in.readString();
        this.overdraftLimit = in.readString();
        this.availableBalance = in.readString();
        this.depositRate = in.readString();
        long tmpNextMaturityDate = in.readLong();
        // Reverses the -1 sentinel; any other long becomes a new Date with that millisecond time.
        this.nextMaturityDate = tmpNextMaturityDate == -1 ? null : new Date(tmpNextMaturityDate);
        // Any non-zero byte counts as true, matching the 1 and 0 bytes written above.
        this.documentUpdateRequired = in.readByte() != 0;
        this.debitCardActivationPending = in.readByte() != 0;
        this.textAlertsIndicator = in.readByte() != 0;
        this.nickNameIndicator = in.readByte() != 0;
        this.chequeBookIndicator = in.readByte() != 0;
        this.creditInterestIndicator = in.readByte() != 0;
        this.interestCertificateIndicator = in.readByte() != 0;
        int tmpEStatementStatus = in.readInt();
        // This is an ordinal lookup again, so a stored 0 yields SIGNED_UP, whose code is 1.
        this.eStatementStatus = tmpEStatementStatus == -1 ? null : EStatementType.values()[tmpEStatementStatus];
        this.bic = in.readString();
        this.iban = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel. It delegates
     * to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AccountDetail> CREATOR = new Parcelable.Creator<AccountDetail>() {
        @Override
        public AccountDetail createFromParcel(final Parcel source) {
            return new AccountDetail(source);
        }

        @Override
        public AccountDetail[] newArray(final int size) {
            return new AccountDetail[size];
        }
    };

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals an
        // AccountDetail.
        if (o == null || getClass() != o.getClass()) return false;

        final AccountDetail that = (AccountDetail) o;

        // Primitive fields are compared first as cheap checks. Enum fields use == because each
        // constant is a single instance. Every other reference field counts two nulls as equal and
        // one null as unequal, so a null name against "A" returns false.
        if (pendingTransactionsCount != that.pendingTransactionsCount) return false;
        if (documentUpdateRequired != that.documentUpdateRequired) return false;
        if (debitCardActivationPending != that.debitCardActivationPending) return false;
        if (textAlertsIndicator != that.textAlertsIndicator) return false;
        if (nickNameIndicator != that.nickNameIndicator) return false;
        if (chequeBookIndicator != that.chequeBookIndicator) return false;
        if (creditInterestIndicator != that.creditInterestIndicator) return false;
        if (interestCertificateIndicator != that.interestCertificateIndicator) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (accountSubtype != that.accountSubtype) return false;
        if (endingWith != null ? !endingWith.equals(that.endingWith) : that.endingWith != null)
            return false;
        if (pendingTransactionsNo != null ? !pendingTransactionsNo.equals(
                that.pendingTransactionsNo) : that.pendingTransactionsNo != null) return false;
        if (pendingTransactionsValue != null ?
                !pendingTransactionsValue.equals(that.pendingTransactionsValue) :
                that.pendingTransactionsValue != null) return false;
        if (overdraftInterestRate != null ? !overdraftInterestRate.equals(
                that.overdraftInterestRate) : that.overdraftInterestRate != null) return false;
        if (overdraftLimit != null ? !overdraftLimit.equals(that.overdraftLimit) :
                that.overdraftLimit != null) return false;
        if (availableBalance != null ? !availableBalance.equals(that.availableBalance) :
                that.availableBalance != null) return false;
        if (depositRate != null ? !depositRate.equals(that.depositRate) : that.depositRate != null)
            return false;
        // Date.equals compares millisecond times, so two distinct Date objects for the same
        // instant are equal.
        if (nextMaturityDate != null ? !nextMaturityDate.equals(that.nextMaturityDate) :
                that.nextMaturityDate != null) return false;
        if (eStatementStatus != that.eStatementStatus) return false;
        if (bic != null ? !bic.equals(that.bic) : that.bic != null) return false;
        return iban != null ? iban.equals(that.iban) : that.iban == null;

    }

    @Override
    public int hashCode() {
        // Builds one entry for each of the twenty-two fields that equals compares. Nulls
        // contribute 0 and booleans contribute 1 or 0, so equal objects build identical arrays
        // before ModelsUtils.multiHashCode combines them.
        int[] resId = {
                name != null ? name.hashCode() : 0,
                description != null ? description.hashCode() : 0,
                accountSubtype != null ? accountSubtype.hashCode() : 0,
                endingWith != null ? endingWith.hashCode() : 0,
                pendingTransactionsNo != null ? pendingTransactionsNo.hashCode() : 0,
                pendingTransactionsValue != null ? pendingTransactionsValue.hashCode() : 0,
                pendingTransactionsCount,
                overdraftInterestRate != null ? overdraftInterestRate.hashCode() : 0,
                overdraftLimit != null ? overdraftLimit.hashCode() : 0,
                availableBalance != null ? availableBalance.hashCode() : 0,
                depositRate != null ? depositRate.hashCode() : 0,
                nextMaturityDate != null ? nextMaturityDate.hashCode() : 0,
                documentUpdateRequired ? 1 : 0,
                debitCardActivationPending ? 1 : 0,
                textAlertsIndicator ? 1 : 0,
                nickNameIndicator ? 1 : 0,
                chequeBookIndicator ? 1 : 0,
                creditInterestIndicator ? 1 : 0,
                interestCertificateIndicator ? 1 : 0,
                eStatementStatus != null ? eStatementStatus.hashCode() : 0,
                bic != null ? bic.hashCode() : 0,
                iban != null ? iban.hashCode() : 0,
        };
        return ModelsUtils.multiHashCode(resId);
    }

    @Override
    public String toString() {
        return "AccountDetail{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", accountSubtype='" + accountSubtype + '\'' +
                ", endingWith='" + endingWith + '\'' +
                ", pendingTransactionsNo='" + pendingTransactionsNo + '\'' +
                ", pendingTransactionsValue='" + pendingTransactionsValue + '\'' +
                ", pendingTransactionsCount=" + pendingTransactionsCount +
                ", overdraftInterestRate='" + overdraftInterestRate + '\'' +
                ", overdraftLimit='" + overdraftLimit + '\'' +
                ", availableBalance='" + availableBalance + '\'' +
                ", depositRate='" + depositRate + '\'' +
                ", nextMaturityDate=" + nextMaturityDate +
                ", documentUpdateRequired=" + documentUpdateRequired +
                ", debitCardActivationPending=" + debitCardActivationPending +
                ", textAlertsIndicator=" + textAlertsIndicator +
                ", nickNameIndicator=" + nickNameIndicator +
                ", chequeBookIndicator=" + chequeBookIndicator +
                ", creditInterestIndicator=" + creditInterestIndicator +
                ", interestCertificateIndicator=" + interestCertificateIndicator +
                ", eStatementStatus=" + eStatementStatus +
                ", bic='" + bic + '\'' +
                ", iban='" + iban + '\'' +
                '}';
    }
}
