/*
 * Pairs a feature key with a flag saying whether that feature is available, and carries the pair
 * across a Parcel as a string followed by one byte. equals and hashCode both use the key and the
 * flag. The nested Feature enum maps numeric feature codes to constants.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a feature and indicates if it is available.
 */
public class FeatureStatus implements Parcelable {

    private final String mKey;
    private final boolean mIsAvailable;

    public static final Parcelable.Creator<FeatureStatus> CREATOR
            = new Parcelable.Creator<FeatureStatus>() {
        public FeatureStatus createFromParcel(Parcel in) {
            return new FeatureStatus(in);
        }

        public FeatureStatus[] newArray(int size) {
            return new FeatureStatus[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class check has to run first: && stops at the first false, so the casts below only
        // run once o is known to be a FeatureStatus.
        return !((o == null) || (getClass() != o.getClass()))
                && mKey.equals(((FeatureStatus) o).getKey())
                && mIsAvailable == ((FeatureStatus) o).isAvailable();
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public int hashCode() {
        // Worked example: with key hash h, the result is 31 * 31 * h + 1 when available and 31 *
        // 31 * h when not, with int overflow wrapping.
        int result = mKey.hashCode();
        result = 31 * result;
        result = 31 * result + (mIsAvailable ? 1 : 0);
        return result;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    @Override
    public String toString() {
        return "FeatureService{"
                + "key='" + mKey + "', "
                + "value='" + mIsAvailable + "}";
    }

    /* Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        // The flag is sent as byte 1 or 0; the Parcel constructor reads any non-zero byte as true.
        dest.writeByte((byte) (mIsAvailable ? 1 : 0));
    }

    /* Builders */

    public FeatureStatus(String key, boolean isAvailable) {
        mKey = key;
        mIsAvailable = isAvailable;
    }

    private FeatureStatus(Parcel in) {
        mKey = in.readString();
        mIsAvailable = in.readByte() != 0;
    }

    /* Enums */

    /**
     * Enum for types of features provided in responses and their respective values.
     */
    public enum Feature {
        DOCUMENT_UPLOAD(1),
        DEVICE_ENROLMENT(4);

        final int value;

        Feature(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Matches on the numeric value, not the ordinal: fromInt(4) gives DEVICE_ENROLMENT, while
         * 2, 3 or any unlisted code gives null.
         */
        public static Feature fromInt(int i) {
            Feature[] feats = Feature.values();
            for (Feature j : feats) {
                if (j.value == i) {
                    return j;
                }
            }
            return null;
        }
    }
}
