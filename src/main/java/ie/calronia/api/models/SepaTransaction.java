/*
 * Carries one Sepa transaction as an immutable value that can be passed through an Android Parcel.
 * writeToParcel writes the ten fields in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order; a change to one sequence must be
 * made to the other. The settlement date travels as epoch milliseconds, with -1 standing for a
 * missing date.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

/**
 * DTO containing details of a Sepa transaction.
 */
public class SepaTransaction implements Parcelable {
    /**
     * All ten fields are final and may be null; amount and sign are held as text, so no arithmetic
     * or rounding happens in this class.
     */
    private final String amount;
    private final String beneficiaryID;
    private final String beneficiaryName;
    private final String originatorID;
    private final String originatorName;
    private final String remittanceInfo;
    private final Date settlementDate;
    private final String sign;
    private final String transactionReference;
    private final String uniqueRef;

    /**
     * Two instances of the same class count as equal when every field matches. A new field must
     * go into both equals and hashCode.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SepaTransaction t = (SepaTransaction) o;
        return eq(amount, t.amount) && eq(beneficiaryID, t.beneficiaryID)
                && eq(beneficiaryName, t.beneficiaryName) && eq(originatorID, t.originatorID)
                && eq(originatorName, t.originatorName) && eq(remittanceInfo, t.remittanceInfo)
                && eq(settlementDate, t.settlementDate) && eq(sign, t.sign)
                && eq(transactionReference, t.transactionReference) && eq(uniqueRef, t.uniqueRef);
    }

    /**
     * Two nulls match, null against a value does not, and otherwise the first argument's equals
     * decides; for settlementDate that is Date.equals, which compares millisecond times.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAmount() {
        return amount;
    }

    public String getBeneficiaryID() {
        return beneficiaryID;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getOriginatorID() {
        return originatorID;
    }

    public String getOriginatorName() {
        return originatorName;
    }

    public String getRemittanceInfo() {
        return remittanceInfo;
    }

    public Date getSettlementDate() {
        return settlementDate;
    }

    public String getSign() {
        return sign;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    /**
     * Passes each field's hash, or 0 for a null field, to ModelsUtils.multiHashCode in declaration
     * order. It covers the same ten fields as equals, so equal transactions hash alike.
     */
    @Override public int hashCode() {
        return ModelsUtils.multiHashCode(
                amount != null ? amount.hashCode() : 0,
                beneficiaryID != null ? beneficiaryID.hashCode() : 0,
                beneficiaryName != null ? beneficiaryName.hashCode() : 0,
                originatorID != null ? originatorID.hashCode() : 0,
                originatorName != null ? originatorName.hashCode() : 0,
                remittanceInfo != null ? remittanceInfo.hashCode() : 0,
                settlementDate != null ? settlementDate.hashCode() : 0,
                sign != null ? sign.hashCode() : 0,
                transactionReference != null ? transactionReference.hashCode() : 0,
                uniqueRef != null ? uniqueRef.hashCode() : 0
                );
    }

    /**
     * Android's Parcelable machinery looks up this public static field by name to rebuild
     * instances. createFromParcel defers to the private Parcel constructor, and newArray returns
     * an array of the requested size holding only nulls.
     */
    public static final Parcelable.Creator<SepaTransaction> CREATOR = new Parcelable.Creator<SepaTransaction>() {

        public SepaTransaction createFromParcel(Parcel in) {
            return new SepaTransaction(in);
        }

        public SepaTransaction[] newArray(int size) {
            return new SepaTransaction[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor, the only kind of special content this value
     * reports.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Lists each field's value in single quotes; settlementDate is rendered through Date.toString,
     * and a null field prints as 'null'.
     */
    @Override public String toString() {
        return "SepaTransaction{" +
                "amount='" + amount + '\'' +
                "beneficiaryID='" + beneficiaryID + '\'' +
                "beneficiaryName='" + beneficiaryName + '\'' +
                "originatorID='" + originatorID + '\'' +
                "originatorName='" + originatorName + '\'' +
                "remittanceInfo='" + remittanceInfo + '\'' +
                "settlementDate='" + settlementDate + '\'' +
                "sign='" + sign + '\'' +
                "transactionReference='" + transactionReference + '\'' +
                "uniqueRef='" + uniqueRef + '\'' +
                '}';
    }

    /**
     * The write order here must equal the read order in the Parcel constructor. A Parcel stores no
     * field names, so any mismatch shifts every later value into the wrong field. The flags
     * argument is not used.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(beneficiaryID);
        dest.writeString(beneficiaryName);
        dest.writeString(originatorID);
        dest.writeString(originatorName);
        dest.writeString(remittanceInfo);
        // Converts the date to epoch milliseconds, writing -1 when it is null; for example, a date
        // of 1000 ms is written as 1000.
        dest.writeLong(settlementDate != null ? settlementDate.getTime() : -1L);
        dest.writeString(sign);
        dest.writeString(transactionReference);
        dest.writeString(uniqueRef);
    }

    /**
     * Stores each argument as given without checks; the Date is kept as the same reference the
     * caller passed.
     */
    public SepaTransaction(final String amount,
            final String beneficiaryID,
            final String beneficiaryName,
            final String originatorID,
            final String originatorName,
            final String remittanceInfo,
            final Date settlementDate,
            final String sign,
            final String transactionReference,
            final String uniqueRef) {
        this.amount = amount;
        this.beneficiaryID = beneficiaryID;
        this.beneficiaryName = beneficiaryName;
        this.originatorID = originatorID;
        this.originatorName = originatorName;
        this.remittanceInfo = remittanceInfo;
        this.settlementDate = settlementDate;
        this.sign = sign;
        this.transactionReference = transactionReference;
        this.uniqueRef = uniqueRef;
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them.
     */
    private SepaTransaction(Parcel in){
        amount = in.readString();
        beneficiaryID = in.readString();
        beneficiaryName = in.readString();
        originatorID = in.readString();
        originatorName = in.readString();
        remittanceInfo = in.readString();
        // A stored 1000 is rebuilt as new Date(1000), while the -1 that writeToParcel writes for a
        // null date turns back into null.
        long date = in.readLong();
        // -1 marks a missing settlement date
        settlementDate = date == -1L ? null : new Date(date);
        sign = in.readString();
        transactionReference = in.readString();
        uniqueRef = in.readString();
    }
}
