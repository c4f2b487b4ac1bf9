/*
 * Holds one pair of amount strings, an amount and its charge amount, as an immutable value that
 * Android can parcel. Both strings are written and read in the same order through writeToParcel,
 * CREATOR and the private Parcel constructor. equals and hashCode treat two null strings as
 * matching.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.util.ModelsUtils;

public class EmergencyCashAmountsDetail implements Parcelable {

    public static final Parcelable.Creator<EmergencyCashAmountsDetail> CREATOR = new Parcelable.Creator<EmergencyCashAmountsDetail>() {
        @Override
        public EmergencyCashAmountsDetail createFromParcel(Parcel source) {
            return new EmergencyCashAmountsDetail(source);
        }

        @Override
        public EmergencyCashAmountsDetail[] newArray(int size) {
            return new EmergencyCashAmountsDetail[size];
        }
    };
    /**
     * Amounts are kept as strings exactly as received. Nothing here parses them or checks them as
     * numbers.
     */
    private final String amount;
    private final String chargeAmount;

    public EmergencyCashAmountsDetail(String amount, String chargeAmount) {
        this.amount = amount;
        this.chargeAmount = chargeAmount;
    }

    /**
     * Compares both strings, so any added field must go into equals and hashCode
     * too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EmergencyCashAmountsDetail other = (EmergencyCashAmountsDetail) obj;
        return (amount != null ? amount.equals(other.amount) : other.amount == null)
                && (chargeAmount != null ? chargeAmount.equals(other.chargeAmount) : other.chargeAmount == null);
    }

    public String getAmount() {
        return amount;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    @Override
    public int hashCode() {

        // A null field contributes 0, which matches equals treating two nulls as equal, so equal
        // details always hash alike.
        return ModelsUtils.multiHashCode(
                (amount != null) ? amount.hashCode() : 0,
                (chargeAmount != null) ? chargeAmount.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Produces output such as EmergencyCashAmountsDetail{amount='50'chargeAmount='2'}, with no
        // separator between the two entries.
        return "EmergencyCashAmountsDetail{" +
                "amount='" + amount + "'" +
                "chargeAmount='" + chargeAmount + "'" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader expects amount first and then chargeAmount, so both sides must change
        // together.
        dest.writeString(this.amount);
        dest.writeString(this.chargeAmount);
    }

    private EmergencyCashAmountsDetail(Parcel in) {
        this.amount = in.readString();
        this.chargeAmount = in.readString();
    }
}
