/*
 * Shows a loading spinner for the app-to-app flow and hides it once an error is shown as a dialog.
 * The binding is created in onCreateView and cleared in onDestroyView, so view access is valid
 * only between those two calls.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ie.calronia.ptsbandroid.binding.AppLoaderBinding;
import ie.calronia.ptsbandroid.features.capture.screen.CaptureDialogConfig;

import java.util.Objects;

/**
 * Loading fragment which shows a spinner.
 */
public final class A2ALoaderFragment extends A2ABaseFragment {
	/**
	 * Non-null only while the fragment's view exists.
	 */
	private AppLoaderBinding binding;

	/**
	 * Throws NullPointerException instead of returning null once the view has been destroyed.
	 */
	@NonNull
	private final AppLoaderBinding getBinding() {
		AppLoaderBinding appLoaderBinding = this.binding;
		Objects.requireNonNull(appLoaderBinding); return appLoaderBinding;
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		this.binding = AppLoaderBinding.inflate(inflater, container, false);
		return getBinding().getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.binding = null;
	}

	/**
	 * Show error.
	 * When the error is shown as a dialog, the spinner will be hidden.
	 */
	@Override
	protected void showError(@NonNull CaptureDialogConfig error) {
		super.showError(error);
		if (getBinding() != null) {
			// Only the DIALOG mode hides the spinner; any other display mode leaves it spinning
			// behind the error.
			if (error.getMode() == CaptureDialogConfig.DisplayMode.DIALOG) {
				this.getBinding().vSpinner.setVisibility(View.GONE);
			}

		}
	}
}
