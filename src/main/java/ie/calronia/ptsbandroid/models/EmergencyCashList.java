/*
 * Pairs a label with a list of API EmergencyCashListDetail entries and passes both through a
 * Parcel, details first and label second.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.EmergencyCashListDetail;

import java.util.ArrayList;
import java.util.List;

public class EmergencyCashList implements Parcelable {

    /**
     * The initial empty list matters only for the Parcel constructor, which fills it through
     * readTypedList. The public constructor replaces it with the caller's list and keeps that list
     * by reference.
     */
    private List<EmergencyCashListDetail> details = new ArrayList<>();
    private String label;

    public EmergencyCashList(final String label, final List<EmergencyCashListDetail> details) {
        this.label = label;
        this.details = details;
    }

    public List<EmergencyCashListDetail> getDetails() {
        return details;
    }

    public String getLabel() {
        return label;
    }

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written before the label, so the Parcel constructor must read the details first.
        dest.writeTypedList(details);
        dest.writeString(label);
    }

    private EmergencyCashList(final Parcel in) {
        in.readTypedList(details, EmergencyCashListDetail.CREATOR);
        label = in.readString();
    }

    public static final Creator<EmergencyCashList> CREATOR = new Creator<EmergencyCashList>() {
        @Override
        public EmergencyCashList createFromParcel(final Parcel source) {
            return new EmergencyCashList(source);
        }

        @Override
        public EmergencyCashList[] newArray(final int size) {
            return new EmergencyCashList[size];
        }
    };

    // endregion
}
