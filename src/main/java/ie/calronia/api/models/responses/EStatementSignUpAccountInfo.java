/*
 * Parcelable pairing of an account number with its e-statement sign-up status, so it can pass
 * between Android components and be compared by value. Status is an enum that Gson reads from the
 * JSON strings "0", "1" and "2", and that also maps plain ints through fromInt. Parceling writes
 * the status as a Serializable and then the number as a string, and the private Parcel constructor
 * reads them back in that same order.
 */
package ie.calronia.api.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

public class EStatementSignUpAccountInfo implements android.os.Parcelable {

    private final Status status;
    private final String accountNumber;

    /**
     * equals compares every field, so any new field must also be added to equals and hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        EStatementSignUpAccountInfo that = (EStatementSignUpAccountInfo) other;
        // Status is an enum, so comparing references is enough and handles null on either side.
        return status == that.status
                && (accountNumber != null ? accountNumber.equals(that.accountNumber)
                        : that.accountNumber == null);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(accountNumber != null ? accountNumber.hashCode() : 0,
                status != null ? status.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EStatementSignUpAccountInfo{"
             + "status='" + status + '\''
             + "accountNumber='" + accountNumber + '\''
             + '}';
    }

    public EStatementSignUpAccountInfo(Status status, String accountNumber) {
        this.status = status;
        this.accountNumber = accountNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is status then accountNumber; the Parcel constructor must read in exactly
        // this order or the fields will be misread.
        parcel.writeSerializable(this.status);
        parcel.writeString(this.accountNumber);
    }

    private EStatementSignUpAccountInfo(Parcel in) {
        this.status = (Status) in.readSerializable();
        this.accountNumber = in.readString();
    }

    public static final Parcelable.Creator<EStatementSignUpAccountInfo> CREATOR
            = new Parcelable.Creator<EStatementSignUpAccountInfo>() {
        @Override
        public EStatementSignUpAccountInfo createFromParcel(Parcel source) {
            return new EStatementSignUpAccountInfo(source);
        }

        @Override
        public EStatementSignUpAccountInfo[] newArray(int size) {
            return new EStatementSignUpAccountInfo[size];
        }
    };

    public enum Status {
        /**
         * Gson maps these JSON string values to constants through the annotations alone; the int
         * passed to each constant is not involved.
         */
        @SerializedName("0")
        NOT_ELIGIBLE(0),
        @SerializedName("1")
        SIGNED_UP(1),
        @SerializedName("2")
        NOT_SIGNED_UP(2);

        final int value;

        Status(int value) {
            this.value = value;
        }

        /**
         * Linear scan over all constants that returns null for any int without a constant:
         * fromInt(2) gives NOT_SIGNED_UP, while fromInt(3) gives null, so callers must handle
         * null.
         */
        public static Status fromInt (int value) {
            for (Status status : values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }
}
