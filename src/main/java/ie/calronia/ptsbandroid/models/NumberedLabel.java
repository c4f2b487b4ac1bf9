/*
 * An immutable pair of an int and a label string that can be passed through a Parcel.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("WeakerAccess")
public class NumberedLabel implements Parcelable {

    private final int number;
    private final String label;

    public NumberedLabel(final int number, final String label) {
        this.number = number;
        this.label = label;
    }

    public int getNumber() {
        return number;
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
        // The label is written before the number, the reverse of the field declaration order, and
        // the Parcel constructor reads them in this same order. Changing the order on only one
        // side would misread both values.
        dest.writeString(label);
        dest.writeInt(number);
    }

    private NumberedLabel(final Parcel in) {
        label = in.readString();
        number = in.readInt();
    }

    public static final Creator<NumberedLabel> CREATOR = new Creator<NumberedLabel>() {
        @Override
        public NumberedLabel createFromParcel(final Parcel in) {
            return new NumberedLabel(in);
        }

        @Override
        public NumberedLabel[] newArray(final int size) {
            return new NumberedLabel[size];
        }
    };

    // endregion
}
