/*
 * Holds an account offered for selection as three immutable strings: the last four digits, the
 * full account number and the account name. Gson fills the fields through their SerializedName
 * keys. Instances cross a Parcel as those three strings in a fixed order, through CREATOR and the
 * protected Parcel constructor. hashCode substitutes 0 for any null field.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class EligibleAccount implements Parcelable {
    /**
     * The m-prefixed Java names differ from the JSON keys, so each field needs its SerializedName
     * for Gson to fill it.
     */
    @SerializedName("Last4Digits")
    private final String mLast4Digits;

    @SerializedName("AccountNumber")
    private final String mAccountNumber;

    @SerializedName("AccountName")
    private final String mAccountName;

    public EligibleAccount(String last4Digits, String accountNumber, String accountName) {
        mLast4Digits = last4Digits;
        mAccountNumber = accountNumber;
        mAccountName = accountName;
    }

    /**
     * Two accounts are equal only when the last four digits, the account number and the account
     * name all match. Each field of this instance is dereferenced, so none may be null when
     * equals is called.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        EligibleAccount eligibleAccount = (EligibleAccount) obj;
        if(!mLast4Digits.equals(eligibleAccount.getLast4Digits()))
            return false;
        if(!mAccountNumber.equals(eligibleAccount.mAccountNumber))
            return false;
        if(!mAccountName.equals(eligibleAccount.mAccountName))
            return false;

        return true;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public String getLast4Digits() {
        return mLast4Digits;
    }

    /**
     * Hashes the same three fields that equals compares, with null counting as 0, so equal
     * accounts always produce the same hash.
     */
    @Override
    public int hashCode() {

        return ModelsUtils.multiHashCode(
                (mLast4Digits != null) ? mLast4Digits.hashCode() : 0,
                (mAccountNumber != null) ? mAccountNumber.hashCode() : 0,
                (mAccountName != null) ? mAccountName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EligibleAccount {" +
                ", last4Digits = " + mLast4Digits +
                ", accountNumber = " + mAccountNumber +
                "', accountName = " + mAccountName +
                "'}";
    }

    /**
     * Writes the three strings in the order the Parcel constructor reads them. Changing one side
     * without the other shifts every value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLast4Digits);
        dest.writeString(this.mAccountNumber);
        dest.writeString(this.mAccountName);
    }

    /**
     * Protected rather than private, so a subclass can also rebuild itself from a Parcel. CREATOR
     * uses it for this class.
     */
    protected EligibleAccount(Parcel in) {
        this.mLast4Digits = in.readString();
        this.mAccountNumber = in.readString();
        this.mAccountName = in.readString();
    }

    public static final Parcelable.Creator<EligibleAccount> CREATOR = new Parcelable.Creator<EligibleAccount>() {
        @Override
        public EligibleAccount createFromParcel(Parcel source) {
            return new EligibleAccount(source);
        }

        @Override
        public EligibleAccount[] newArray(int size) {
            return new EligibleAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
