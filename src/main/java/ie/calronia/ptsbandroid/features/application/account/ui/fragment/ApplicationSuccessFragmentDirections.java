/*
 * Supplies the single navigation action out of the success screen as an argument-free
 * ActionOnlyNavDirections for a navigation-graph action id. The static Companion instance lets
 * Java callers write ApplicationSuccessFragmentDirections.Companion.action…().
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

public final class ApplicationSuccessFragmentDirections {

    public static final class Companion {
        private Companion() {}

        public final NavDirections actionApplicationSuccessFragmentToApplicationAccountFeaturesFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationSuccessFragment_to_applicationAccountFeaturesFragment);
        }
    }

    public static final Companion Companion = new Companion();
}
