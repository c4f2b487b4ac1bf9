/*
 * Models a pending card transaction with an amount kept as text, a description, a date and a
 * TransactionType. Gson fills the type from the "Type" key, and the enum constants map to
 * serialized names. For Parcel transport, the date becomes epoch milliseconds and the type becomes
 * its ordinal, each using -1 for null. The private constructor reverses both conversions in
 * writeToParcel's order. equals and hashCode use all four fields.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class PendingTransaction implements Parcelable {

    private final String          amount;
    private final String          description;
    private final Date            transactionDate;
    /**
     * Gson reads this field from the "Type" key rather than from "type".
     */
    @SerializedName("Type")
    private final TransactionType type;

    public static final Parcelable.Creator<PendingTransaction> CREATOR
            = new Parcelable.Creator<PendingTransaction>() {
        public PendingTransaction createFromParcel(Parcel in) {
            return new PendingTransaction(in);
        }

        public PendingTransaction[] newArray(int size) {
            return new PendingTransaction[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PendingTransaction that = (PendingTransaction) o;
        // The type is compared with == because each enum constant is a single instance, and two
        // null types are also equal.
        return (amount != null ? amount.equals(that.amount) : that.amount == null)
            && (description != null ? description.equals(that.description) : that.description == null)
            && (transactionDate != null ? transactionDate.equals(that.transactionDate)
                                        : that.transactionDate == null)
            && type == that.type;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public TransactionType getTransactionType() {
        return type;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(new int[] {
            amount != null ? amount.hashCode() : 0,
            description != null ? description.hashCode() : 0,
            transactionDate != null ? transactionDate.hashCode() : 0,
            type != null ? type.hashCode() : 0});
    }

    @Override
    public String toString() {
        return "VisaTransaction{" + "description='" + description + '\'' + ", amount='" + amount
            + '\'' + ", transactionDate='" + transactionDate + '\'' + ", transactionType='" + type
            + '\'' + '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(description);
        // A null date is written as -1, and any other date as its epoch milliseconds.
        dest.writeLong(transactionDate != null ? transactionDate.getTime() : -1);
        // The ordinal depends on the order in which the constants are declared, not on their value
        // field. Reordering the constants therefore changes which type a parcelled int maps back
        // to.
        dest.writeInt(type == null ? -1 : type.ordinal());
    }

    public PendingTransaction(
            String amount,
            String description,
            Date transactionDate,
            TransactionType type)
    {
        this.amount = amount;
        this.description = description;
        this.transactionDate = transactionDate;
        this.type = type;
    }

    private PendingTransaction(Parcel p) {
        this.amount = p.readString();
        this.description = p.readString();
        long transactionDateLong = p.readLong();
        // A -1 restores a null date. Any other value becomes a new Date with those milliseconds.
        this.transactionDate = transactionDateLong == -1 ? null : new Date(transactionDateLong);
        // The ordinal is used directly as an index into values(), so 0 gives PENDING, 1 gives
        // UNCLEARED and -1 gives null.
        int transactionTypeOrdinal = p.readInt();
        this.type = transactionTypeOrdinal == -1
                    ? null
                    : TransactionType.values()[transactionTypeOrdinal];
    }

    public enum TransactionType {
        /**
         * Gson maps the serialized names "0" and "1" to these constants. Each int passed to a
         * constant is its value, which fromInt searches.
         */
        @SerializedName("0") PENDING(0), @SerializedName("1") UNCLEARED(1);

        final int value;

        TransactionType(int value) {
            this.value = value;
        }

        /**
         * Scans the constants linearly and returns the first whose value matches. For example, 1
         * gives UNCLEARED, and 2 gives null because no constant carries it.
         */
        public static TransactionType fromInt(int value) {
            for (TransactionType type : TransactionType.values()) {
                if (type.getValue() == value)
                    return type;
            }

            return null;
        }

        public int getValue() {
            return value;
        }
    }
}
