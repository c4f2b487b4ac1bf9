/*
 * Pairs a country's display name with its code value, as an immutable object that can travel
 * through a Parcel. equals and hashCode use both strings. The nested comparator moves the entry
 * whose value is "ie" in any letter case ahead of all others and leaves every other pair tied.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Comparator;

public class PayeeCountry implements Parcelable {

    private final String name;
    private final String value;

    public static final Parcelable.Creator<PayeeCountry> CREATOR
            = new Parcelable.Creator<PayeeCountry>() {
        public PayeeCountry createFromParcel(Parcel in) {
            return new PayeeCountry(in);
        }

        public PayeeCountry[] newArray(int size) {
            return new PayeeCountry[size];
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
        // Both name and value must match, and two null names or two null values count as equal.
        PayeeCountry other = (PayeeCountry) o;
        return (this.name == null ? other.name == null : this.name.equals(other.name))
                && (this.value == null ? other.value == null : this.value.equals(other.value));
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return ModelsUtils.multiHashCode(new int[] {
            this.name != null ? this.name.hashCode() : 0,
            this.value != null ? this.value.hashCode() : 0});
    }

    @Override
    public String toString() {
        return "CountryCode{" + "name='" + this.name + "'value='" + this.value + '\'' + '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The name is written first, then the value, and the Parcel constructor reads them in that
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public PayeeCountry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    private PayeeCountry(Parcel p) {
        this.name = p.readString();
        this.value = p.readString();
    }

    /**
     * Any country whose value is "ie" in any case sorts first, and all other pairs compare as 0.
     * With a stable sort such as List.sort, [GB, IE, FR] becomes [IE, GB, FR], and the other
     * countries keep their input order.
     */
    public static class IrelandFirstComparator implements Comparator<PayeeCountry> {

        @Override
        public int compare(PayeeCountry lhs, PayeeCountry rhs) {
            // When both sides are "ie" the result is 0. When only the left one is, it comes first
            // with -1.
            if (lhs.getValue().toLowerCase().equals("ie"))
                return rhs.getValue().toLowerCase().equals("ie") ? 0 : -1;

            // Only the right side is "ie" here, so it must come before the left one.
            if (rhs.getValue().toLowerCase().equals("ie")) {
                return 1;
            }
            return 0;
        }

    }

}
