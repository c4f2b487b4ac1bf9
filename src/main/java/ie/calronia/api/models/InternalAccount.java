/*
 * Holds a fixed snapshot of one account: identifiers, name, balances as strings, currency and
 * account type, four permission flags, and a Visa status with its error message. It is built
 * either from all fourteen values or copied field by field from an AccountSummary, and it crosses
 * a Parcel with its enums sent as ordinals. equals, hashCode and the Parcel methods each list
 * every field, so a new field has to go into all of them and into both constructors.
 */
package ie.calronia.api.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

@SuppressLint("ParcelCreator")
public class InternalAccount implements Parcelable {

    /**
     * The account number and both balances are strings; nothing here parses them as numbers.
     */
    private final String accountNumber;
    private final String name;
    private final String id;
    private final String availableBalance;
    private final String balance;
    private final String last4Digits;
    /**
     * This enum crosses a Parcel by ordinal, so writer and reader need the same constant order.
     */
    private final AccountSummary.CurrencyType currencyType;
    /**
     * Gson reads this field from the JSON key "Type" instead of from the field name.
     */
    @SerializedName("Type")
    private final AccountSummary.AccountType accountType;
    private final boolean depositOnly;
    private final boolean deduct;
    private final boolean internetTransactionsAllowed;
    private final boolean allowTextAlerts;
    /**
     * Visa status is free text, and its error message is kept beside it; either may be null.
     */
    private final String visaStatus;
    private final String visaStatusErrorMessage;

    /**
     * Objects of other runtime classes never compare equal. Otherwise every field must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        // Unequal hash codes prove the objects differ, so the full comparison is skipped; equal
        // hashes still fall through to it, because different objects can share a hash.
        if (Double.compare(hashCode(), o.hashCode()) != 0) return false;

        InternalAccount that = (InternalAccount) o;
        // Flags and enum constants compare with ==; strings go through fieldEquals, so null on
        // both sides counts as a match.
        return depositOnly == that.depositOnly
                && deduct == that.deduct
                && internetTransactionsAllowed == that.internetTransactionsAllowed
                && allowTextAlerts == that.allowTextAlerts
                && fieldEquals(accountNumber, that.accountNumber)
                && fieldEquals(name, that.name)
                && fieldEquals(id, that.id)
                && fieldEquals(availableBalance, that.availableBalance)
                && fieldEquals(balance, that.balance)
                && fieldEquals(last4Digits, that.last4Digits)
                && currencyType == that.currencyType
                && accountType == that.accountType
                && fieldEquals(visaStatus, that.visaStatus)
                && fieldEquals(visaStatusErrorMessage, that.visaStatusErrorMessage);
    }

    /**
     * True for two nulls, false when exactly one is null, otherwise the result of a.equals(b).
     */
    private static boolean fieldEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public AccountSummary.AccountType getAccountType() {
        return accountType;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getBalance() {
        return balance;
    }

    public AccountSummary.CurrencyType getCurrencyType() {
        return currencyType;
    }

    public String getId() {
        return id;
    }

    public String getLast4Digits() {
        return last4Digits;
    }

    public String getName() {
        return name;
    }

    public String getVisaStatus() {
        return visaStatus;
    }

    public String getVisaStatusErrorMessage() {
        return visaStatusErrorMessage;
    }

    @Override
    public int hashCode() {
        // A null reference adds 0 and each boolean adds 1 or 0. This list must cover the fields
        // that equals() compares.
        return ModelsUtils.multiHashCode(
                accountNumber != null ? accountNumber.hashCode() : 0,
                name != null ? name.hashCode() : 0,
                id != null ? id.hashCode() : 0,
                availableBalance != null ? availableBalance.hashCode() : 0,
                balance != null ? balance.hashCode() : 0,
                last4Digits != null ? last4Digits.hashCode() : 0,
                currencyType != null ? currencyType.hashCode() : 0,
                accountType != null ? accountType.hashCode() : 0,
                depositOnly ? 1 : 0,
                deduct ? 1 : 0,
                internetTransactionsAllowed ? 1 : 0,
                allowTextAlerts ? 1 : 0,
                visaStatus != null ? visaStatus.hashCode() : 0,
                visaStatusErrorMessage != null ? visaStatusErrorMessage.hashCode() : 0);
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
        // Strings are quoted while enums and booleans are not; a null string prints as 'null'.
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
                + "visaStatusErrorMessage='" + visaStatusErrorMessage + "'"
                + "}";
    }

    /* Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(availableBalance);
        dest.writeString(balance);
        dest.writeString(last4Digits);
        // Enums are written as ordinals with -1 for null. The reader indexes values() with the
        // same number, so constants must not be reordered or removed between writer and reader.
        dest.writeInt(currencyType == null ? -1 : currencyType.ordinal());
        dest.writeInt(accountType != null ? accountType.ordinal() : -1);
        // Each flag takes one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (depositOnly ? 1 : 0));
        dest.writeByte((byte) (deduct ? 1 : 0));
        dest.writeByte((byte) (internetTransactionsAllowed ? 1 : 0));
        dest.writeByte((byte) (allowTextAlerts ? 1 : 0));
        dest.writeString(visaStatus);
        dest.writeString(visaStatusErrorMessage);
    }

    /**
     * Android rebuilds instances through the private Parcel constructor; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<InternalAccount> CREATOR = new Creator<InternalAccount>() {
        @Override
        public InternalAccount createFromParcel(Parcel in) {
            return new InternalAccount(in);
        }

        @Override
        public InternalAccount[] newArray(int size) {
            return new InternalAccount[size];
        }
    };

    /* Builders */

    public InternalAccount(String accountNumber, String name, String id,
                           String availableBalance, String balance, String last4Digits,
                           AccountSummary.CurrencyType currencyType,
                           AccountSummary.AccountType accountType,
                           boolean depositOnly, boolean deduct,
                           boolean internetTransactionsAllowed, boolean allowTextAlerts,
                           String visaStatus, String visaStatusErrorMessage) {
        this.accountNumber = accountNumber;
        this.name = name;
        this.id = id;
        this.availableBalance = availableBalance;
        this.balance = balance;
        this.last4Digits = last4Digits;
        this.currencyType = currencyType;
        this.accountType = accountType;
        this.depositOnly = depositOnly;
        this.deduct = deduct;
        this.internetTransactionsAllowed = internetTransactionsAllowed;
        this.allowTextAlerts = allowTextAlerts;
        this.visaStatus = visaStatus;
        this.visaStatusErrorMessage = visaStatusErrorMessage;
    }

    /**
     * Copies each value through the summary's getters, so accountSummary must not be null, and
     * later changes to the summary's fields are not seen here.
     */
    public InternalAccount(AccountSummary accountSummary) {
        accountNumber = accountSummary.getAccountNumber();
        name = accountSummary.getName();
        id = accountSummary.getId();
        availableBalance = accountSummary.getAvailableBalance();
        balance = accountSummary.getBalance();
        last4Digits = accountSummary.getLast4Digits();
        currencyType = accountSummary.getCurrencyType();
        accountType = accountSummary.getAccountType();
        depositOnly = accountSummary.isDepositOnly();
        deduct = accountSummary.isDeduct();
        internetTransactionsAllowed = accountSummary.isInternetTransactionsAllowed();
        allowTextAlerts = accountSummary.isAllowTextAlerts();
        visaStatus = accountSummary.getVisaStatus();
        visaStatusErrorMessage = accountSummary.getVisaStatusErrorMessage();
    }


    /**
     * Reads in the order writeToParcel writes: six strings, two ints, four bytes, two strings. A
     * mismatch on either side misreads every later field.
     */
    private InternalAccount(Parcel in) {
        accountNumber = in.readString();
        name = in.readString();
        id = in.readString();
        availableBalance = in.readString();
        balance = in.readString();
        last4Digits = in.readString();
        int currencyTypeIndex = in.readInt();
        // -1 restores null. Any other number picks that ordinal, so 0 gives the first declared
        // CurrencyType, and an index outside the enum throws ArrayIndexOutOfBoundsException.
        currencyType = (currencyTypeIndex == -1) ? null : AccountSummary.CurrencyType.values()[currencyTypeIndex];
        int accountTypeIndex = in.readInt();
        accountType = (accountTypeIndex == -1) ? null : AccountSummary.AccountType.values()[accountTypeIndex];
        // Any non-zero byte reads back as true.
        depositOnly = in.readByte() != 0;
        deduct = in.readByte() != 0;
        internetTransactionsAllowed = in.readByte() != 0;
        allowTextAlerts = in.readByte() != 0;
        visaStatus = in.readString();
        visaStatusErrorMessage = in.readString();
    }
}
