/*
 * Describes a mobile network with an id, a description, a number prefix and two boolean flags. The
 * flags mark whether the network is used for emergency cash and for mobile top-up. Instances are
 * immutable and can be passed between Android components through a Parcel. writeToParcel writes
 * three strings followed by two flag bytes, and the private Parcel constructor must read them back
 * in the same order. equals and hashCode cover all five fields, so two networks are
 * interchangeable in sets or maps only when every field matches.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileNetwork implements Parcelable {

    private final String  id;
    private final String  description;
    private final String  mobilePrefix;
    private final boolean useForEmergencyCash;
    private final boolean useForMobileTopUp;

    /**
     * Android rebuilds MobileNetwork objects through this field by name. newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<MobileNetwork> CREATOR
            = new Parcelable.Creator<MobileNetwork>() {
        public MobileNetwork createFromParcel(Parcel in) {
            return new MobileNetwork(in);
        }

        public MobileNetwork[] newArray(int size) {
            return new MobileNetwork[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MobileNetwork that = (MobileNetwork) o;

        // The cheap boolean checks run before the string comparisons. Any mismatch returns false
        // at once.
        if (this.useForEmergencyCash != that.useForEmergencyCash) {
            return false;
        }
        if (this.useForMobileTopUp != that.useForMobileTopUp) {
            return false;
        }
        // Each string field is compared null-safely: two nulls are equal, and null against a value
        // is not.
        if (this.id != null ? !this.id.equals(that.id) : that.id != null) {
            return false;
        }
        if (this.description != null ?
            !this.description.equals(that.description) :
            that.description != null) {
            return false;
        }
        return this.mobilePrefix != null ?
               this.mobilePrefix.equals(that.mobilePrefix) :
               that.mobilePrefix == null;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getMobilePrefix() {
        return this.mobilePrefix;
    }

    @Override
    public int hashCode() {
        // This is a 31-multiplier hash in declaration order, with 0 for a null string and 1 or 0
        // for each flag. For example, three null strings with both flags true give 0, 0, 0, then
        // 1, then 31 * 1 + 1 = 32.
        int result = this.id != null ? this.id.hashCode() : 0;
        result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
        result = 31 * result + (this.mobilePrefix != null ? this.mobilePrefix.hashCode() : 0);
        result = 31 * result + (this.useForEmergencyCash ? 1 : 0);
        result = 31 * result + (this.useForMobileTopUp ? 1 : 0);
        return result;
    }

    public boolean isUseForEmergencyCash() {
        return this.useForEmergencyCash;
    }

    public boolean isUseForMobileTopUp() {
        return this.useForMobileTopUp;
    }

    @Override
    public String toString() {
        return "MobileNetwork{" + "id='" + this.id + '\'' + ", description='" + this.description
            + '\'' + ", mobilePrefix='" + this.mobilePrefix + '\'' + ", useForEmergencyCash="
            + this.useForEmergencyCash + ", useForMobileTopUp=" + this.useForMobileTopUp + '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The three strings are written first, then each boolean as a single byte. Adding a field
     * means changing this method and the Parcel constructor at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(mobilePrefix);
        dest.writeByte(useForEmergencyCash ? (byte) 1 : (byte) 0);
        dest.writeByte(useForMobileTopUp ? (byte) 1 : (byte) 0);
    }

    public MobileNetwork(
            String id,
            String description,
            String mobilePrefix,
            boolean useForEmergencyCash,
            boolean useForMobileTopUp)
    {
        this.id = id;
        this.description = description;
        this.mobilePrefix = mobilePrefix;
        this.useForEmergencyCash = useForEmergencyCash;
        this.useForMobileTopUp = useForMobileTopUp;
    }

    /**
     * Reads the values in writeToParcel's order. Any nonzero byte is treated as true, so only a 0
     * byte yields false.
     */
    private MobileNetwork(Parcel p) {
        this.id = p.readString();
        this.description = p.readString();
        this.mobilePrefix = p.readString();
        this.useForEmergencyCash = p.readByte() != 0;
        this.useForMobileTopUp = p.readByte() != 0;
    }
}
