/*
 * Holds the two navigation actions out of the welcome-customer screen, one to can't-login and one
 * to create-or-resume. Each is an argument-free ActionOnlyNavDirections wrapping a
 * navigation-graph action id. The fragment reaches them through the static Companion instance,
 * whose private constructor keeps it the only one.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

public final class ApplicationWelcomeCustomerFragmentDirections {

    public static final class Companion {
        private Companion() {}

        public final NavDirections actionApplicationWelcomeCustomerFragmentToApplicationCantLoginFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationWelcomeCustomerFragment_to_applicationCantLoginFragment);
        }

        public final NavDirections actionApplicationWelcomeCustomerFragmentToApplicationCreateResumeFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationWelcomeCustomerFragment_to_applicationCreateResumeFragment);
        }
    }

    public static final Companion Companion = new Companion();
}
