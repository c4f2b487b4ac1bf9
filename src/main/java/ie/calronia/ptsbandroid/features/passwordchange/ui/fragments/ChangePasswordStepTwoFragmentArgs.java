/*
 * Typed holder for the one argument step two needs, the new password, with the code that reads it
 * from a navigation Bundle. The static fromBundle delegates to Companion.fromBundle. That method
 * throws IllegalArgumentException when the bundle lacks the "newPass" key or maps it to null;
 * otherwise it wraps the value in an immutable instance. Equality, hash code and string form all
 * depend only on newPass.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangePasswordStepTwoFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion(null);
    private final String newPass;

    public ChangePasswordStepTwoFragmentArgs(@NotNull String newPass) {
        Intrinsics.checkNotNullParameter(newPass, "newPass");
        this.newPass = newPass;
    }

    @NotNull
    public static final ChangePasswordStepTwoFragmentArgs fromBundle(@NotNull Bundle bundle) {
        return ChangePasswordStepTwoFragmentArgs.Companion.fromBundle(bundle);
    }

    @NotNull
    public final String getNewPass() {
        return newPass;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ChangePasswordStepTwoFragmentArgs)) {
            return false;
        } else {
            ChangePasswordStepTwoFragmentArgs args = (ChangePasswordStepTwoFragmentArgs) other;
            if (!Intrinsics.areEqual(newPass, args.newPass)) {
                return false;
            }
            return true;
        }
    }

    public int hashCode() {
        return newPass.hashCode();
    }

    @NotNull
    public String toString() {
        return "ChangePasswordStepTwoFragmentArgs(newPass=" + newPass + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ChangePasswordStepTwoFragmentArgs fromBundle(@NotNull Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets this class's loader on the bundle before reading, so any Parcelable values
            // inside can be unparcelled with the app's classes.
            bundle.setClassLoader(ChangePasswordStepTwoFragmentArgs.class.getClassLoader());
            // Two separate failures are reported: the key being absent, and the key being present
            // but mapped to null, as after putString("newPass", null). Both throw
            // IllegalArgumentException, each with its own message.
            if (bundle.containsKey("newPass")) {
                String newPass = bundle.getString("newPass");
                if (newPass == null) {
                    throw new IllegalArgumentException("Argument \"newPass\" is marked as non-null but was passed a null value.");
                } else {
                    return new ChangePasswordStepTwoFragmentArgs(newPass);
                }
            } else {
                throw new IllegalArgumentException("Required argument \"newPass\" is missing and does not have an android:defaultValue");
            }
        }

        /**
         * Public constructor that ignores its marker argument and delegates to the private one;
         * the static Companion field is created through it with null.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
