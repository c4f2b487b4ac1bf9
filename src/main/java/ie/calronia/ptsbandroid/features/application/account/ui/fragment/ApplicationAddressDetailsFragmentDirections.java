/*
 * Supplies the two navigation actions leaving the address-details screen: one for non-Irish
 * residents and one for the documents-accepted screen.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ApplicationAddressDetailsFragmentDirections {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public static NavDirections actionApplicationAddressDetailsFragmentToApplicationNotIEResidentFragment() {
            // Carries no arguments. The action id alone picks the destination defined in the
            // navigation graph.
            return new ActionOnlyNavDirections(R.id.action_applicationAddressDetailsFragment_to_applicationNotIEResidentFragment);
        }

        @NotNull
        public static NavDirections actionApplicationAddressDetailsFragmentToApplicationDocumentsAcceptedFragment() {
            // Also argument-free. The caller chooses between this action and the non-resident one.
            return new ActionOnlyNavDirections(R.id.action_applicationAddressDetailsFragment_to_applicationDocumentsAcceptedFragment);
        }
    }
}
