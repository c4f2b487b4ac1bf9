/*
 * Carries the criteria of one custom statement filter: a date range and a description as text, and
 * optional lower, upper and exact amounts. The amounts are boxed Doubles, so each can be null.
 * They go through the Parcel as Serializable values so that null survives the round trip. The
 * constructor stores all values as given and does no range or format checks.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines the parameters for the user-defined "custom" statement filter.
 */
public class CustomStatementFilter implements Parcelable {

    private String dateFrom;

    private String dateTo;

    private String description;

    /**
     * May be null, as may amountTo and amountExact. The getters return these as they are, so
     * callers must check for null before unboxing.
     */
    private Double amountFrom;

    private Double amountTo;

    private Double amountExact;

    /**
     * Constructor.
     */
    public CustomStatementFilter(final String dateFrom,
                                 final String dateTo,
                                 final String description,
                                 final Double amountFrom,
                                 final Double amountTo,
                                 final Double amountExact) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.description = description;
        this.amountFrom = amountFrom;
        this.amountTo = amountTo;
        this.amountExact = amountExact;
    }

    /**
     * @return the date from
     */
    public String getDateFrom() {
        return dateFrom;
    }

    /**
     * @return the date to
     */
    public String getDateTo() {
        return dateTo;
    }

    public Double getAmountExact() {
        return amountExact;
    }

    public Double getAmountFrom() {
        return amountFrom;
    }

    public Double getAmountTo() {
        return amountTo;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The output shows the dates, the description, amountFrom and amountTo; amountExact is not
     * printed.
     */
    @Override
    public String toString() {
        return "CustomStatementDataModel{\n"
                + "    dateFrom='" + dateFrom + ", \n"
                + "    dateTo='" + dateTo + ", \n"
                + "    description='" + description + ", \n"
                + "    amountFrom='" + amountFrom + ", \n"
                + "    amountTo='" + amountTo + "\n"
                + '}';
    }

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(dateFrom);
        dest.writeString(dateTo);
        dest.writeString(description);
        // writeSerializable accepts null, so an absent amount is written and read back as null
        // instead of failing.
        dest.writeSerializable(amountFrom);
        dest.writeSerializable(amountTo);
        dest.writeSerializable(amountExact);
    }

    /**
     * Reads the three strings, then the three Serializable amounts, in write order. Each cast to
     * Double holds because only a Double or null was written.
     */
    private CustomStatementFilter(final Parcel in) {
        dateFrom = in.readString();
        dateTo = in.readString();
        description = in.readString();
        amountFrom = (Double) in.readSerializable();
        amountTo = (Double) in.readSerializable();
        amountExact = (Double) in.readSerializable();
    }

    public static final Creator<CustomStatementFilter> CREATOR = new Creator<CustomStatementFilter>() {
        @Override
        public CustomStatementFilter createFromParcel(final Parcel in) {
            return new CustomStatementFilter(in);
        }

        @Override
        public CustomStatementFilter[] newArray(final int size) {
            return new CustomStatementFilter[size];
        }
    };

    // endregion
}
