/*
 * Supplies the single navigation action from identity-document choice to confirm-personal-details
 * as an argument-free ActionOnlyNavDirections. Callers reach it through the static Companion
 * instance, whose private constructor makes it the only one.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

public final class ApplicationVerifyIdentityFragmentDirections {

    public static final class Companion {
        private Companion() {}

        public final NavDirections actionApplicationVerifyIdentityFragmentToApplicationConfirmPersonalDetailsFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationVerifyIdentityFragment_to_applicationConfirmPersonalDetailsFragment);
        }
    }

    public static final Companion Companion = new Companion();
}
