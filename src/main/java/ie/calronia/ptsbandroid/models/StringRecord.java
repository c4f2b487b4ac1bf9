/*
 * An immutable record of five strings, known only by position, that can be passed through a
 * Parcel.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("WeakerAccess")
public class StringRecord implements Parcelable {

    private final String first;
    private final String second;
    private final String third;
    private final String fourth;
    private final String fifth;

    /**
     * Values are stored as given, and any of them may be null; Parcel.writeString and readString
     * carry null through unchanged.
     */
    public StringRecord(String first, String second, String third, String fourth, String fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public String getFirst() {
        return first;
    }

    public String getFourth() {
        return fourth;
    }

    public String getThird() {
        return third;
    }

    public String getFifth() {
        return fifth;
    }

    public String getSecond() {
        return second;
    }

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written first to fifth, and the Parcel constructor reads them in the same order. The
        // getters are declared in a different order, which has no effect on the format.
        dest.writeString(first);
        dest.writeString(second);
        dest.writeString(third);
        dest.writeString(fourth);
        dest.writeString(fifth);
    }

    /**
     * The reads must match the writes one for one; a new field would have to be added at the same
     * position on both sides.
     */
    private StringRecord(final Parcel in) {
        first = in.readString();
        second = in.readString();
        third = in.readString();
        fourth = in.readString();
        fifth = in.readString();
    }

    public static final Creator<StringRecord> CREATOR = new Creator<StringRecord>() {
        @Override
        public StringRecord createFromParcel(final Parcel in) {
            return new StringRecord(in);
        }

        @Override
        public StringRecord[] newArray(final int size) {
            return new StringRecord[size];
        }
    };

    // endregion
}
