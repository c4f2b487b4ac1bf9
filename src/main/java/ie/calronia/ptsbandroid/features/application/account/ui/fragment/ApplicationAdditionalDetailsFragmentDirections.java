/*
 * Supplies the one navigation action from the additional-details screen to the regulatory-details
 * screen.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ApplicationAdditionalDetailsFragmentDirections {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public static NavDirections actionApplicationAdditionalDetailsFragmentToApplicationRegulatoryDetailsFragment() {
            // Action-only directions carry no argument Bundle; the destination is fully defined by
            // the action id in the navigation graph.
            return new ActionOnlyNavDirections(R.id.action_applicationAdditionalDetailsFragment_to_applicationRegulatoryDetailsFragment);
        }
    }
}
