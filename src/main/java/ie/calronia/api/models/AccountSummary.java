/*
 * Holds one customer account as read from the server and carries it between Android components as
 * a Parcelable. The only declared constructor is the private Parcel one, so instances come either
 * from Gson or from a parcel. The fields are final, and every getter just returns its field.
 * writeToParcel and the Parcel constructor must stay in step. They walk the same twenty fields in
 * the same order, turning the two enums into ordinals, the four flags into bytes and the date into
 * milliseconds, each with a marker for absence. CREATOR is the hook Android uses to run the
 * reading side.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One account of the customer as listed by the accounts endpoints. Gson fills the fields from the
 * "Data" payload (names upper camel case, "Type" for the account type); amounts stay strings as
 * the server sends them.
 */
public class AccountSummary implements Parcelable {

    /**
     * Kind of account, sent as its number under "Type".
     */
    public enum AccountType {
        /**
         * The parcel stores each constant's position in this list, not its "Type" number. The two
         * agree here (HOGAN_MORTGAGE is position 3 and "3"), but only the position is read back,
         * through AccountType.values().
         */
        @SerializedName("0") ACTIVE,
        @SerializedName("1") VISA,
        @SerializedName("2") LOAN,
        @SerializedName("3") HOGAN_MORTGAGE,
        @SerializedName("4") DIS_MORTGAGE,
        @SerializedName("5") INACTIVE,
        @SerializedName("6") DORMANT
    }

    /**
     * Currency of the account, sent as its number. Accounts in any other currency read as null.
     */
    public enum CurrencyType {
        /**
         * EURO is the only constant, so a parcelled currency is either 0 or the -1 written for
         * null.
         */
        @SerializedName("0") EURO
    }

    /**
     * Visa status values that allow a transfer to the account: the status string holds the value
     * as a number ("0" for a bill transfer, "1" for any other transfer).
     */
    public enum VisaStatus {
        /**
         * getValue gives the number that appears in the visaStatus string, e.g. OTHER_TRANSFER
         * gives 1 for a status of "1". Nothing in this class converts between the string and the
         * enum.
         */
        BILL_TRANSFER(0),
        OTHER_TRANSFER(1);

        final int value;

        VisaStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The private Parcel constructor must assign every one of these final fields. Fields that Gson
     * finds no value for keep their defaults, null or false.
     */
    private final String accountNumber;
    private final String name;
    private final String id;
    private final String availableBalance;
    private final String balance;
    private final String last4Digits;
    private final CurrencyType currencyType;
    /**
     * Only this field names its JSON key explicitly; the rest follow the naming policy of the Gson
     * instance that reads them.
     */
    @SerializedName("Type")
    private final AccountType accountType;
    private final boolean depositOnly;
    private final boolean deduct;
    private final boolean internetTransactionsAllowed;
    private final boolean allowTextAlerts;
    private final String visaStatus;
    private final String visaStatusErrorMessage;
    private final String creditLimit;
    private final String lastStatementBalance;
    private final String minimumPaymentDue;
    /**
     * The only value that is neither a string, an enum nor a flag; it is parcelled as milliseconds
     * since the epoch.
     */
    private final Date nextPaymentDue;
    private final String regularRepayment;
    private final String interest;

    public String getAccountNumber() {
        return accountNumber;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getBalance() {
        return balance;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public CurrencyType getCurrencyType() {
        return currencyType;
    }

    public String getId() {
        return id;
    }

    public String getInterest() {
        return interest;
    }

    public String getLast4Digits() {
        return last4Digits;
    }

    public String getLastStatementBalance() {
        return lastStatementBalance;
    }

    public String getMinimumPaymentDue() {
        return minimumPaymentDue;
    }

    public String getName() {
        return name;
    }

    public Date getNextPaymentDue() {
        return nextPaymentDue;
    }

    public String getRegularRepayment() {
        return regularRepayment;
    }

    public String getVisaStatus() {
        return visaStatus;
    }

    public String getVisaStatusErrorMessage() {
        return visaStatusErrorMessage;
    }

    public boolean isAllowTextAlerts() {
        return allowTextAlerts;
    }

    public boolean isDeduct() {
        return deduct;
    }

    public boolean isDepositOnly() {
        return depositOnly;
    }

    public boolean isInternetTransactionsAllowed() {
        return internetTransactionsAllowed;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and other values are not, so a null string prints
        // as 'null' while a null enum or date prints as null.
        return "AccountSummary{"
                + "accountNumber='" + accountNumber + "', "
                + "name='" + name + "', "
                + "id='" + id + "', "
                + "availableBalance='" + availableBalance + "', "
                + "balance='" + balance + "', "
                + "last4Digits='" + last4Digits + "', "
                + "currencyType=" + currencyType + ", "
                + "accountType=" + accountType + ", "
                + "depositOnly=" + depositOnly + ", "
                + "deduct=" + deduct + ", "
                + "internetTransactionsAllowed=" + internetTransactionsAllowed + ", "
                + "allowTextAlerts=" + allowTextAlerts + ", "
                + "visaStatus='" + visaStatus + "', "
                + "visaStatusErrorMessage='" + visaStatusErrorMessage + "', "
                + "creditLimit='" + creditLimit + "', "
                + "lastStatementBalance='" + lastStatementBalance + "', "
                + "minimumPaymentDue='" + minimumPaymentDue + "', "
                + "nextPaymentDue=" + nextPaymentDue + ", "
                + "regularRepayment='" + regularRepayment + "', "
                + "interest='" + interest + "'"
                + "}";
    }

    /* Parcelable */

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. A field added, removed
        // or moved in one must change in the other at the same place, or every later value is read
        // into the wrong field.
        dest.writeString(accountNumber);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(availableBalance);
        dest.writeString(balance);
        dest.writeString(last4Digits);
        // Enums are written as their ordinal, with -1 for null.
        dest.writeInt(currencyType != null ? currencyType.ordinal() : -1);
        dest.writeInt(accountType != null ? accountType.ordinal() : -1);
        // Each flag takes one byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte((byte) (depositOnly ? 1 : 0));
        dest.writeByte((byte) (deduct ? 1 : 0));
        dest.writeByte((byte) (internetTransactionsAllowed ? 1 : 0));
        dest.writeByte((byte) (allowTextAlerts ? 1 : 0));
        dest.writeString(visaStatus);
        dest.writeString(visaStatusErrorMessage);
        dest.writeString(creditLimit);
        dest.writeString(lastStatementBalance);
        dest.writeString(minimumPaymentDue);
        // A null date is written as -1 ms.
        dest.writeLong(nextPaymentDue != null ? nextPaymentDue.getTime() : -1);
        dest.writeString(regularRepayment);
        dest.writeString(interest);
    }

    /**
     * Android finds the reading side through this public static field named CREATOR; both methods
     * only delegate.
     */
    public static final Creator<AccountSummary> CREATOR = new Creator<AccountSummary>() {
        @Override
        public AccountSummary createFromParcel(Parcel in) {
            return new AccountSummary(in);
        }

        @Override
        public AccountSummary[] newArray(int size) {
            // The array holds nulls until the caller fills it.
            return new AccountSummary[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel wrote them.
     */
    private AccountSummary(Parcel in) {
        accountNumber = in.readString();
        name = in.readString();
        id = in.readString();
        availableBalance = in.readString();
        balance = in.readString();
        last4Digits = in.readString();
        int currencyTypeIndex = in.readInt();
        // -1 maps back to null; any other value indexes values(), e.g. a LOAN written as 2 reads
        // back as values()[2], LOAN.
        currencyType = (currencyTypeIndex == -1) ? null : CurrencyType.values()[currencyTypeIndex];
        int accountTypeIndex = in.readInt();
        accountType = (accountTypeIndex == -1) ? null : AccountType.values()[accountTypeIndex];
        depositOnly = in.readByte() != 0;
        deduct = in.readByte() != 0;
        internetTransactionsAllowed = in.readByte() != 0;
        allowTextAlerts = in.readByte() != 0;
        visaStatus = in.readString();
        visaStatusErrorMessage = in.readString();
        creditLimit = in.readString();
        lastStatementBalance = in.readString();
        minimumPaymentDue = in.readString();
        long nextPaymentDueTime = in.readLong();
        // The -1 marker from writeToParcel becomes null again; any other count of milliseconds
        // rebuilds the Date.
        nextPaymentDue = (nextPaymentDueTime == -1) ? null : new Date(nextPaymentDueTime);
        regularRepayment = in.readString();
        interest = in.readString();
    }
}
