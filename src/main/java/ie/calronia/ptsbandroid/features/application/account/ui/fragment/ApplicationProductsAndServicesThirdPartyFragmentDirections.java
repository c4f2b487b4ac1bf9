/*
 * Supplies the single navigation target that leaves the third-party consent screen, the terms and
 * conditions step, as an ActionOnlyNavDirections holding just the action id.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationProductsAndServicesThirdPartyFragmentDirections {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final NavDirections actionApplicationProductsAndServicesThirdPartyFragmentToApplicationTermsAndConditionsFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationProductsAndServicesThirdPartyFragment_to_applicationTermsAndConditionsFragment);
        }

        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is ignored and only lets the
         * static field create the instance.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
