/*
 * Holds one immutable travel entry: an ID, a country, arrival and leaving dates kept as plain
 * strings, and a contact number. Android can pass it between components as a Parcel. Instances are
 * built directly through the public constructor or wrap. Otherwise writeToParcel and the private
 * Parcel constructor act as a matched pair, driven through CREATOR.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TravelNote implements Parcelable {

    private final String ID;
    private final String country;
    private final String contactNumber;
    private final String dateArriving;
    private final String dateLeaving;


    /**
     * The parameters put both dates before the contact number, which differs from the field and
     * parcel order, so callers must follow this signature.
     */
    public TravelNote(String ID, String country, String dateArriving, String dateLeaving, String contactNumber) {
        this.ID = ID;
        this.country = country;
        this.dateArriving = dateArriving;
        this.dateLeaving = dateLeaving;
        this.contactNumber = contactNumber;
    }

    /**
     * Returns a new instance holding the same five values; the strings themselves are shared
     * because String is immutable.
     */
    public static TravelNote wrap(TravelNote travelNote) {
        return new TravelNote(travelNote.ID, travelNote.country, travelNote.dateArriving, travelNote.dateLeaving,
                travelNote.contactNumber);
    }

    public String getID() {
        return ID;
    }

    public String getCountry() {
        return country;
    }

    public String getDateArriving() {
        return dateArriving;
    }

    public String getDateLeaving() {
        return dateLeaving;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * Reads in exactly the order writeToParcel writes: ID, country, contactNumber, then the two
     * dates. Reordering either side would load values into the wrong fields.
     */
    private TravelNote(Parcel in) {
        ID = in.readString();
        country = in.readString();
        contactNumber = in.readString();
        dateArriving = in.readString();
        dateLeaving = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(country);
        parcel.writeString(contactNumber);
        parcel.writeString(dateArriving);
        parcel.writeString(dateLeaving);
    }

    public static final Parcelable.Creator<TravelNote> CREATOR = new Parcelable.Creator<TravelNote>() {
        @Override
        public TravelNote createFromParcel(Parcel source) {
            return new TravelNote(source);
        }

        @Override
        public TravelNote[] newArray(int size) {
            return new TravelNote[size];
        }
    };
}
