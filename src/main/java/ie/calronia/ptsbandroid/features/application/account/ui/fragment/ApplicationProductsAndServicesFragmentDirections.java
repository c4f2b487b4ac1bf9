/*
 * Supplies the two navigation targets that leave the marketing consent screen, each wrapped as an
 * ActionOnlyNavDirections that carries only an action id and no arguments.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationProductsAndServicesFragmentDirections {

    /**
     * Single shared instance through which callers reach the factory methods.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final NavDirections actionApplicationProductsAndServicesToApplicationTermsAndConditionsFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationProductsAndServices_to_applicationTermsAndConditionsFragment);
        }

        public final NavDirections actionApplicationProductsAndServicesToApplicationProductsAndServicesThirdPartyFragment() {
            return new ActionOnlyNavDirections(R.id.action_applicationProductsAndServices_to_applicationProductsAndServicesThirdPartyFragment);
        }

        private Companion() {
        }

        /**
         * Takes an unused marker parameter and only delegates to the private constructor, which
         * lets the static field above create the instance.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
