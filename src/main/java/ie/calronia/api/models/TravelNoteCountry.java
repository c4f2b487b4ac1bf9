/*
 * Pairs a country's display name with its code as an immutable, parcelable value. toString returns
 * only the name, so anything that renders items through toString shows the name and hides the
 * code.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TravelNoteCountry implements Parcelable {

    private final String countryName;
    private final String countryCode;

    /**
     * Private, so outside this class instances come only from wrap or from a Parcel through
     * CREATOR.
     */
    private TravelNoteCountry(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    /**
     * Hands out the same CREATOR object as the public static field.
     */
    public static Parcelable.Creator<TravelNoteCountry> getCREATOR() {
        return CREATOR;
    }

    public static TravelNoteCountry wrap(TravelNoteCountry travelNoteCountry) {
        return new TravelNoteCountry(travelNoteCountry.countryName, travelNoteCountry.countryCode);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public String toString() {
        return countryName;
    }

    /**
     * Must read the name first and the code second, matching the order writeToParcel writes them.
     */
    private TravelNoteCountry(Parcel in) {
        countryName = in.readString();
        countryCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(countryName);
        parcel.writeString(countryCode);
    }

    /**
     * Android looks up this public static field by name when rebuilding instances from a Parcel.
     */
    public static final Parcelable.Creator<TravelNoteCountry> CREATOR = new Parcelable.Creator<TravelNoteCountry>() {
        @Override
        public TravelNoteCountry createFromParcel(Parcel source) {
            return new TravelNoteCountry(source);
        }

        @Override
        public TravelNoteCountry[] newArray(int size) {
            return new TravelNoteCountry[size];
        }
    };
}
