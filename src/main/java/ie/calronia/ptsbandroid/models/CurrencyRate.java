/*
 * Holds one foreign exchange rate copied from an API FxCurrency: two display strings, the buying
 * and selling note rates as doubles, a currency code, a country, and the update date and time as
 * text. Instances come from fromFxCurrency or from a Parcel. toString returns only the currency
 * code, so anything that renders the object through toString shows just that code.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.FxCurrency;

public class CurrencyRate implements Parcelable {

    /**
     * Comes from FxCurrency.ddlValue. This field, currencyText and country have no getters here
     * and are only carried through the parcel.
     */
    private String currencyValue;

    private String currencyText;

    private double buyingNoteRate;

    private double sellingNoteRate;

    private String currencyCode;

    private String country;

    private String dateUpdated;

    private String timeUpdated;

    private CurrencyRate(final String currencyValue,
                        final String currencyText,
                        final double buyingNoteRate,
                        final double sellingNoteRate,
                        final String currencyCode,
                        final String country,
                        final String dateUpdated,
                        final String timeUpdated) {
        this.currencyValue = currencyValue;
        this.currencyText = currencyText;
        this.buyingNoteRate = buyingNoteRate;
        this.sellingNoteRate = sellingNoteRate;
        this.currencyCode = currencyCode;
        this.country = country;
        this.dateUpdated = dateUpdated;
        this.timeUpdated = timeUpdated;
    }

    /**
     * Copies the fields one to one, renaming ddlValue and ddlText to currencyValue and
     * currencyText. The fxCurrency must be non-null.
     */
    public static CurrencyRate fromFxCurrency(final FxCurrency fxCurrency) {
        return new CurrencyRate(
                fxCurrency.ddlValue,
                fxCurrency.ddlText,
                fxCurrency.buyingNoteRate,
                fxCurrency.sellingNoteRate,
                fxCurrency.currencyCode,
                fxCurrency.country,
                fxCurrency.dateUpdated,
                fxCurrency.timeUpdated
        );
    }

    public double getBuyingNoteRate() {
        return buyingNoteRate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public String getTimeUpdated() {
        return timeUpdated;
    }

    public double getSellingNoteRate() {
        return sellingNoteRate;
    }

    /**
     * Only the code is printed, so two rates with the same code print identically.
     */
    @Override
    public String toString() {
        return currencyCode;
    }

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is the wire format and must match the Parcel constructor: two strings,
        // two doubles, then four strings.
        dest.writeString(currencyValue);
        dest.writeString(currencyText);
        dest.writeDouble(buyingNoteRate);
        dest.writeDouble(sellingNoteRate);
        dest.writeString(currencyCode);
        dest.writeString(country);
        dest.writeString(dateUpdated);
        dest.writeString(timeUpdated);
    }

    /**
     * Reads in the same order as writeToParcel. Reading a double where a string was written would
     * misalign every later field.
     */
    private CurrencyRate(final Parcel in) {
        currencyValue = in.readString();
        currencyText = in.readString();
        buyingNoteRate = in.readDouble();
        sellingNoteRate = in.readDouble();
        currencyCode = in.readString();
        country = in.readString();
        dateUpdated = in.readString();
        timeUpdated = in.readString();
    }

    public static final Creator<CurrencyRate> CREATOR = new Creator<CurrencyRate>() {
        @Override
        public CurrencyRate createFromParcel(final Parcel in) {
            return new CurrencyRate(in);
        }

        @Override
        public CurrencyRate[] newArray(final int size) {
            return new CurrencyRate[size];
        }
    };

    // endregion
}
