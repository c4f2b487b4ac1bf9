package ie.calronia.ptsbandroid.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data model for an item with a relatively short title and subtitle.
 * The icon is not written to the parcel.
 */
public class NamedItem implements Parcelable {

    private Drawable icon;
    private String title;
    private String subtitle;

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The lookup key of the item: its title (e.g. a country or lookup code).
     */
    public String getKey() {
        return title;
    }

    /**
     * The lookup value of the item: its subtitle (e.g. the text shown for the key).
     */
    public String getValue() {
        return subtitle;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match NamedItem(Parcel): title first, then subtitle. The icon is
        // left out, so an item recreated from a parcel has a null icon.
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    public static final Creator<NamedItem> CREATOR = new Creator<NamedItem>() {
        @Override
        public NamedItem createFromParcel(Parcel in) {
            return new NamedItem(in);
        }

        @Override
        public NamedItem[] newArray(int size) {
            return new NamedItem[size];
        }
    };

    public NamedItem(String title, String subtitle) {
        // Null stays null; other values lose leading and trailing whitespace, e.g. "  Savings  "
        // becomes "Savings".
        this.title = title == null ? null : title.trim();
        this.subtitle = subtitle == null ? null : subtitle.trim();
        this.icon = null;
    }

    public NamedItem(String title, String subtitle, Drawable icon) {
        this.title = title == null ? null : title.trim();
        this.subtitle = subtitle == null ? null : subtitle.trim();
        this.icon = icon;
    }

    /**
     * No trim happens here. The values written were already trimmed by a public constructor, and
     * the fields have no setters.
     */
    private NamedItem(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
    }
}
