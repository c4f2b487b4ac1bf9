/*
 * Holds the navigation arguments of the regulatory details screen, which consist of one editMode
 * flag that defaults to false. Instances come from a Bundle through fromBundle or from the
 * constructors. They compare by value, so equal flags give equal objects.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationRegulatoryDetailsFragmentArgs implements NavArgs {

    public static final Companion Companion = new Companion(null);

    private final boolean editMode;

    public ApplicationRegulatoryDetailsFragmentArgs(boolean editMode) {
        this.editMode = editMode;
    }

    // Bit 0 of the mask selects the default value of editMode
    public ApplicationRegulatoryDetailsFragmentArgs(boolean editMode, int defaultsMask, DefaultConstructorMarker $constructor_marker) {
        // E.g. (true, 1, null) yields editMode false, while (true, 0, null) keeps true.
        this((defaultsMask & 1) != 0 ? false : editMode);
    }

    public ApplicationRegulatoryDetailsFragmentArgs() {
        // Passes mask 1, so the first argument is ignored and editMode takes its default of false.
        this(false, 1, null);
    }

    public static final ApplicationRegulatoryDetailsFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final boolean getEditMode() {
        return this.editMode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApplicationRegulatoryDetailsFragmentArgs)) {
            return false;
        }
        ApplicationRegulatoryDetailsFragmentArgs args = (ApplicationRegulatoryDetailsFragmentArgs) other;
        return this.editMode == args.editMode;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: true hashes to 1 and false to 0.
        return this.editMode ? 1 : 0;
    }

    @Override
    public String toString() {
        return "ApplicationRegulatoryDetailsFragmentArgs(" + "editMode=" + this.editMode + ")";
    }

    public static final class Companion {
        public final ApplicationRegulatoryDetailsFragmentArgs fromBundle(Bundle bundle) {
            // The class loader is set before reading, as the Bundle may still need to unparcel its
            // contents.
            bundle.setClassLoader(ApplicationRegulatoryDetailsFragmentArgs.class.getClassLoader());
            boolean editMode;
            // A missing key falls back to false rather than failing, so callers may leave the flag
            // out.
            if (bundle.containsKey("editMode")) {
                editMode = bundle.getBoolean("editMode");
            } else {
                editMode = false;
            }

            return new ApplicationRegulatoryDetailsFragmentArgs(editMode);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
