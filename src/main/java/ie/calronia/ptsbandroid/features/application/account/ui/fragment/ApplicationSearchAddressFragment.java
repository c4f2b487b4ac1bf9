/*
 * Presents a full-height bottom sheet where the user types an address, sees matching suggestions
 * and picks one. Typed text is filtered to letters, digits, spaces, commas and double quotes. Once
 * the text is longer than two characters it goes to the shared lookups view model for
 * autocomplete, and the live result fills the inner adapter. Tapping a row stores the chosen
 * address, ids and transaction id in fields and requests an Eircode lookup. That lookup's result
 * either replaces the list with narrower options, shows an error, or asks the user to confirm the
 * address before a final lookup and dismissal.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.responses.finacle.AutoCompleteAddressSearch.AddressInfo;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.resource.Resource;
import ie.calronia.ptsbandroid.binding.SearchAddressBinding;
import ie.calronia.ptsbandroid.features.application.account.ui.dialog.EventBusBottomSheetFragment;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.views.application.AddressSearchListItemView;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class ApplicationSearchAddressFragment extends EventBusBottomSheetFragment {
	private SearchAddressBinding _binding;

	private List<AddressInfo> results;
	private AddressSearchItemAdapter listAdapter;

	/**
	 * Selection state written only by tryGetFullAddress and read by callAddresslookup and
	 * showAddressConfirm, so a retry or confirmation resends the last tapped row's values.
	 */
	private String mSelectedAddress;
	private String mSelectedAddressId;
	private String mSelectedTransactionId;
	private @Nullable String mSelectedAddressIdentifier;

	private final @NonNull InputFilter addressInputFilter;
	public ApplicationSearchAddressFragment() {
		super();
		// Keeps only letters, digits, spaces, commas and double quotes
		this.addressInputFilter = (source, start, end, dest, dstart, dend) -> {
			if (source instanceof SpannableStringBuilder) {
				SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
				// Walks backwards so that deleting a character never shifts the indexes of
				// characters still to be checked.
				for (int i = end - 1; i >= start; i--) {
					char currentChar = source.charAt(i);

					if (!Character.isLetterOrDigit(currentChar) && !Character.isSpaceChar(currentChar) && !isValidCharacter(currentChar)) {
						sourceAsSpannableBuilder.delete(i, i + 1);
					}
				}
				// Returns the same builder, now edited in place, as the replacement text.
				return source;
			} else {
				StringBuilder filteredStringBuilder = new StringBuilder();
				for (int i = start; i < end; i++) {
					char currentChar = source.charAt(i);

					if (Character.isLetterOrDigit(currentChar) || Character.isSpaceChar(currentChar) || isValidCharacter(currentChar)) {
						filteredStringBuilder.append(currentChar);
					}
				}
				return filteredStringBuilder.toString();
			}
		};
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The full-height setup must be attached before the dialog is shown, since it works from
		// an on-show listener.
		BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		setupFullHeight(bottomSheetDialog);
		return bottomSheetDialog;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this._binding = SearchAddressBinding.inflate(inflater, container, false);
		// Tied to this fragment's lifecycle, so back presses are routed to the close button, and
		// thus to dismiss, only while the fragment is active.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				getBinding().btnClose.performClick();
			}
		});
		TextViewUtils.resetTextView(getBinding().tvListErrorMessage);
		TextViewUtils.applyDefaultStyle(getBinding().tvListErrorMessage);

		getBinding().btnClose.setOnClickListener(v -> dismiss());
		PtsbFieldEditView searchField = getBinding().etAddressSearch;
		searchField.addTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Three or more characters trigger a search; shorter text hides the list and both
				// messages instead of querying.
				if (getBinding().etAddressSearch.getText().length() > 2 && !getBinding().etAddressSearch.getText().isEmpty()) {
					getLookupsViewModel().autoCompleteAddressSearch(getBinding().etAddressSearch.getText());
				} else {
					emptyResultsContainer();
				}
			}
		});
		searchField.addInputFilter(addressInputFilter);

		// Any status other than LOADING or ERROR takes the default branch, which reads the
		// response payload, hands the transaction id and rows to the adapter, then picks the view
		// state.
		getLookupsViewModel().getAddressSearchResult().observe(getViewLifecycleOwner(), autoCompleteAddressSearchResponseResource -> {
			@NonNull Resource.Status status = autoCompleteAddressSearchResponseResource.getStatus();

			switch (status) {
				case LOADING:
					break;
				default:
					results = autoCompleteAddressSearchResponseResource.getData().getData().getAddressInfo();
					listAdapter.setTransactionId(autoCompleteAddressSearchResponseResource.getData().getData().getTransactionID());
					listAdapter.postItems(results);
					// A total of zero options shows the error message; otherwise the list appears
					// if rows came back, and the prompt appears if none did.
					if (autoCompleteAddressSearchResponseResource.getData().getData().getTotalOptions() == 0) {
						showResults(false, true);
					} else {
						showResults(!results.isEmpty(), false);
					}
					break;
				case ERROR:
					showResults(false, true);
					break;
			}
		});

		// Handles the result of a row tap: a non-blank error message is shown in the list's error
		// text, missing data opens the retry alert, and a unique address with no further options
		// asks for confirmation.
		getLookupsViewModel().getEirCodeLookupResult().observe(getViewLifecycleOwner(), eirCodeLookupResponseResource -> {
			@NonNull Resource.Status status = eirCodeLookupResponseResource.getStatus();

			switch (status) {
				case SUCCESS:
					if (eirCodeLookupResponseResource.getData() != null && !StringsKt.isBlank(eirCodeLookupResponseResource.getData().getErrorMessage())) {
						getBinding().tvListErrorMessage.setText(eirCodeLookupResponseResource.getData().getErrorMessage());
						TextViewUtils.resetTextView(getBinding().tvListErrorMessage);
						TextViewUtils.applyDefaultStyle(getBinding().tvListErrorMessage);
						showResults(false, true);
						// Stops here so a result carrying an error message never reaches the
						// option checks below.
						break;
					}
					else if (eirCodeLookupResponseResource.getData() == null) {
						showErrorAlert();
					}
					else if (eirCodeLookupResponseResource.getData().getData().isUniqueAddress() && eirCodeLookupResponseResource.getData().getData().getOptions().isEmpty()) {
						showAddressConfirm();
					} else {
						// Otherwise the returned options replace the list for another pick, and
						// the adapter keeps the transaction id from the last autocomplete
						// response.
						listAdapter.postItems(eirCodeLookupResponseResource.getData().getData().getOptions());
					}
					break;
				case ERROR:
					showErrorAlert();
					break;
			}
		});

		Context context = requireContext();
		// Created after the observers are registered; the view is returned only after the list is
		// wired to this adapter.
		listAdapter = new AddressSearchItemAdapter(context);

		RecyclerView listView = getBinding().recyclerViewAddressList;
		listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
		listView.setAdapter(listAdapter);

		return getBinding().getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The binding is valid only between onCreateView and this point.
		_binding = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume drops earlier results and gives the adapter an empty list, so the sheet
		// reopens without stale rows.
		if (listAdapter != null) {
			results = null;
			listAdapter.empty();
		}
	}

	// Expands the bottom sheet to the full screen height
	private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
		bottomSheetDialog.setOnShowListener(dialogInterfce -> {
			BottomSheetDialog dialog = (BottomSheetDialog) dialogInterfce;

			FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
			BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
			// Uses the whole physical screen height in pixels from system resources for both the
			// peek height and the sheet's own height.
			int maxheight = Resources.getSystem().getDisplayMetrics().heightPixels;

			behavior.setPeekHeight(maxheight);
			ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = maxheight;
			}
			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		});
	}

	private @NonNull SearchAddressBinding getBinding() {
		return this._binding;
	}

	private void emptyResultsContainer() {
		RecyclerView addressList = getBinding().recyclerViewAddressList;
		addressList.setVisibility(View.GONE);

		TextView message = getBinding().tvListErrorMessage;
		message.setVisibility(View.GONE);

		message = getBinding().tvListPromptMessage;
		message.setVisibility(View.GONE);
	}

	private boolean isValidCharacter(char charToCheck) {
		String validCharacters = ",";
		String inputStr = String.valueOf(charToCheck);

		return (inputStr.equals(validCharacters) || inputStr.equals("\""));
	}

	/**
	 * With results the list is shown and both messages hidden; without results the error text
	 * shows when hasError is true, otherwise the prompt shows.
	 */
	private void showResults(boolean hasResults, boolean hasError) {
		if (hasResults) {
			RecyclerView addressList = getBinding().recyclerViewAddressList;
			addressList.setVisibility(View.VISIBLE);

			TextView message = getBinding().tvListErrorMessage;
			message.setVisibility(View.GONE);

			message = getBinding().tvListPromptMessage;
			message.setVisibility(View.GONE);
		} else {
			RecyclerView addressList = getBinding().recyclerViewAddressList;
			addressList.setVisibility(View.GONE);

			TextView message = getBinding().tvListErrorMessage;
			message.setVisibility(hasError ? View.VISIBLE : View.GONE);

			message = getBinding().tvListPromptMessage;
			message.setVisibility(hasError ? View.GONE : View.VISIBLE);
		}
	}

	private void callAddresslookup() {
		AccountApplicationLookupsViewModel lookupsViewModel = getLookupsViewModel();
		String addressId = this.mSelectedAddressId;
		String transactionId = this.mSelectedTransactionId;
		// Sends the stored id, transaction id and optional identifier; the reply arrives through
		// the Eircode observer above.
		lookupsViewModel.lookupEirCode(addressId, transactionId, this.mSelectedAddressIdentifier);
	}

	public final void showErrorAlert() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.getActivity());
		alertBuilder.setTitle(R.string.account_application_search_address_error_title);
		alertBuilder.setMessage(R.string.account_application_search_address_error_description);
		// The only button retries the same lookup with the stored selection.
		alertBuilder.setPositiveButton(R.string.account_application_search_address_error_button, (dialog, buttonId) -> callAddresslookup());
		alertBuilder.create().show();
	}

	public final void showAddressConfirm() {
		// Runs only while the search field holds text; it hides the keyboard and pushes the chosen
		// address to the view model as the search text.
		if (getBinding().etAddressSearch.getText().length() > 0) {
			ViewUtils.hideKeyboardFromView(getBinding().etAddressSearch);
			getLookupsViewModel().setSearchText(this.mSelectedAddress);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.getActivity());
			alertBuilder.setTitle(R.string.application_search_address_confirm_alert_title);
			alertBuilder.setMessage(this.mSelectedAddress);
			// Confirming repeats the lookup for the stored selection and then closes the sheet.
			alertBuilder.setPositiveButton(R.string.account_application_confirm_pan_button, (dialog, buttonId) -> {
				callAddresslookup();
				dismiss();
			});
			alertBuilder.setNegativeButton(R.string.cancel, null);
			alertBuilder.create().show();
		}
	}

	/**
	 * Entry point for a row tap: records the selection so later retries and confirmations can
	 * reuse it, then starts the lookup.
	 */
	public final void tryGetFullAddress(@NonNull String address, @NonNull String addressId, @NonNull String transactionId, @Nullable String addressIdentifier) {
		this.mSelectedAddress = address;
		this.mSelectedAddressId = addressId;
		this.mSelectedTransactionId = transactionId;
		this.mSelectedAddressIdentifier = addressIdentifier;
		callAddresslookup();
	}

	/**
	 * Holds the current address rows and the transaction id of the response they came from; both
	 * are replaced wholesale by the fragment.
	 */
	public final class AddressSearchItemAdapter extends RecyclerView.Adapter<AddressSearchItemAdapter.AddressSearchItemHolder> {
		private @Nullable String transactionId;
		private List<AddressInfo> items;
		private final Context ctx;

		public AddressSearchItemAdapter(@NonNull Context context) {
			super();
			this.ctx = context;
		}

		public void empty() {
			this.items = new ArrayList<>();
			// Rebinds every row, since the whole list is swapped.
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return this.items.size();
		}

		public void postItems(List<AddressInfo> newItems) {
			// Keeps the caller's list as given and redraws all rows.
			this.items = newItems;
			notifyDataSetChanged();
		}

		public void setTransactionId(@Nullable String transactionId) {
			this.transactionId = transactionId;
		}

		public final class AddressSearchItemHolder extends RecyclerView.ViewHolder {
			private final @NonNull AddressSearchListItemView item;

			public AddressSearchItemHolder(@NonNull AddressSearchListItemView itemView) {
				super(itemView);
				this.item = itemView;
			}

			@NonNull
			public final AddressSearchListItemView getItem() {
				return this.item;
			}

		}

		@Override
		public void onBindViewHolder(@NonNull AddressSearchItemHolder holder, int position) {
			// The click listener captures this row's data and reads the adapter's transaction id
			// when the tap happens, not when the row is bound.
			AddressInfo it = this.items.get(position);
			String displayName = it.getDisplayName();
			holder.getItem().setText(displayName);
			holder.getItem().setOnClickListener(v ->
					tryGetFullAddress(it.getDisplayName(), it.getAddressId(), this.transactionId, it.getAddressIdentifier()));
		}

		@Override
		public @NonNull AddressSearchItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Row views are built in code with the adapter's context; the view type is ignored
			// because all rows look alike.
			AddressSearchListItemView item = new AddressSearchListItemView(this.ctx);
			return new AddressSearchItemHolder(item);
		}
	}

}
