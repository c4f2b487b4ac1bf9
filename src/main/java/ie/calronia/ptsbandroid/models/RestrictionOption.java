/*
 * Describes one option with a key, a count, a label, a description, an enforcement mode and an
 * enabled flag, all fixed at construction. The four-argument constructor fills in DONT_ENFORCE and
 * enabled; the six-argument one takes both as arguments. In a Parcel the mode travels as its
 * integer code and is mapped back through EnforcementMode.fromCode.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RestrictionOption implements Parcelable {
    private final String key;
    private final int count;
    private final String label;
    private final String description;
    private final EnforcementMode mode;
    private final boolean enabled;

    public RestrictionOption(final String key,
                             final int count,
                             final String label,
                             final String description) {
        this.key = key;
        this.count = count;
        this.label = label;
        this.description = description;
        this.mode = EnforcementMode.DONT_ENFORCE;
        this.enabled = true;
    }

    public EnforcementMode getMode() {
        return mode;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // region Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(key);
        dest.writeInt(count);
        dest.writeString(label);
        dest.writeString(description);
        // Writes the mode's code, 0 or 1. The mode must be non-null here because getCode is called
        // on it.
        dest.writeInt(mode.getCode());
        // The Parcel constructor treats only 0 as enabled, so any other value reads back as
        // disabled.
        dest.writeInt(enabled ? 0 : 1); // 0 is enabled, 1 is disabled
    }

    public RestrictionOption(final String key,
                             final int count,
                             final String label,
                             final String description,
                             final EnforcementMode mode,
                             final boolean enabled) {
        this.key = key;
        this.count = count;
        this.label = label;
        this.description = description;
        this.mode = mode;
        this.enabled = enabled;
    }

    protected RestrictionOption(final Parcel in) {
        key = in.readString();
        count = in.readInt();
        label = in.readString();
        description = in.readString();
        // fromCode returns null for any code other than 0 or 1, so an unexpected value yields a
        // null mode instead of an exception.
        mode = EnforcementMode.fromCode(in.readInt());
        enabled = in.readInt() == 0; // 0 is enabled, 1 is disabled
    }

    public static final Parcelable.Creator<RestrictionOption> CREATOR = new Parcelable.Creator<RestrictionOption>() {
        @Override
        public RestrictionOption createFromParcel(final Parcel in) {
            return new RestrictionOption(in);
        }

        @Override
        public RestrictionOption[] newArray(final int size) {
            return new RestrictionOption[size];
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
         * A linear search over values(); for example, code 1 returns ENFORCE. No exception is
         * thrown for an unmatched code.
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
