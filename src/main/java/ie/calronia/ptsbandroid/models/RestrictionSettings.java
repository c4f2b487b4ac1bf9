/*
 * Holds one restriction setting: a reference, an integer type code, three text fields, an
 * enforcement mode, and active and enabled flags, all fixed at construction. The public
 * constructor always uses DONT_ENFORCE and copies its enabled argument into both active and
 * enabled. Only the Parcel constructor can produce the two flags with different values. The nested
 * EnforcementMode is a separate type from the one in RestrictionOption, with the same two codes.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RestrictionSettings implements Parcelable {

    private final String reference;
    private final int typeCode;
    private final String primaryText;
    private final String secondaryText;
    private final String tertiaryText;
    private final EnforcementMode enforcement;
    private final boolean active;
    private final boolean enabled;

    public RestrictionSettings(final String reference,
                               final int typeCode,
                               final String primaryText,
                               final String secondaryText,
                               final String tertiaryText,
                               final boolean enabled) {
        this.reference = reference;
        this.typeCode = typeCode;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.enforcement = EnforcementMode.DONT_ENFORCE;
        // active mirrors enabled at construction, but the two are still written to and read from
        // the Parcel separately.
        this.active = enabled;
        this.enabled = enabled;
    }

    public EnforcementMode getEnforcement() {
        return enforcement;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    public String getReference() {
        return reference;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    // region Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(reference);
        dest.writeInt(typeCode);
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
        dest.writeString(tertiaryText);
        // The mode goes out as its code and must be non-null here; the reader maps it back with
        // fromCode.
        dest.writeInt(enforcement.getCode());
        // Both flags use 1 for true and 0 for false, the opposite of the int encoding that
        // RestrictionOption uses for its enabled flag.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    private RestrictionSettings(final Parcel in) {
        reference = in.readString();
        typeCode = in.readInt();
        primaryText = in.readString();
        secondaryText = in.readString();
        tertiaryText = in.readString();
        // Null if the code read is neither 0 nor 1.
        enforcement = EnforcementMode.fromCode(in.readInt());
        active = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    public static final Creator<RestrictionSettings> CREATOR = new Creator<RestrictionSettings>() {
        @Override
        public RestrictionSettings createFromParcel(final Parcel in) {
            return new RestrictionSettings(in);
        }

        @Override
        public RestrictionSettings[] newArray(final int size) {
            return new RestrictionSettings[size];
        }
    };

    // endregion

    public enum EnforcementMode {
        DONT_ENFORCE(0), ENFORCE(1);

        final int code;

        EnforcementMode(final int code) {
            this.code = code;
        }

        /**
         * Code 0 gives DONT_ENFORCE, 1 gives ENFORCE, and any other code gives null.
         */
        static EnforcementMode fromCode(final int code) {
            for (EnforcementMode value : EnforcementMode.values()) {
                if (value.getCode() == code) return value;
            }
            return null; // unknown code
        }

        public int getCode() {
            return code;
        }
    }

}
