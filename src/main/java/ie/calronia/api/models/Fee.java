/*
 * Holds a fee amount and currency code, filled by Gson from the Amount and Currency JSON keys or
 * by the constructor. It formats the fee for display and carries it across a Parcel as a float
 * followed by a string.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Fee implements Parcelable {

    @SerializedName("Amount")
    private float mAmount;

    @SerializedName("Currency")
    private String mCurrency;

    public float getAmount() {
        return mAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getFormattedString() {
        String symbol = "";
        if ("EUR".equals(mCurrency)) {
            symbol = "\u20ac";
        }

        // Whole amounts drop the decimals: 5.0 in EUR gives €5 and 5.5 gives €5.50; other currency
        // codes get no symbol, so 5.0 gives 5. String.format uses the default locale, so the
        // decimal separator can vary.
        if (mAmount == (int) mAmount) {
            return String.format("%s%d", symbol, (int) mAmount);
        }

        return String.format("%s%.2f", symbol, mAmount);
    }

    @Override
    public String toString() {
        return String.format("Fee: %.2f %s", mAmount, mCurrency);
    }

    /* Parcelable */

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(mAmount);
        out.writeString(mCurrency);
    }

    public static final Parcelable.Creator<Fee> CREATOR
            = new Parcelable.Creator<Fee>() {
        public Fee createFromParcel(Parcel in) {
            return new Fee(in);
        }

        public Fee[] newArray(int size) {
            return new Fee[size];
        }
    };

    /* Builders */

    public Fee(float amount, String currency) {
        mAmount = amount;
        mCurrency = currency;
    }

    private Fee(Parcel in) {
        mAmount = in.readFloat();
        mCurrency = in.readString();
    }
}
