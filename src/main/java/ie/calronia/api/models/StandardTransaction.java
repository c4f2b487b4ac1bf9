/*
 * Holds one account transaction as immutable fields that Gson fills from JSON and that Android
 * passes between components as a Parcel. Amount, balance and sign stay strings exactly as
 * received, and only the date is a Date. equals and hashCode cover the same nine fields.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because
 * Parcel values carry no names.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class StandardTransaction implements Transaction, Parcelable {

    private final String amount;

    private final String description;

    private final Date date;

    private final String balance;

    private final String sign;

    @SerializedName("IsSEPA")
    private final boolean isSepa;

    @SerializedName("SEPAType")
    private final String sepaType;

    @SerializedName("SEPADate")
    private final String sepaDate;

    @SerializedName("SEPASeq")
    private final String sepaSeq;

    /**
     * Stores each argument without checks, so any reference field may be null and the caller's
     * Date object is kept as given.
     */
    public StandardTransaction(String amount,
                               String description,
                               Date date,
                               String balance,
                               String sign,
                               boolean isSepa,
                               String sepaType,
                               String sepaDate,
                               String sepaSeq) {

        this.amount = amount;
        this.description = description;
        this.date = date;
        this.balance = balance;
        this.sign = sign;
        this.isSepa = isSepa;
        this.sepaType = sepaType;
        this.sepaDate = sepaDate;
        this.sepaSeq = sepaSeq;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two instances of the same class are equal when every field that hashCode uses matches.
        if (o == null || getClass() != o.getClass()) return false;
        StandardTransaction that = (StandardTransaction) o;
        return isSepa == that.isSepa
                && fieldEquals(amount, that.amount)
                && fieldEquals(description, that.description)
                && fieldEquals(date, that.date)
                && fieldEquals(balance, that.balance)
                && fieldEquals(sign, that.sign)
                && fieldEquals(sepaType, that.sepaType)
                && fieldEquals(sepaDate, that.sepaDate)
                && fieldEquals(sepaSeq, that.sepaSeq);
    }

    /**
     * Null matches only null; otherwise the left value's equals decides, so two Dates match when
     * they hold the same millisecond.
     */
    private static boolean fieldEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Implements the single method of Transaction, so callers holding the interface type still get
     * the date.
     */
    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getSepaDate() {
        return sepaDate;
    }

    public String getSepaSeq() {
        return sepaSeq;
    }

    public String getSepaType() {
        return sepaType;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0 and the boolean contributes 1 or 0, so a transaction with
        // every reference field null still hashes without error.
        return ModelsUtils.multiHashCode(amount != null ? amount.hashCode() : 0,
                description != null ? description.hashCode() : 0,
                date != null ? date.hashCode() : 0,
                balance != null ? balance.hashCode() : 0,
                sign != null ? sign.hashCode() : 0,
                isSepa ? 1 : 0,
                sepaType != null ? sepaType.hashCode() : 0,
                sepaDate != null ? sepaDate.hashCode() : 0,
                sepaSeq != null ? sepaSeq.hashCode() : 0);
    }

    public boolean isSepa() {
        return isSepa;
    }

    @Override
    public String toString() {
        // Each field is written as name='value' in declaration order, and a null field prints as
        // null.
        final StringBuilder sb = new StringBuilder("Transaction{");
        sb.append("amount='").append(amount).append('\'');
        sb.append("description='").append(description).append('\'');
        sb.append("date='").append(date).append('\'');
        sb.append("balance='").append(balance).append('\'');
        sb.append("sign='").append(sign).append('\'');
        sb.append("isSepa='").append(isSepa).append('\'');
        sb.append("sepaType='").append(sepaType).append('\'');
        sb.append("sepaDate='").append(sepaDate).append('\'');
        sb.append("sepaSeq='").append(sepaSeq).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.description);
        // A missing date is written as -1 so the reader below can restore null; a present date is
        // written as epoch milliseconds.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.balance);
        dest.writeString(this.sign);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isSepa ? (byte) 1 : (byte) 0);
        dest.writeString(this.sepaType);
        dest.writeString(this.sepaDate);
        dest.writeString(this.sepaSeq);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Moving a line in either
     * method without the other shifts every later value into the wrong field.
     */
    protected StandardTransaction(Parcel in) {
        this.amount = in.readString();
        this.description = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.balance = in.readString();
        this.sign = in.readString();
        this.isSepa = in.readByte() != 0;
        this.sepaType = in.readString();
        this.sepaDate = in.readString();
        this.sepaSeq = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, and
     * newArray only allocates a typed array of nulls.
     */
    public static final Creator<StandardTransaction> CREATOR = new Creator<StandardTransaction>() {
        @Override
        public StandardTransaction createFromParcel(Parcel source) {
            return new StandardTransaction(source);
        }

        @Override
        public StandardTransaction[] newArray(int size) {
            return new StandardTransaction[size];
        }
    };
}
