/*
 * Holds one direct debit as an immutable value: identifying strings, presentation and refusal
 * dates kept both as Date objects and as separate strings, refusal counters and two display flags.
 * Instances come from the public constructor or from a Parcel through CREATOR, which calls the
 * private Parcel constructor, and writeToParcel must emit fields in exactly the order that
 * constructor reads them back. equals and hashCode cover the same 21 fields, with the null-safe
 * helper same handling the object fields, so equal records always hash alike. All fields are final
 * and are assigned once, in one of the two constructors.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class DirectDebitRecord implements Parcelable {
    /**
     * Android finds this by the name CREATOR when unparcelling. createFromParcel delegates to the
     * private Parcel constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<DirectDebitRecord> CREATOR = new Parcelable.Creator<DirectDebitRecord>() {
        @Override
        public DirectDebitRecord createFromParcel(Parcel source) {
            return new DirectDebitRecord(source);
        }

        @Override
        public DirectDebitRecord[] newArray(int size) {
            return new DirectDebitRecord[size];
        }
    };
    private final String id;
    private final String name;
    private final String fromAccountNumber;
    private final String originator;
    private final String originatorNumber;
    private final String reference;
    private final String tradingAs;
    private final String primaryNumber;
    private final String paymentAuthorisation;
    /**
     * Gson reads and writes this field under the key IsSepaDD. The other fields carry no
     * annotation, so their keys follow whatever naming policy the Gson instance uses.
     */
    @SerializedName("IsSepaDD")
    private final boolean isSepaDD;
    /**
     * Each of the three Date fields has a String partner below. The constructor stores both as
     * given, and nothing in this class derives one from the other, so the two can disagree.
     */
    private final Date lastPresented;
    private final Date nextPresented;
    private final Date lastRefusal;
    private final String lastPresentedDate;
    private final String nextPresentedDate;
    private final String lastRefusalDate;
    /**
     * The counters are taken unchanged from the constructor, crossed through a Parcel as ints and
     * hashed by their int value.
     */
    private final int numberOfRefusalsRemaining;
    private final int numberOfRefusalsProcessed;
    private final int numberPaymentsToBeRefused;
    private final String maskedFromAccount;
    private final boolean showRefusalsRemaining;

    /**
     * Assigns every argument straight to its field without validation. Any String or Date may be
     * null, and equals, hashCode, toString and the Parcel round trip all accept that.
     */
    public DirectDebitRecord(String id, String name, String fromAccountNumber, String originator, String originatorNumber, String reference, String tradingAs, String primaryNumber, String paymentAuthorisation, boolean isSepaDD, Date lastPresented, Date nextPresented, Date lastRefusal, String lastPresentedDate, String nextPresentedDate, String lastRefusalDate, int numberOfRefusalsRemaining, int numberOfRefusalsProcessed, int numberPaymentsToBeRefused, String maskedFromAccount, boolean showRefusalsRemaining) {
        this.id = id;
        this.name = name;
        this.fromAccountNumber = fromAccountNumber;
        this.originator = originator;
        this.originatorNumber = originatorNumber;
        this.reference = reference;
        this.tradingAs = tradingAs;
        this.primaryNumber = primaryNumber;
        this.paymentAuthorisation = paymentAuthorisation;
        this.isSepaDD = isSepaDD;
        this.lastPresented = lastPresented;
        this.nextPresented = nextPresented;
        this.lastRefusal = lastRefusal;
        this.lastPresentedDate = lastPresentedDate;
        this.nextPresentedDate = nextPresentedDate;
        this.lastRefusalDate = lastRefusalDate;
        this.numberOfRefusalsRemaining = numberOfRefusalsRemaining;
        this.numberOfRefusalsProcessed = numberOfRefusalsProcessed;
        this.numberPaymentsToBeRefused = numberPaymentsToBeRefused;
        this.maskedFromAccount = maskedFromAccount;
        this.showRefusalsRemaining = showRefusalsRemaining;
    }

    /**
     * Equality compares every field one by one. Any new field must be added here and in hashCode
     * as well.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DirectDebitRecord other = (DirectDebitRecord) obj;
        // The primitive fields are compared first, so a mismatched flag or counter returns false
        // before any object comparison runs.
        return isSepaDD == other.isSepaDD
                && showRefusalsRemaining == other.showRefusalsRemaining
                && numberOfRefusalsRemaining == other.numberOfRefusalsRemaining
                && numberOfRefusalsProcessed == other.numberOfRefusalsProcessed
                && numberPaymentsToBeRefused == other.numberPaymentsToBeRefused
                && same(id, other.id)
                && same(name, other.name)
                && same(fromAccountNumber, other.fromAccountNumber)
                && same(originator, other.originator)
                && same(originatorNumber, other.originatorNumber)
                && same(reference, other.reference)
                && same(tradingAs, other.tradingAs)
                && same(primaryNumber, other.primaryNumber)
                && same(paymentAuthorisation, other.paymentAuthorisation)
                && same(lastPresented, other.lastPresented)
                && same(nextPresented, other.nextPresented)
                && same(lastRefusal, other.lastRefusal)
                && same(lastPresentedDate, other.lastPresentedDate)
                && same(nextPresentedDate, other.nextPresentedDate)
                && same(lastRefusalDate, other.lastRefusalDate)
                && same(maskedFromAccount, other.maskedFromAccount);
    }

    /**
     * Null-safe comparison used by equals: two nulls match, a null never matches a non-null, and
     * otherwise a.equals(b) decides. For the Date fields this means equal millisecond values.
     */
    private static boolean same(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }

    public String getFromAccountNumber() {
        return fromAccountNumber;
    }

    public String getId() {
        return id;
    }

    public Date getLastPresented() {
        return lastPresented;
    }

    public String getLastPresentedDate() {
        return lastPresentedDate;
    }

    public Date getLastRefusal() {
        return lastRefusal;
    }

    public String getLastRefusalDate() {
        return lastRefusalDate;
    }

    public String getMaskedFromAccount() {
        return maskedFromAccount;
    }

    public String getName() {
        return name;
    }

    public Date getNextPresented() {
        return nextPresented;
    }

    public String getNextPresentedDate() {
        return nextPresentedDate;
    }

    public int getNumberOfRefusalsProcessed() {
        return numberOfRefusalsProcessed;
    }

    public int getNumberOfRefusalsRemaining() {
        return numberOfRefusalsRemaining;
    }

    public int getNumberPaymentsToBeRefused() {
        return numberPaymentsToBeRefused;
    }

    public String getOriginator() {
        return originator;
    }

    public String getOriginatorNumber() {
        return originatorNumber;
    }

    public String getPaymentAuthorisation() {
        return paymentAuthorisation;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public String getReference() {
        return reference;
    }

    public String getTradingAs() {
        return tradingAs;
    }

    @Override
    public int hashCode() {
        // Each object field contributes its own hashCode, or 0 when null. Each boolean contributes
        // 1 or 0, and each counter its int value, all in declaration order.
        // ModelsUtils.multiHashCode combines the 21 values. Every field that equals compares
        // appears here, which keeps equal records hashing alike.
        return ModelsUtils.multiHashCode(
                (id != null) ? id.hashCode() : 0,
                (name != null) ? name.hashCode() : 0,
                (fromAccountNumber != null) ? fromAccountNumber.hashCode() : 0,
                (originator != null) ? originator.hashCode() : 0,
                (originatorNumber != null) ? originatorNumber.hashCode() : 0,
                (reference != null) ? reference.hashCode() : 0,
                (tradingAs != null) ? tradingAs.hashCode() : 0,
                (primaryNumber != null) ? primaryNumber.hashCode() : 0,
                (paymentAuthorisation != null) ? paymentAuthorisation.hashCode() : 0,
                (isSepaDD) ? 1 : 0,
                (lastPresented != null) ? lastPresented.hashCode() : 0,
                (nextPresented != null) ? nextPresented.hashCode() : 0,
                (lastRefusal != null) ? lastRefusal.hashCode() : 0,
                (lastPresentedDate != null) ? lastPresentedDate.hashCode() : 0,
                (nextPresentedDate != null) ? nextPresentedDate.hashCode() : 0,
                (lastRefusalDate != null) ? lastRefusalDate.hashCode() : 0,
                numberOfRefusalsRemaining,
                numberOfRefusalsProcessed,
                numberPaymentsToBeRefused,
                (maskedFromAccount != null) ? maskedFromAccount.hashCode() : 0,
                (showRefusalsRemaining) ? 1 : 0);
    }

    public boolean isSepaDD() {
        return isSepaDD;
    }

    public boolean isShowRefusalsRemaining() {
        return showRefusalsRemaining;
    }

    @Override
    public String toString() {
        // Concatenates every field as name='value' with no separator between entries, for example
        // id='7'name='abc'. Null fields print as null.
        return "DirectDebitRecord{" +
                "id='" + id + "'" +
                "name='" + name + "'" +
                "fromAccountNumber='" + fromAccountNumber + "'" +
                "originator='" + originator + "'" +
                "originatorNumber='" + originatorNumber + "'" +
                "reference='" + reference + "'" +
                "tradingAs='" + tradingAs + "'" +
                "primaryNumber='" + primaryNumber + "'" +
                "paymentAuthorisation='" + paymentAuthorisation + "'" +
                "isSepaDD='" + isSepaDD + "'" +
                "lastPresented='" + lastPresented + "'" +
                "nextPresented='" + nextPresented + "'" +
                "lastRefusal='" + lastRefusal + "'" +
                "lastPresentedDate='" + lastPresentedDate + "'" +
                "nextPresentedDate='" + nextPresentedDate + "'" +
                "lastRefusalDate='" + lastRefusalDate + "'" +
                "numberOfRefusalsRemaining='" + numberOfRefusalsRemaining + "'" +
                "numberOfRefusalsProcessed='" + numberOfRefusalsProcessed + "'" +
                "numberPaymentsToBeRefused='" + numberPaymentsToBeRefused + "'" +
                "maskedFromAccount='" + maskedFromAccount + "'" +
                "showRefusalsRemaining='" + showRefusalsRemaining + "'" +
                "}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record writes no file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The private Parcel constructor reads the same
        // fields in the same sequence, so adding, removing or reordering a field must be done in
        // both places, or every later value lands in the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.fromAccountNumber);
        dest.writeString(this.originator);
        dest.writeString(this.originatorNumber);
        dest.writeString(this.reference);
        dest.writeString(this.tradingAs);
        dest.writeString(this.primaryNumber);
        dest.writeString(this.paymentAuthorisation);
        // Booleans travel as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSepaDD ? (byte) 1 : (byte) 0);
        // Dates travel as epoch milliseconds, and -1 is written when the Date is null. For
        // example, a Date of 1000 ms writes 1000 and reads back as new Date(1000), while null
        // writes -1 and reads back as null.
        dest.writeLong(this.lastPresented != null ? this.lastPresented.getTime() : -1);
        dest.writeLong(this.nextPresented != null ? this.nextPresented.getTime() : -1);
        dest.writeLong(this.lastRefusal != null ? this.lastRefusal.getTime() : -1);
        dest.writeString(this.lastPresentedDate);
        dest.writeString(this.nextPresentedDate);
        dest.writeString(this.lastRefusalDate);
        dest.writeInt(this.numberOfRefusalsRemaining);
        dest.writeInt(this.numberOfRefusalsProcessed);
        dest.writeInt(this.numberPaymentsToBeRefused);
        dest.writeString(this.maskedFromAccount);
        dest.writeByte(this.showRefusalsRemaining ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a record from a Parcel produced by writeToParcel, reading in that method's exact
     * order. Because it is private, CREATOR is the only route in from a Parcel.
     */
    private DirectDebitRecord(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.fromAccountNumber = in.readString();
        this.originator = in.readString();
        this.originatorNumber = in.readString();
        this.reference = in.readString();
        this.tradingAs = in.readString();
        this.primaryNumber = in.readString();
        this.paymentAuthorisation = in.readString();
        this.isSepaDD = in.readByte() != 0;
        long tmpLastPresented = in.readLong();
        // Maps the -1 marker back to null. Any other value becomes a new Date holding those
        // milliseconds.
        this.lastPresented = tmpLastPresented == -1 ? null : new Date(tmpLastPresented);
        long tmpNextPresented = in.readLong();
        this.nextPresented = tmpNextPresented == -1 ? null : new Date(tmpNextPresented);
        long tmpLastRefusal = in.readLong();
        this.lastRefusal = tmpLastRefusal == -1 ? null : new Date(tmpLastRefusal);
        this.lastPresentedDate = in.readString();
        this.nextPresentedDate = in.readString();
        this.lastRefusalDate = in.readString();
        this.numberOfRefusalsRemaining = in.readInt();
        this.numberOfRefusalsProcessed = in.readInt();
        this.numberPaymentsToBeRefused = in.readInt();
        this.maskedFromAccount = in.readString();
        this.showRefusalsRemaining = in.readByte() != 0;
    }
}
