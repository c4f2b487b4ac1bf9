/*
 * Holds the result screen's navigation arguments, a Result and an error text, and rebuilds them
 * from a Bundle. fromBundle uses UNSUCCESSFUL when "result" is missing and an empty string when
 * "errorText" is missing. It throws if either key is present with a null value. The mask
 * constructor applies the same defaults, bit 1 for result and bit 2 for errorText, so the
 * no-argument constructor (mask 3) yields UNSUCCESSFUL and "". equals, hashCode and toString use
 * both fields.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationResultFragmentArgs implements NavArgs {
    private final ApplicationResultFragment.Result result;
    private final String errorText;
    public static final ApplicationResultFragmentArgs.Companion Companion = new ApplicationResultFragmentArgs.Companion((DefaultConstructorMarker)null);

    public ApplicationResultFragmentArgs(ApplicationResultFragment.Result result, String errorText) {
        this.result = result;
        this.errorText = errorText;
    }

    public final ApplicationResultFragment.Result getResult() {
        return this.result;
    }

    public final String getErrorText() {
        return this.errorText;
    }

    // Applies the default value for every argument whose bit is set in the mask.
    public ApplicationResultFragmentArgs(ApplicationResultFragment.Result result, String errorText, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps the given result and replaces errorText with ""; mask 1 keeps
        // errorText and uses UNSUCCESSFUL.
        this((mask & 1) != 0 ? ApplicationResultFragment.Result.UNSUCCESSFUL : result, (mask & 2) != 0 ? "" : errorText);
    }

    public ApplicationResultFragmentArgs() {
        this((ApplicationResultFragment.Result)null, (String)null, 3, (DefaultConstructorMarker)null);
    }

    public static final ApplicationResultFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public String toString() {
        return "ApplicationResultFragmentArgs(result=" + this.result + ", errorText=" + this.errorText + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as resultHash * 31 + errorText hash, matching equals, which
        // compares the same two fields.
        int resultHash = this.result.hashCode();
        return resultHash * 31 + this.errorText.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ApplicationResultFragmentArgs)) {
            return false;
        } else {
            ApplicationResultFragmentArgs args = (ApplicationResultFragmentArgs)o;
            // Enum constants are single instances, so identity decides result equality; errorText
            // goes through Intrinsics.areEqual, which also accepts nulls.
            if (this.result != args.result) {
                return false;
            } else {
                return Intrinsics.areEqual(this.errorText, args.errorText);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final ApplicationResultFragmentArgs fromBundle(Bundle bundle) {
            // Sets the class loader so values in the bundle are unmarshalled with this app's
            // classes.
            bundle.setClassLoader(ApplicationResultFragmentArgs.class.getClassLoader());
            ApplicationResultFragment.Result result;
            String errorText;
            if (bundle.containsKey("result")) {
                // Result is an enum and therefore Serializable, so this check passes and the
                // exception is not thrown.
                if (!Parcelable.class.isAssignableFrom(ApplicationResultFragment.Result.class) && !Serializable.class.isAssignableFrom(ApplicationResultFragment.Result.class)) {
                    throw new UnsupportedOperationException(ApplicationResultFragment.Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                Object value = bundle.get("result");
                if (value == null) {
                    throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
                }

                // The stored value is cast back to the enum type; a value of another type would
                // fail here with ClassCastException.
                result = (ApplicationResultFragment.Result)value;
            } else {
                result = ApplicationResultFragment.Result.UNSUCCESSFUL;
            }

            if (bundle.containsKey("errorText")) {
                // A present key mapped to null yields null here and is rejected below rather than
                // replaced by the default.
                errorText = bundle.getString("errorText");
                if (errorText == null) {
                    throw new IllegalArgumentException("Argument \"errorText\" is marked as non-null but was passed a null value.");
                }
            } else {
                errorText = "";
            }

            return new ApplicationResultFragmentArgs(result, errorText);
        }

        /**
         * Used only by the static Companion field; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
