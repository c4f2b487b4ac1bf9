/*
 * Builds a status screen from navigation arguments: an icon, an optional message, an optional
 * detail message and an optional continue button. Back presses are swallowed while the view is
 * alive, so continue is the way forward. Pressing continue turns the detail text shown on screen
 * into an error redirect and then sends the pending redirect through the shared view model.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgsLazy;

import ie.calronia.ptsbandroid.binding.App2AppStatusBinding;
import ie.calronia.ptsbandroid.features.capture.screen.A2AViewModel;
import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel;

import java.util.Objects;

import kotlin.jvm.internal.Reflection;

/**
 * Status Fragment.
 *
 */
public final class A2AStatusFragment extends A2ABaseFragment {
	private App2AppStatusBinding binding;

	/**
	 * The arguments are parsed lazily on the first getValue call; ArgumentsProvider throws at that
	 * point if the fragment has no arguments bundle.
	 */
	private final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(
			A2AStatusFragmentArgs.class), new ArgumentsProvider(this));

	/**
	 * Continue clicked.
	 *
	 * Prepares an error redirect with the sub message and sends the pending redirect.
	 *
	 */
	private static final void onContinueClicked(A2AStatusFragment fragment, App2AppStatusBinding statusBinding, View it) {
		A2AViewModel viewModel = fragment.getViewModel();
		// The redirect must be prepared before it is sent. The detail message text is read from
		// the view at click time, so it is an empty string when no detail was supplied.
		viewModel.prepareErrorRedirect(statusBinding.tvSubMessage.getText().toString(), null, "server_error");
		fragment.getViewModel().sendPendingRedirect();
	}

	@NonNull
	private final A2AStatusFragmentArgs getArgs() {
		return (A2AStatusFragmentArgs)this.args.getValue();
	}

	@NonNull
	private final App2AppStatusBinding getBinding() {
		App2AppStatusBinding app2AppStatusBinding = this.binding;
		Objects.requireNonNull(app2AppStatusBinding); return app2AppStatusBinding;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		this.binding = App2AppStatusBinding.inflate(inflater, container, false);
		// Bound to the view lifecycle owner, so the callback is removed when the view is destroyed
		// and not stacked again on each view recreation.
		requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
				new BackPressedCallback());
		App2AppStatusBinding statusBinding = getBinding();
		statusBinding.ivIcon.setImageResource(this.getArgs().getIconId());
		// Each optional view starts hidden and becomes visible only when its argument is supplied.
		statusBinding.tvMessage.setVisibility(View.GONE);
		// A message resource id wins over a message string. For example, id 0 with message "Done"
		// shows "Done", while a positive id shows that resource and ignores the string.
		if (this.getArgs().getMessageId() > 0) {
			statusBinding.tvMessage.setText(this.getArgs().getMessageId());
			statusBinding.tvMessage.setVisibility(View.VISIBLE);
		} else if (this.getArgs().getMessage() != null) {
			statusBinding.tvMessage.setText(this.getArgs().getMessage());
			statusBinding.tvMessage.setVisibility(View.VISIBLE);
		}

		statusBinding.tvSubMessage.setVisibility(View.GONE);
		if (this.getArgs().getMessageDetailId() > 0) {
			statusBinding.tvSubMessage.setText(this.getArgs().getMessageDetailId());
			statusBinding.tvSubMessage.setVisibility(View.VISIBLE);
		}

		// This check runs after the id check, so when both are given the detail string overwrites
		// the resource text.
		if (this.getArgs().getMessageDetail() != null) {
			statusBinding.tvSubMessage.setText(this.getArgs().getMessageDetail());
			statusBinding.tvSubMessage.setVisibility(View.VISIBLE);
		}

		// The button stays hidden unless a positive button text id is supplied, although the
		// listener below is still attached.
		statusBinding.btnContinue.setVisibility(View.GONE);
		if (this.getArgs().getButtonTextId() > 0) {
			statusBinding.btnContinue.setText(this.getArgs().getButtonTextId());
			statusBinding.btnContinue.setVisibility(View.VISIBLE);
		}

		statusBinding.btnContinue.setOnClickListener(
				(View view) -> onContinueClicked(this, statusBinding, view));
		return this.getBinding().getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.binding = null;
	}

	@Override
	public void loadData() {
		// Passes null where a title could go, so no title is set for this screen.
		this.getNavViewModel().setCapture(
			null,
			CaptureViewModel.NavigationBehaviour.NONE,
			A2AStatusFragment.this.getView(),
			// same as the base class, but with the last flag set
			true
		);
	}
}
