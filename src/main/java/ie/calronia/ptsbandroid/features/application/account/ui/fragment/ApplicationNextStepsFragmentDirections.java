/*
 * Supplies the navigation actions that lead away from the next-steps screen, each as a
 * NavDirections carrying only an action id from the navigation graph and no arguments. Callers
 * reach them through the static Companion instance; the marker-taking Companion constructor only
 * forwards to the private one.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationNextStepsFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Each call builds a new ActionOnlyNavDirections, so the destination receives an empty
         * argument bundle and must rely on its own defaults.
         */
        public final NavDirections actionApplicationNextStepsFragmentToApplicationAdditionalDetailsFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationNextStepsFragment_to_applicationAdditionalDetailsFragment);
        }

        public final NavDirections actionApplicationNextStepsFragmentToApplicationVerifyIdentityFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationNextStepsFragment_to_applicationVerifyIdentityFragment);
        }

        public final NavDirections actionApplicationNextStepsFragmentToApplicationAddressDetailsFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationNextStepsFragment_to_applicationAddressDetailsFragment);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
