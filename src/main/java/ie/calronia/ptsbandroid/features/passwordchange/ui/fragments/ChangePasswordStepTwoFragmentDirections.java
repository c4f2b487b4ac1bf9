/*
 * Provides the argument-free navigation action from step two to step three, through
 * Companion.actionToStepThree.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ChangePasswordStepTwoFragmentDirections {
    public static final ChangePasswordStepTwoFragmentDirections.Companion Companion = new ChangePasswordStepTwoFragmentDirections.Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        @NotNull
        public final NavDirections actionToStepThree() {
            // ActionOnlyNavDirections carries only the action id, so its arguments bundle is
            // empty; ChangePasswordStepThreeFragment reads no arguments.
            return new ActionOnlyNavDirections(R.id.action_destChangePasswordStepTwoFragment_to_destChangePasswordStepThreeFragment);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
