/*
 * Builds the navigation action that carries the password chosen in step one to step two of the
 * password change flow. A caller gets it from Companion.actionToStepTwo, which returns a
 * NavDirections. Its action id selects the step-two destination, and its arguments bundle holds
 * the password under the key "newPass". ChangePasswordStepTwoFragmentArgs reads the value back out
 * of that bundle.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangePasswordStepOneFragmentDirections {
    public static final Companion Companion = new Companion(null);

    /**
     * Immutable action whose identity is its newPass string alone: equals, hashCode and toString
     * all depend only on that field, so two actions built from equal strings compare equal.
     */
    private static final class ActionDestChangePasswordStepOneFragmentToDestChangePasswordStepTwoFragment implements NavDirections {
        private final String newPass;

        public ActionDestChangePasswordStepOneFragmentToDestChangePasswordStepTwoFragment(@NotNull String newPass) {
            Intrinsics.checkNotNullParameter(newPass, "newPass");
            this.newPass = newPass;
        }

        @Override
        public int getActionId() {
            return R.id.action_destChangePasswordStepOneFragment_to_destChangePasswordStepTwoFragment;
        }

        @NotNull
        public Bundle getArguments() {
            // A new Bundle is created on every call, so a caller that changes the returned bundle
            // does not affect the bundle from a later call.
            Bundle bundle = new Bundle();
            // This key must match the one read in ChangePasswordStepTwoFragmentArgs.fromBundle,
            // or step two throws for a missing argument.
            bundle.putString("newPass", newPass);
            return bundle;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ActionDestChangePasswordStepOneFragmentToDestChangePasswordStepTwoFragment)) {
                return false;
            } else {
                ActionDestChangePasswordStepOneFragmentToDestChangePasswordStepTwoFragment action = (ActionDestChangePasswordStepOneFragmentToDestChangePasswordStepTwoFragment) other;
                if (!Intrinsics.areEqual(newPass, action.newPass)) {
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
            return "ActionDestChangePasswordStepOneFragmentToDestChangePasswordStepTwoFragment(newPass=" + newPass + ")";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final NavDirections actionToStepTwo(@NotNull String newPass) {
            Intrinsics.checkNotNullParameter(newPass, "newPass");
            return new ActionDestChangePasswordStepOneFragmentToDestChangePasswordStepTwoFragment(newPass);
        }

        /**
         * Public constructor whose marker argument is ignored; it only delegates to the private
         * constructor and is the one the static Companion field uses, passing null.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
