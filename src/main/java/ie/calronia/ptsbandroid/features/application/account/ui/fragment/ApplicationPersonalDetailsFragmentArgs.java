/*
 * Holds the single editMode navigation argument for the personal-details screen and rebuilds it
 * from a Bundle. editMode defaults to true whenever it is not supplied. equals and hashCode depend
 * only on that flag.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationPersonalDetailsFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private final boolean editMode;

    public final boolean getEditMode() {
        return this.editMode;
    }

    public ApplicationPersonalDetailsFragmentArgs(boolean editMode) {
        this.editMode = editMode;
    }

    // Bit 1 of mask selects the default value for editMode.
    public ApplicationPersonalDetailsFragmentArgs(boolean editMode, int mask, DefaultConstructorMarker marker) {
        // Example: the no-argument constructor passes mask 1, so its false argument is ignored and
        // editMode becomes true.
        this((mask & 1) != 0 ? true : editMode);
    }

    public static final ApplicationPersonalDetailsFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public String toString() {
        return "ApplicationPersonalDetailsFragmentArgs(editMode=" + this.editMode + ")";
    }

    @Override
    public int hashCode() {
        // The hash is 1 when editMode is true and 0 otherwise, which matches equals comparing only
        // that flag.
        int result = 0;
        if (this.editMode) {
            result = 1;
        }

        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ApplicationPersonalDetailsFragmentArgs)) {
                return false;
            }

            ApplicationPersonalDetailsFragmentArgs args = (ApplicationPersonalDetailsFragmentArgs)other;
            if (this.editMode != args.editMode) {
                return false;
            }
        }

        return true;
    }

    public ApplicationPersonalDetailsFragmentArgs() {
        this(false, 1, (DefaultConstructorMarker)null);
    }

    public static final class Companion {
        private Companion() {
        }

        public final ApplicationPersonalDetailsFragmentArgs fromBundle(Bundle bundle) {
            bundle.setClassLoader(ApplicationPersonalDetailsFragmentArgs.class.getClassLoader());
            // A missing editMode key yields true, the same default the mask constructor applies.
            return new ApplicationPersonalDetailsFragmentArgs(bundle.containsKey("editMode") ? bundle.getBoolean("editMode") : true);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
