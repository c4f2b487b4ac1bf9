/*
 * Holds one notification record as immutable fields: identifiers, a Type, event and insert dates,
 * sender and recipient, a text amount, a message, a viewed flag, and account and mobile numbers.
 * It moves between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. equals and hashCode cover the same twelve fields. The nested Type enum maps the JSON
 * strings "0" to "12" onto constants for Gson and offers fromInt for lookup by number.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class VppNotification implements Parcelable {
    private final String notificationId;
    private final String transactionId;
    /**
     * May be null; in a parcel it is stored as the constant's ordinal, or -1 when absent.
     */
    private final Type type;
    private final Date date;
    private final Date insertDate;
    private final String from;
    private final String to;
    /**
     * Kept as text exactly as supplied; nothing here parses it as a number.
     */
    private final String amount;
    private final String message;
    /**
     * Boxed, yet both constructors fill it from a primitive boolean, so through them it is never
     * null, which writeToParcel needs when it unboxes it.
     */
    private final Boolean viewed;
    private final String accountNumber;
    private final String mobileNumber;

    /**
     * Stores every argument as given; the Date objects are kept by reference, so a caller that
     * later mutates one changes this notification too.
     */
    public VppNotification(
            final String notificationId,
            final String transactionId,
            final Type type,
            final Date date,
            final Date insertDate,
            final String from,
            final String to,
            final String amount,
            final String message,
            final boolean viewed,
            final String accountNumber,
            final String mobileNumber
    ) {
        this.notificationId = notificationId;
        this.transactionId = transactionId;
        this.type = type;
        this.date = date;
        this.insertDate = insertDate;
        this.from = from;
        this.to = to;
        this.amount = amount;
        this.message = message;
        this.viewed = viewed;
        this.accountNumber = accountNumber;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public boolean equals(final Object o) {
        // Equality compares every field that hashCode combines. A new field belongs in both.
        if (this == o) return true;
        // The exact class check means an instance of a subclass never equals a plain
        // VppNotification.
        if (o == null || getClass() != o.getClass()) return false;
        VppNotification that = (VppNotification) o;
        // Enum constants are singletons, so type is compared by reference; every other field goes
        // through the null-tolerant eq helper.
        return type == that.type && eq(notificationId, that.notificationId) && eq(transactionId, that.transactionId)
                && eq(date, that.date) && eq(insertDate, that.insertDate) && eq(from, that.from) && eq(to, that.to)
                && eq(amount, that.amount) && eq(message, that.message) && eq(viewed, that.viewed)
                && eq(accountNumber, that.accountNumber) && eq(mobileNumber, that.mobileNumber);
    }

    /**
     * Two nulls count as equal and a null never equals a non-null value, so fields absent on both
     * sides still match.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public Date getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public Date getInsertDate() {
        return insertDate;
    }

    public String getMessage() {
        return message;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTo() {
        return to;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Type getType() {
        return type;
    }

    public Boolean getViewed() {
        return viewed;
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0, so equal objects, including ones with matching nulls,
        // pass identical inputs to ModelsUtils.multiHashCode.
        return ModelsUtils.multiHashCode(
                notificationId != null ? notificationId.hashCode() : 0,
                transactionId != null ? transactionId.hashCode() : 0,
                type != null ? type.hashCode() : 0,
                date != null ? date.hashCode() : 0,
                insertDate != null ? insertDate.hashCode() : 0,
                from != null ? from.hashCode() : 0,
                to != null ? to.hashCode() : 0,
                amount != null ? amount.hashCode() : 0,
                message != null ? message.hashCode() : 0,
                viewed != null ? viewed.hashCode() : 0,
                accountNumber != null ? accountNumber.hashCode() : 0,
                mobileNumber != null ? mobileNumber.hashCode() : 0
        );
    }

    @Override
    public String toString() {
        return "VppNotification{" +
                "notificationId='" + notificationId + '\'' +
                "transactionId='" + transactionId + '\'' +
                "type='" + type + '\'' +
                "date='" + date + '\'' +
                "insertDate='" + insertDate + '\'' +
                "from='" + from + '\'' +
                "to='" + to + '\'' +
                "amount='" + amount + '\'' +
                "message='" + message + '\'' +
                "viewed='" + viewed + '\'' +
                "accountNumber='" + accountNumber + '\'' +
                "mobileNumber='" + mobileNumber + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // The write order here must match the read order in the private constructor field for
        // field; adding a field to only one of them shifts every later read.
        out.writeString(notificationId);
        out.writeString(transactionId);
        // Writes the ordinal, not getValue; for this enum both agree, e.g. DECLINED is written as
        // 3, and -1 stands for a null type.
        out.writeInt(type == null ? -1 : type.ordinal());
        // date and insertDate are written as epoch milliseconds, with -1 for null.
        out.writeLong(date == null ? -1 : date.getTime());
        out.writeLong(insertDate == null ? -1 : insertDate.getTime());
        out.writeString(from);
        out.writeString(to);
        out.writeString(amount);
        out.writeString(message);
        // Written as one byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        out.writeByte((byte) (viewed ? 1 : 0));
        out.writeString(accountNumber);
        out.writeString(mobileNumber);
    }

    /**
     * Rebuilds a notification from a parcel produced by writeToParcel, reading values in the
     * identical sequence.
     */
    private VppNotification(final Parcel in) {
        this.notificationId = in.readString();
        this.transactionId = in.readString();
        int readInt = in.readInt();
        // Indexes values() by the stored ordinal, so the enum's declaration order must be the same
        // at write and read time; -1 maps back to null.
        this.type = readInt == -1 ? null : Type.values()[readInt];
        long readDate = in.readLong();
        // The -1 written for a null date turns back into null; any other value becomes a new Date
        // with those epoch milliseconds.
        this.date = readDate == -1 ? null : new Date(readDate);
        long readInsertDate = in.readLong();
        this.insertDate = readInsertDate == -1 ? null : new Date(readInsertDate);
        this.from = in.readString();
        this.to = in.readString();
        this.amount = in.readString();
        this.message = in.readString();
        this.viewed = in.readByte() != 0;
        this.accountNumber = in.readString();
        this.mobileNumber = in.readString();
    }

    /**
     * Android reads this static CREATOR field to unparcel the class; createFromParcel delegates to
     * the private constructor and newArray allocates an array of nulls of the given size.
     */
    public static final Creator<VppNotification> CREATOR = new Creator<VppNotification>() {
        @Override
        public VppNotification createFromParcel(final Parcel in) {
            return new VppNotification(in);
        }

        @Override
        public VppNotification[] newArray(final int size) {
            return new VppNotification[size];
        }
    };

    /**
     * Each constant's value equals its ordinal and its SerializedName is that number as a string,
     * so Gson reads the JSON value "7" as COLLECTABLE.
     */
    public enum Type {
        @SerializedName("0") ACCEPTED(0),
        @SerializedName("1") REJECTED(1),
        @SerializedName("2") AUTHORISED(2),
        @SerializedName("3") DECLINED(3),
        @SerializedName("4") CANCELLEDEXPIRED(4),
        @SerializedName("5") CANCELLEDEXCEEDED(5),
        @SerializedName("6") AUTHORISECOMPLETED(6),
        @SerializedName("7") COLLECTABLE(7),
        @SerializedName("8") UNCOLLECTABLECOLLECTED(8),
        @SerializedName("9") UNCOLLECTABLECANCELLED(9),
        @SerializedName("10") FAILED(10),
        @SerializedName("11") RECEIVED(11),
        @SerializedName("12") RECEIVECOMPLETED(12);

        final int value;

        Type(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans all thirteen constants for a matching value and returns null when none matches,
         * e.g. fromInt(13) or fromInt(-1).
         */
        public static Type fromInt(final int value) {
            for (final Type type : Type.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
