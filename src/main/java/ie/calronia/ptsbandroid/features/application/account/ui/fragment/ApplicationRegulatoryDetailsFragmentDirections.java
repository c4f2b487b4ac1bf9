/*
 * Supplies the one navigation target that leaves the regulatory details screen, the summary step,
 * as an ActionOnlyNavDirections with no arguments.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationRegulatoryDetailsFragmentDirections {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * Declared static inside Companion, so it can be called on the class without going through
         * the shared Companion instance.
         */
        public static NavDirections actionApplicationRegulatoryDetailsFragmentToApplicationSummaryFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationRegulatoryDetailsFragment_to_applicationSummaryFragment);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
