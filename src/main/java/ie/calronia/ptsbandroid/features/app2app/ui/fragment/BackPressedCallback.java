package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import androidx.activity.OnBackPressedCallback;

/**
 * Enabled back press callback that consumes back presses.
 *
 */
public final class BackPressedCallback extends OnBackPressedCallback {
	BackPressedCallback() {
		// Passing true makes the callback enabled from construction, so it intercepts back as soon
		// as it is added.
		super(true);
	}

	/**
	 * Does nothing, so the back press is ignored.
	 */
	@Override
	public void handleOnBackPressed() {
	}
}
