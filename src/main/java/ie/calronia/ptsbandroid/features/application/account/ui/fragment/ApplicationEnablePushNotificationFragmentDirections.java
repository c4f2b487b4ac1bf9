/*
 * Navigation directions from the push-notification step to the device-registered step, carrying
 * one boolean, pushNotificationConsent. The companion method wraps that flag in a private
 * NavDirections. That object returns a fixed action id and builds a new Bundle on each
 * getArguments call. Equality and hash both depend only on the flag.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationEnablePushNotificationFragmentDirections {
	public static final Companion Companion = new Companion(null);

	/**
	 * Value object for the one action; two instances with the same flag are equal.
	 */
	private static final class ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment implements NavDirections {
		private final boolean pushNotificationConsent;
		@Override
		public int getActionId() {
			return R.id.action_applicationEnablePushNotificationFragment_to_applicationDeviceRegisteredFragment;
		}

		@Override
		public Bundle getArguments() {
			Bundle result = new Bundle();
			// The key string must match the argument name the receiving destination reads.
			result.putBoolean("pushNotificationConsent", this.pushNotificationConsent);
			return result;
		}

		@Override
		public int hashCode() {
			// The hash is 1 for true and 0 for false; the following check leaves a true value at
			// 1.
			int result = this.pushNotificationConsent ? 1 : 0;
			if (result != 0) {
				result = 1;
			}

			return result;
		}

		@Override
		public boolean equals(Object other) {
			if(this == other) {
				return true;
			} else if(!(other instanceof ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment)) {
				return false;
			} else {
				ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment action = (ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment)other;
				// Compares only the flag, since the action id is fixed for this class.
				return this.pushNotificationConsent == action.pushNotificationConsent;
			}
		}

		@Override
		public String toString() {
			return "ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment(pushNotificationConsent=" + this.pushNotificationConsent + ")";
		}

		public ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment(boolean pushNotificationConsent) {
			this.pushNotificationConsent = pushNotificationConsent;
		}

		// Bit 0 of the mask selects the default consent value (true)
		public ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment(boolean pushNotificationConsent, int defaultsMask, DefaultConstructorMarker marker) {
			// Example: a mask of 1 or 3 has bit 0 set, so consent becomes true whatever was
			// passed; a mask of 0 or 2 keeps the passed value.
			this((defaultsMask & 1) != 0 ? true : pushNotificationConsent);
		}

		public ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment() {
			// A mask of 1 makes the no-argument constructor produce consent true; the false passed
			// in is ignored.
			this(false, 1, null);
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public final NavDirections actionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment(boolean pushNotificationConsent) {
			// Returns a new directions object for each call, with the given consent stored as-is.
			return new ActionApplicationEnablePushNotificationFragmentToApplicationDeviceRegisteredFragment(pushNotificationConsent);
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
