/*
 * Holds one emergency cash entry as fixed values (account, amount, mobile number, network, status,
 * two dates and last four digits) and moves it between Android components through a Parcel.
 * writeToParcel and the private Parcel constructor must write and read the fields in the same
 * order, and each Date travels as epoch milliseconds with -1 standing for null. equals and
 * hashCode both use all nine fields, so equal objects hash alike. The nested Status enum ties each
 * status to a numeric code that Gson reads from its string form.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

@SuppressWarnings({ "FieldCanBeLocal", "unused" })
public class EmergencyCashListDetail implements Parcelable {

    private final String accountNumber;
    // Kept as a string; this class never parses or formats it as a number.
    private final String amount;
    // Either date may be null; the Parcel form encodes null as -1.
    private final Date expiryDate;
    private final String id;
    private final String mobileNumber;
    private final String network;
    private final Date setupDate;
    // Held as a plain string and returned unchanged by getStatus; nothing in this class converts
    // it to or from Status.
    private final String status;
    private final String last4Digits;

    // Android rebuilds instances through this field, which must be public, static and named
    // CREATOR for the framework to find it.
    public static final Parcelable.Creator<EmergencyCashListDetail> CREATOR
            = new Parcelable.Creator<EmergencyCashListDetail>() {
        public EmergencyCashListDetail createFromParcel(Parcel in) {
            return new EmergencyCashListDetail(in);
        }

        // Only allocates an array of the requested size for Parcel array reads; every element
        // starts as null.
        public EmergencyCashListDetail[] newArray(int size) {
            return new EmergencyCashListDetail[size];
        }
    };

    // Objects of any other runtime class, subclasses included, never compare equal. Matching
    // objects are decided by comparing every field.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        EmergencyCashListDetail that = (EmergencyCashListDetail) o;

        return fieldEquals(accountNumber, that.accountNumber)
                && fieldEquals(amount, that.amount)
                && fieldEquals(expiryDate, that.expiryDate)
                && fieldEquals(id, that.id)
                && fieldEquals(mobileNumber, that.mobileNumber)
                && fieldEquals(network, that.network)
                && fieldEquals(setupDate, that.setupDate)
                && fieldEquals(status, that.status)
                && fieldEquals(last4Digits, that.last4Digits);
    }

    // Two nulls match, a null and a non-null never do, and otherwise the first value's equals
    // decides.
    private static boolean fieldEquals(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public String getId() {
        return id;
    }

    public String getLast4Digits() {
        return last4Digits;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNetwork() {
        return network;
    }

    public Date getSetupDate() {
        return setupDate;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // A null field adds 0. Changing this argument list changes hash values.
        return ModelsUtils.multiHashCode(
                accountNumber != null ? accountNumber.hashCode() : 0,
                amount != null ? amount.hashCode() : 0,
                expiryDate != null ? expiryDate.hashCode() : 0,
                id != null ? id.hashCode() : 0,
                mobileNumber != null ? mobileNumber.hashCode() : 0,
                network != null ? network.hashCode() : 0,
                setupDate != null ? setupDate.hashCode() : 0,
                status != null ? status.hashCode() : 0,
                last4Digits != null ? last4Digits.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Fields are joined with no separator, so the output reads like
        // accountNumber='A'amount='5'..., and a null field prints as 'null' inside its quotes.
        return "EmergencyCashListDetail{"
                + "accountNumber='" + accountNumber + "'"
                + "amount='" + amount + "'"
                + "expiryDate='" + expiryDate + "'"
                + "id='" + id + "'"
                + "mobileNumber='" + mobileNumber + "'"
                + "network='" + network + "'"
                + "setupDate='" + setupDate + "'"
                + "status='" + status + "'"
                + "last4Digits='" + last4Digits + "'"
                + "}";
    }

    /* Parcelable */

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(amount);
        // getTime gives epoch milliseconds; a null date is sent as -1 so the reader can restore
        // null.
        dest.writeLong(expiryDate != null ? expiryDate.getTime() : -1L);
        dest.writeString(id);
        dest.writeString(mobileNumber);
        dest.writeString(network);
        dest.writeLong(setupDate != null ? setupDate.getTime() : -1L);
        dest.writeString(status);
        dest.writeString(last4Digits);
    }

    /* Builders */

    public EmergencyCashListDetail(String accountNumber, String amount, Date expiryDate, String id,
                                   String mobileNumber, String network, Date setupDate, String status, String last4Digits) {
        this.accountNumber = accountNumber;
        this.amount = amount;
        this.expiryDate = expiryDate;
        this.id = id;
        this.mobileNumber = mobileNumber;
        this.network = network;
        this.setupDate = setupDate;
        this.status = status;
        this.last4Digits = last4Digits;
    }

    // Must read in writeToParcel's order exactly: two strings, a long, three strings, a long, two
    // strings. Changing one side alone shifts every later read onto the wrong field.
    private EmergencyCashListDetail(Parcel in) {
        accountNumber = in.readString();
        amount = in.readString();
        long expiryDateTime = in.readLong();
        // The -1 written for a null date becomes null again; any other value is wrapped in a new
        // Date.
        expiryDate = (expiryDateTime == -1) ? null : new Date(expiryDateTime);
        id = in.readString();
        mobileNumber = in.readString();
        network = in.readString();
        long setupDateTime = in.readLong();
        setupDate = (setupDateTime == -1) ? null : new Date(setupDateTime);
        status = in.readString();
        last4Digits = in.readString();
    }

    /* Enums */

    /**
     * Enum for status: Active(0), Cancelled(1), Expired(2), Processed(3)
     */
    public enum Status {
        /**
         * SerializedName lets Gson map the JSON value "0" to ACTIVE, and likewise for the other
         * codes; the int passed to the constructor is separate and is what getValue and fromInt
         * use.
         */
        @SerializedName("0") ACTIVE(0),
        @SerializedName("1") CANCELLED(1),
        @SerializedName("2") EXPIRED(2),
        @SerializedName("3") PROCESSED(3);

        final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans every constant in turn: fromInt(2) returns EXPIRED, and any code outside 0 to 3
         * returns null, so callers must handle null.
         */
        public static Status fromInt(int i) {
            Status[] statuses = values();
            for (Status s : statuses) {
                if (s.getValue() == i) {
                    return s;
                }
            }
            return null;
        }
    }
}
