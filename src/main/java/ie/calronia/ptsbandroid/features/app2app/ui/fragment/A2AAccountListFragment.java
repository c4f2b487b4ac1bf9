package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.general.app2app.JourneyType;
import ie.calronia.ptsbandroid.base.utils.ListDividerDecoration;
import ie.calronia.ptsbandroid.binding.FragmentApp2AppAccountListBinding;
import ie.calronia.ptsbandroid.accounts.adapter.MultiAccountAdapter;
import ie.calronia.ptsbandroid.accounts.adapter.ResultCallback;
import ie.calronia.ptsbandroid.accounts.adapter.SingleAccountAdapter;
import ie.calronia.ptsbandroid.features.capture.screen.CaptureViewModel;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

/**
 * Account list allows user to select account(s) for which App2App takes place.
 * Based on journey type (AISP/PISP) different UI will be shown
 * and different ViewModel data will be used.
 */
public final class A2AAccountListFragment extends A2ABaseFragment {
	/**
	 * Holds a value only between onCreateView and onDestroyView.
	 */
	private FragmentApp2AppAccountListBinding binding;

	/**
	 * Only the adapter for the current journey type is created. The other one stays null.
	 */
	private MultiAccountAdapter aispAdapter;

	private SingleAccountAdapter pispAdapter;

	/**
	 * Continue selected.
	 *
	 * Continues to account permissions with selected account ids.
	 */
	private static final void onAispContinueClicked(@NonNull A2AAccountListFragment fragment, View it) {
		fragment.getViewModel().getConsentInfo(fragment.aispAdapter.getSelectedIdList());
	}

	/**
	 * Continue selected.
	 *
	 * Continues to account permissions with the selected account id.
	 */
	private static final void onPispContinueClicked(@NonNull A2AAccountListFragment fragment, View it) {
		// The single selected id is wrapped in a one-element list, so both journeys use the same
		// getConsentInfo call.
		fragment.getViewModel().getConsentInfo(
				CollectionsKt.listOf(fragment.pispAdapter.getSelectedIdById()));
	}

	/**
	 * Throws NullPointerException if called before onCreateView or after onDestroyView.
	 */
	@NonNull
	private final FragmentApp2AppAccountListBinding getBinding() {
		FragmentApp2AppAccountListBinding fragmentApp2appAccountListBinding = this.binding;
		Objects.requireNonNull(fragmentApp2appAccountListBinding); return fragmentApp2appAccountListBinding;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		this.binding = FragmentApp2AppAccountListBinding.inflate(inflater, container, false);

		return getBinding().getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the view references once the view is destroyed, while the fragment itself may
		// live on.
		this.binding = null;
	}

	/**
	 * Sets up the header and error display again whenever the screen resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the header title is set again when the user returns to this
		// screen.
		loadData();
		showApplicationError();
	}

	/**
	 * Creates UI, populates data and set up listeners for actions.
	 * Based on journey type (AISP/PISP) different UI will be shown
	 * and different ViewModel data will be used.
	 *
	 * @param view The fragment's root view
	 * @param savedInstanceState The retrieved state of the fragment
	 */
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FragmentApp2AppAccountListBinding viewBinding = getBinding();
		JourneyType journeyType = getViewModel().getJourneyType();
		// When the journey type is null, no adapter is set and Continue gets no click listener. It
		// stays disabled.
		if (journeyType != null) {
			switch (journeyType) {
			case AISP:
				viewBinding.tvHeader.setText(getString(R.string.a2a_account_list_header,
						getViewModel().getTppName()));
				viewBinding.tvSubHeader.setText(getString(R.string.a2a_account_list_sub_header,
						getViewModel().getTppName()));
				aispAdapter = new MultiAccountAdapter(requireContext());
				aispAdapter.setAccounts((List) getViewModel().getAccounts().getValue());
			
				aispAdapter.setSelectionListener(new ResultCallback<String>() {

					@Override
					public void onReject(@NonNull String item) {
						A2AAccountListFragment.this.updateContinueButton();
					}

					@Override
					public void onAccept(@NonNull String item) {
						A2AAccountListFragment.this.updateContinueButton();
					}
				});
				getBinding().recyclerView.setAdapter(aispAdapter);
				viewBinding.btnContinue.setOnClickListener(
						(View view1) -> onAispContinueClicked(this, view1));
				break;
			case PISP:
				viewBinding.tvHeader.setText(getString(R.string.a2a_pisp_account_list_header));
				// The PISP journey shows no sub header.
				viewBinding.tvSubHeader.setVisibility(View.GONE);
				pispAdapter = new SingleAccountAdapter(requireContext());
				// The adapter is attached before its listener is set. Selection events only affect
				// the button once the listener is in place.
				pispAdapter.setAccounts((List)getViewModel().getAccounts().getValue());
				getBinding().recyclerView.setAdapter(pispAdapter);
				pispAdapter.setSelectionListener(new ResultCallback<String>() {

					@Override
					public void onReject(@NonNull String item) {
						A2AAccountListFragment.this.updateContinueButton();
					}

					@Override
					public void onAccept(@NonNull String item) {
						A2AAccountListFragment.this.updateContinueButton();
					}
				});
				viewBinding.btnContinue.setOnClickListener(
						(View view1) -> onPispContinueClicked(this, view1));
			}
		}

		RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		viewBinding.recyclerView.setLayoutManager(linearLayoutManager);
		viewBinding.recyclerView.addItemDecoration(
				new ListDividerDecoration(
						getContext(), R.color.field_section_border));

		// Continue starts disabled. It changes only when a selection callback calls
		// updateContinueButton.
		viewBinding.btnContinue.setEnabled(false);
		viewBinding.btnCancel.setEnabled(true);
		// Cancel is enabled for both journeys, and also when the journey type is null.
		viewBinding.btnCancel.setOnClickListener((View view1) -> {
			A2AAccountListFragment.this.getViewModel().cancelAuthorization();
		});
	}

	/**
	 * Sets the journey header title for this screen.
	 */
	@Override
	public void loadData() {
		CaptureViewModel.setCaptureDefault(getNavViewModel(), R.string.a2a_accounts_title,
				CaptureViewModel.NavigationBehaviour.NONE, this.getView(), false, 8, (Object) null);
	}

	/**
	 * Enables the Continue button when at least one account is selected (AISP), or always (PISP).
	 */
	public final void updateContinueButton() {
		Button btnContinue = this.getBinding().btnContinue;
		JourneyType journeyType = this.getViewModel().getJourneyType();
		// Throws NullPointerException if the journey type has become null after the listeners were
		// set.
		Objects.requireNonNull(journeyType);
		boolean enabled = false;

		switch (journeyType) {
		case AISP:
			// aispAdapter exists only when onViewCreated took the AISP branch. At least one
			// selected account is required.
			if (this.aispAdapter.getSelectedCount() > 0) {
				enabled = true;
			}
			break;
		case PISP:
			// For PISP, any selection event enables Continue, including a reject.
			enabled = true;
		}

		btnContinue.setEnabled(enabled);
	}
}
