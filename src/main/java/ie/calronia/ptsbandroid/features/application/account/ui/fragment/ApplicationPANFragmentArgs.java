/*
 * Holds the two navigation arguments for the PAN screen, a non-null stage and a reset flag, and
 * rebuilds them from a Bundle. A missing stage defaults to CREATE and a missing flag defaults to
 * false. equals and hashCode compare both values, so two instances with the same stage and flag
 * are interchangeable.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationPANFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private final ApplicationPANFragment.PANStage panStage;
    private final boolean isPanReset;

    public final ApplicationPANFragment.PANStage getPanStage() {
        return this.panStage;
    }

    public final boolean isPanReset() {
        return this.isPanReset;
    }

    public ApplicationPANFragmentArgs(ApplicationPANFragment.PANStage panStage, boolean isPanReset) {
        this.panStage = panStage;
        this.isPanReset = isPanReset;
    }

    // Bits set in mask select the default value for the matching argument.
    public ApplicationPANFragmentArgs(ApplicationPANFragment.PANStage panStage, boolean isPanReset, int mask, DefaultConstructorMarker marker) {
        // Example: the no-argument constructor passes mask 3 (binary 11), so both bits are set and
        // it yields stage CREATE and reset false whatever values were passed in.
        this((mask & 1) != 0 ? ApplicationPANFragment.PANStage.CREATE : panStage, (mask & 2) != 0 ? false : isPanReset);
    }

    public static final ApplicationPANFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public String toString() {
        return "ApplicationPANFragmentArgs(panStage=" + this.panStage + ", isPanReset=" + this.isPanReset + ")";
    }

    @Override
    public int hashCode() {
        // With stage hash h, the result is 31·h + 1 when reset and 31·h when not, so changing
        // either field usually changes the hash.
        int result = this.panStage.hashCode();
        result *= 31;
        boolean reset = this.isPanReset;
        int resetHash;
        if (reset) {
            resetHash = 1;
        } else {
            resetHash = 0;
        }

        return result + resetHash;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ApplicationPANFragmentArgs) {
                ApplicationPANFragmentArgs args = (ApplicationPANFragmentArgs)other;
                // Stages are enum constants, so reference comparison is enough.
                if (this.panStage == args.panStage) {
                    if (this.isPanReset == args.isPanReset) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public ApplicationPANFragmentArgs() {
        this((ApplicationPANFragment.PANStage)null, false, 3, (DefaultConstructorMarker)null);
    }

    public static final class Companion {
        private Companion() {
        }

        public final ApplicationPANFragmentArgs fromBundle(Bundle bundle) {
            // The class loader is set before reading so that the stored enum value can be
            // deserialized with this app's classes.
            bundle.setClassLoader(ApplicationPANFragmentArgs.class.getClassLoader());
            ApplicationPANFragmentArgs args;
            ApplicationPANFragment.PANStage panStage;
            if (bundle.containsKey("panStage")) {
                // This check always passes for an enum stage, because every Java enum is
                // Serializable.
                if (!Parcelable.class.isAssignableFrom(ApplicationPANFragment.PANStage.class) && !Serializable.class.isAssignableFrom(ApplicationPANFragment.PANStage.class)) {
                    throw new UnsupportedOperationException(ApplicationPANFragment.PANStage.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                // If the key is present but holds null, the next check throws instead of silently
                // falling back to CREATE.
                panStage = (ApplicationPANFragment.PANStage)bundle.get("panStage");
                if (panStage == null) {
                    throw new IllegalArgumentException("Argument \"panStage\" is marked as non-null but was passed a null value.");
                }

                args = new ApplicationPANFragmentArgs(panStage, bundle.containsKey("isPanReset") ? bundle.getBoolean("isPanReset") : false);
            } else {
                // Only the stage key's absence, not a null value, selects the CREATE default. The
                // reset flag is read with the same false default on both branches.
                panStage = ApplicationPANFragment.PANStage.CREATE;
                args = new ApplicationPANFragmentArgs(panStage, bundle.containsKey("isPanReset") ? bundle.getBoolean("isPanReset") : false);
            }

            return args;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
