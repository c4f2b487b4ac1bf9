/*
 * Holds one integer key and text value pair, read by Gson from the JSON names "Key" and "Value"
 * and passed between Android components as a Parcelable. Both equality and hashing depend on both
 * parts.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AcceptableDocument implements Parcelable {

    @SerializedName("Key")
    private final int mKey;

    @SerializedName("Value")
    private final String mValue;

    public AcceptableDocument(int key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AcceptableDocument that = (AcceptableDocument) o;
        // The int key is compared first as the cheap check. The value is then compared by calling
        // equals on mValue itself, so this expects mValue to be non-null.
        if (mKey != that.getKey()) {
            return false;
        }
        return mValue.equals(that.getValue());
    }

    public int getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public int hashCode() {
        // The result works out to key * 961 + value hash. For key 2 and a value hashing to 5:
        // 2*31=62, 62*31=1922, plus 5 gives 1927.
        int result = mKey;
        result = 31 * result;
        result = 31 * result + mValue.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AcceptableDocument{" +
                "key='" + mKey + '\'' +
                ", value='" + mValue +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the reading constructor below: the int first, then the
        // string.
        dest.writeInt(mKey);
        dest.writeString(mValue);
    }

    private AcceptableDocument(final Parcel in) {
        mKey = in.readInt();
        mValue = in.readString();
    }

    public static final Parcelable.Creator<AcceptableDocument> CREATOR = new Parcelable.Creator<AcceptableDocument>() {
        @Override
        public AcceptableDocument createFromParcel(final Parcel source) {
            return new AcceptableDocument(source);
        }

        @Override
        public AcceptableDocument[] newArray(final int size) {
            return new AcceptableDocument[size];
        }
    };
}
