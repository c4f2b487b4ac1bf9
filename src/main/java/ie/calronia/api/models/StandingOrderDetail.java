/*
 * Describes one standing order: its payee, next payment date, reference, frequency, source
 * account, amount and account codes. Frequency and order type arrive from JSON as the string codes
 * "0" to "8" and "0" to "1", which map to enums. Instances are immutable, and equals and hashCode
 * cover all fifteen fields. Unlike StandardTransaction, the date and both enums go into the Parcel
 * through Java serialization rather than as numbers, and writeToParcel and the Parcel constructor
 * must still keep the same field order.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class StandingOrderDetail implements Parcelable {

    private final Type type;

    private final String name;

    private final Date nextPaymentDate;

    private final String reference;

    private final Frequency frequency;

    /**
     * Because this is an int, it is compared with == and passed straight into the hash instead of
     * being null-checked.
     */
    private final int period;

    private final String fromAccountNumber;

    private final String maskedFromAccountNumber;

    private final String amount;

    /**
     * The annotation fixes the JSON key for this field, and bic and iban below do the same.
     */
    @SerializedName("PANumber")
    private final String paNumber;

    private final String primaryNumber;

    @SerializedName("BIC")
    private final String bic;

    @SerializedName("IBAN")
    private final String iban;

    private final String personalMessage;

    private final String numberOfPayments;

    public enum Frequency {
        @SerializedName("0")
        DAILY(0),

        @SerializedName("1")
        WEEKLY(1),

        @SerializedName("2")
        FORTNIGHLY(2),

        @SerializedName("3")
        MONTHLY(3),

        @SerializedName("4")
        QUARTERLY(4),

        @SerializedName("5")
        HALF_YEARLY(5),

        @SerializedName("6")
        ANNUALLY(6),

        @SerializedName("7")
        EVERY_X_DAY(7),

        @SerializedName("8")
        EVERY_X_MONTH(8);

        final int value;

        /**
         * Scans the constants in declaration order and returns the first whose value matches, or
         * null when none does. So fromInt(9) or fromInt(-1) gives null, and callers must check for
         * it.
         */
        public static Frequency fromInt(int value) {
            for (Frequency f : Frequency.values()) {
                if (f.getValue() == value) {
                    return f;
                }
            }

            return null;
        }

        Frequency(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Uses the same scheme as Frequency with two codes: "0" or 0 for ORDINARY, and "1" or 1 for
     * LOAN.
     */
    public enum Type {
        @SerializedName("0")
        ORDINARY(0),

        @SerializedName("1")
        LOAN(1);

        final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any int other than 0 or 1, for example fromInt(2).
         */
        public static Type fromInt(int value) {
            for (Type t : Type.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }

            return null;
        }
    }

    /**
     * The parameter order differs from the field declaration order, with type near the end, so
     * pass arguments by this signature, not by the field list.
     */
    public StandingOrderDetail(String name,
                               Date nextPaymentDate,
                               String reference,
                               Frequency frequency,
                               int period,
                               String fromAccountNumber,
                               String maskedFromAccountNumber,
                               String amount,
                               Type type,
                               String paNumber,
                               String primaryNumber,
                               String bic,
                               String iban,
                               String personalMessage,
                               String numberOfPayments) {

        this.name = name;
        this.nextPaymentDate = nextPaymentDate;
        this.reference = reference;
        this.frequency = frequency;
        this.period = period;
        this.fromAccountNumber = fromAccountNumber;
        this.maskedFromAccountNumber = maskedFromAccountNumber;
        this.amount = amount;
        this.type = type;
        this.paNumber = paNumber;
        this.primaryNumber = primaryNumber;
        this.bic = bic;
        this.iban = iban;
        this.personalMessage = personalMessage;
        this.numberOfPayments = numberOfPayments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality compares every field that hashCode combines, so equal instances share a hash.
        if (o == null || getClass() != o.getClass()) return false;
        StandingOrderDetail that = (StandingOrderDetail) o;
        // The int period is compared first. Each eq call then treats two nulls as equal, and the
        // enums compare by identity through their equals.
        return period == that.period
                && eq(name, that.name)
                && eq(nextPaymentDate, that.nextPaymentDate)
                && eq(reference, that.reference)
                && eq(frequency, that.frequency)
                && eq(fromAccountNumber, that.fromAccountNumber)
                && eq(maskedFromAccountNumber, that.maskedFromAccountNumber)
                && eq(amount, that.amount)
                && eq(type, that.type)
                && eq(paNumber, that.paNumber)
                && eq(primaryNumber, that.primaryNumber)
                && eq(bic, that.bic)
                && eq(iban, that.iban)
                && eq(personalMessage, that.personalMessage)
                && eq(numberOfPayments, that.numberOfPayments);
    }

    /**
     * Null matches only null; otherwise the first argument's equals decides.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAmount() {
        return amount;
    }

    public String getBic() {
        return bic;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public String getFromAccountNumber() {
        return fromAccountNumber;
    }

    public String getIban() {
        return iban;
    }

    public String getMaskedFromAccountNumber() {
        return maskedFromAccountNumber;
    }

    public String getName() {
        return name;
    }

    public Date getNextPaymentDate() {
        return nextPaymentDate;
    }

    public String getNumberOfPayments() {
        return numberOfPayments;
    }

    public String getPaNumber() {
        return paNumber;
    }

    public int getPeriod() {
        return period;
    }

    public String getPersonalMessage() {
        return personalMessage;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public String getReference() {
        return reference;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // A null reference contributes 0 and period contributes its own value, in the same order
        // as the constructor parameters.
        return ModelsUtils.multiHashCode(name != null ? name.hashCode() : 0,
                nextPaymentDate != null ? nextPaymentDate.hashCode() : 0,
                reference != null ? reference.hashCode() : 0,
                frequency != null ? frequency.hashCode() : 0,
                period,
                fromAccountNumber != null ? fromAccountNumber.hashCode() : 0,
                maskedFromAccountNumber != null ? maskedFromAccountNumber.hashCode() : 0,
                amount != null ? amount.hashCode() : 0,
                type != null ? type.hashCode() : 0,
                paNumber != null ? paNumber.hashCode() : 0,
                primaryNumber != null ? primaryNumber.hashCode() : 0,
                bic != null ? bic.hashCode() : 0,
                iban != null ? iban.hashCode() : 0,
                personalMessage != null ? personalMessage.hashCode() : 0,
                numberOfPayments != null ? numberOfPayments.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Each field is appended as name='value' in constructor order, and a null value prints as
        // null.
        final StringBuilder sb = new StringBuilder("InternalTransferDailyLimitResponse{");
        sb.append("name='").append(name).append('\'');
        sb.append("nextPaymentDate='").append(nextPaymentDate).append('\'');
        sb.append("reference='").append(reference).append('\'');
        sb.append("frequency='").append(frequency).append('\'');
        sb.append("period='").append(period).append('\'');
        sb.append("fromAccountNumber='").append(fromAccountNumber).append('\'');
        sb.append("maskedFromAccountNumber='").append(maskedFromAccountNumber).append('\'');
        sb.append("amount='").append(amount).append('\'');
        sb.append("type='").append(type).append('\'');
        sb.append("paNumber='").append(paNumber).append('\'');
        sb.append("primaryNumber='").append(primaryNumber).append('\'');
        sb.append("bic='").append(bic).append('\'');
        sb.append("iban='").append(iban).append('\'');
        sb.append("personalMessage='").append(personalMessage).append('\'');
        sb.append("numberOfPayments='").append(numberOfPayments).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The Date goes through writeSerializable, so the matching read must cast readSerializable
        // back to Date. Frequency and Type below take the same path, since Java enums are
        // Serializable.
        dest.writeSerializable(this.nextPaymentDate);
        dest.writeString(this.reference);
        dest.writeSerializable(this.frequency);
        // period is the only int written, so readInt must sit at the same position in the reader.
        dest.writeInt(this.period);
        dest.writeString(this.fromAccountNumber);
        dest.writeString(this.maskedFromAccountNumber);
        dest.writeString(this.amount);
        dest.writeSerializable(this.type);
        dest.writeString(this.paNumber);
        dest.writeString(this.primaryNumber);
        dest.writeString(this.bic);
        dest.writeString(this.iban);
        dest.writeString(this.personalMessage);
        dest.writeString(this.numberOfPayments);
    }

    /**
     * Must read in exactly the order writeToParcel writes: name, date, reference, frequency,
     * period, then the remaining strings. A mismatch shifts later values into the wrong fields or
     * makes a cast fail.
     */
    protected StandingOrderDetail(Parcel in) {
        this.name = in.readString();
        // The cast must name the same type that writeSerializable stored at this position, or it
        // throws ClassCastException.
        this.nextPaymentDate = (Date) in.readSerializable();
        this.reference = in.readString();
        this.frequency = (Frequency) in.readSerializable();
        this.period = in.readInt();
        this.fromAccountNumber = in.readString();
        this.maskedFromAccountNumber = in.readString();
        this.amount = in.readString();
        this.type = (Type) in.readSerializable();
        this.paNumber = in.readString();
        this.primaryNumber = in.readString();
        this.bic = in.readString();
        this.iban = in.readString();
        this.personalMessage = in.readString();
        this.numberOfPayments = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling, and
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<StandingOrderDetail> CREATOR = new Creator<StandingOrderDetail>() {
        @Override
        public StandingOrderDetail createFromParcel(Parcel source) {
            return new StandingOrderDetail(source);
        }

        @Override
        public StandingOrderDetail[] newArray(int size) {
            return new StandingOrderDetail[size];
        }
    };
}
