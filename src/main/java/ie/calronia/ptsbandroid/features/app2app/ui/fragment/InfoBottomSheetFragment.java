/*
 * Shows a bottom sheet built from A2aSharingDialogBinding whose cancel control dismisses the
 * sheet. No state is kept; the binding is local to onCreateView.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ie.calronia.ptsbandroid.binding.A2aSharingDialogBinding;

/**
 * Bottom sheet with information which the user can close.
 */
public final class InfoBottomSheetFragment extends BottomSheetDialogFragment {

	/**
	 * Close clicked.
	 *
	 * Close the fragment.
	 */
	private static final void onCloseClicked(InfoBottomSheetFragment fragment, View it) {
		fragment.dismiss();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		A2aSharingDialogBinding binding =
				A2aSharingDialogBinding.inflate(inflater, container, false);
		// The binding is not kept after this method returns, so the listener's reference to this
		// fragment is the only link the click needs.
		binding.cancel.setOnClickListener((View it) -> onCloseClicked(this, it));
		return binding.getRoot();
	}
}
