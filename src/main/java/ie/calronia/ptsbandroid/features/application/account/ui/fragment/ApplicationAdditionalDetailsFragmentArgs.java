/*
 * Holds the single navigation argument editMode for the additional-details screen and reads it
 * from a Bundle. editMode defaults to false when the argument is absent. Equality and hashing
 * depend only on editMode.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplicationAdditionalDetailsFragmentArgs implements NavArgs {
    @NotNull
    public static final Companion Companion = new Companion(null);
    private final boolean editMode;

    public ApplicationAdditionalDetailsFragmentArgs(boolean editMode) {
        this.editMode = editMode;
    }

    // Bit 0 of mask selects the default value of editMode
    public ApplicationAdditionalDetailsFragmentArgs(boolean editMode, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 with editMode true still yields false, while mask 0 keeps the value
        // passed in.
        this((mask & 1) != 0 ? false : editMode);
    }

    public ApplicationAdditionalDetailsFragmentArgs() {
        // Equivalent to new ApplicationAdditionalDetailsFragmentArgs(false).
        this(false, 1, (DefaultConstructorMarker)null);
    }

    public final boolean getEditMode() {
        return this.editMode;
    }

    @NotNull
    public static final ApplicationAdditionalDetailsFragmentArgs fromBundle(@NotNull Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApplicationAdditionalDetailsFragmentArgs)) {
            return false;
        } else {
            ApplicationAdditionalDetailsFragmentArgs args = (ApplicationAdditionalDetailsFragmentArgs)other;
            // Compares only editMode, matching hashCode.
            return this.editMode == args.editMode;
        }
    }

    @Override
    public int hashCode() {
        byte value = this.editMode ? (byte)1 : (byte)0;
        // Yields 1 for true and 0 for false.
        return value != 0 ? 1 : value;
    }

    @NotNull
    @Override
    public String toString() {
        return "ApplicationAdditionalDetailsFragmentArgs(editMode=" + this.editMode + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ApplicationAdditionalDetailsFragmentArgs fromBundle(@NotNull Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader so the Bundle can unparcel its contents with this app's
            // classes before any key is read.
            bundle.setClassLoader(ApplicationAdditionalDetailsFragmentArgs.class.getClassLoader());
            boolean editMode;
            // A missing key gives false, the same default as the no-argument constructor. A
            // present key is read as a boolean.
            if (bundle.containsKey("editMode")) {
                editMode = bundle.getBoolean("editMode");
            } else {
                editMode = false;
            }

            return new ApplicationAdditionalDetailsFragmentArgs(editMode);
        }
    }
}
