/*
 * Navigation directions from the contact details step to the contact permission step. The action
 * carries no arguments, so each call returns a new ActionOnlyNavDirections holding only the action
 * id. The static method and the companion give the same result.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationECContactDetailsFragmentDirections {
	public static final Companion Companion = new Companion(null);

	/**
	 * The same action as the companion's, for Kotlin callers that name it on the class.
	 */
	public static NavDirections actionApplicationEcContactDetailsFragmentToApplicationContactPermissionFragment() {
		return Companion.actionApplicationEcContactDetailsFragmentToApplicationContactPermissionFragment();
	}

	public static final class Companion {
		private Companion() {
		}

		public final NavDirections actionApplicationEcContactDetailsFragmentToApplicationContactPermissionFragment() {
			// A fresh object is built per call, so callers can't rely on getting the same instance
			// twice.
			return new ActionOnlyNavDirections(R.id.action_applicationEcContactDetailsFragment_to_applicationContactPermissionFragment);
		}

		/**
		 * Used by the static Companion field above; the marker argument is ignored.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
