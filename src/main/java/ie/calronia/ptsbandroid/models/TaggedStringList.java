/*
 * Pairs a label with a list of strings, treats two instances as equal when both values match, and
 * passes them through a Parcel with the label first.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TaggedStringList implements Parcelable {

    private String label;
    /**
     * Starts empty so the Parcel constructor has a list for readStringList to fill. The public
     * constructor replaces it with the caller's list by reference, so later changes to that list
     * show through getItems.
     */
    private ArrayList<String> items = new ArrayList<>();

    public TaggedStringList(final String label, final ArrayList<String> items) {
        this.label = label;
        this.items = items;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof TaggedStringList)) return false;

        TaggedStringList that = (TaggedStringList) o;

        // Handles null on both fields: two instances with null labels and equal items are equal.
        // Items compare with List.equals, so their order matters.
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        return !(items != null ? !items.equals(that.items) : that.items != null);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, using the usual 31 multiplier, so equal objects
        // get equal hashes. A null field counts as 0.
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(label);
        dest.writeStringList(items);
    }

    private TaggedStringList(final Parcel in) {
        label = in.readString();
        in.readStringList(items);
    }

    public static final Creator<TaggedStringList> CREATOR = new Creator<TaggedStringList>() {
        @Override
        public TaggedStringList createFromParcel(final Parcel in) {
            return new TaggedStringList(in);
        }

        @Override
        public TaggedStringList[] newArray(final int size) {
            return new TaggedStringList[size];
        }
    };

    // endregion

}
