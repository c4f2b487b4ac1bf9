/*
 * Collects a new third-party payee (source account, country, name, optional BIC, IBAN and
 * reference), checks it and hands it to ReviewConfirmationActivity for confirmation. On first
 * creation it reads the caller flag and preselected account from the arguments and requests the
 * payee country list. onPayeeCountries then sorts that list, preselects the entry matching the
 * Ireland string, wires the country picker and shows the form in place of the progress bar. Each
 * text edit, account pick or country pick leads to updateSubmitState, which enables the submit
 * button only when the required inputs are present. Submit runs three validators, builds the
 * request plus parallel label and value lists, and starts the review screen. Its result resets the
 * form, clears BIC and IBAN, keeps the form, or finishes the host activity with the chosen
 * account.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.services.ThirdPartyTransferApi;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.PayeeCountry;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PayeeCountryListEvent;
import ie.calronia.api.models.requests.AddPayeeRequest;
import ie.calronia.ptsbandroid.base.utils.AllowedCharsFilter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.listeners2.ActionCallback;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.PayeeListActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupThirdPartyPayeeActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;

import java.util.ArrayList;
import java.util.Collections;

public class SetupThirdPartyPayeeFragment extends EventBusFragment implements ActionCallback {
    @BindView(R.id.buttonSelectFromAccount)
    TwoLabelButton mBtnFromAccount;
    @BindView(R.id.textInputLayoutName)
    TextInputLayout mTilName;
    @BindView(R.id.textInputLayoutCountry)
    TextInputLayout mTilCountry;
    @BindView(R.id.textInputLayoutBic)
    TextInputLayout mTilBic;
    @BindView(R.id.textInputLayoutIban)
    TextInputLayout mTilIban;
    @BindView(R.id.textInputLayoutRef)
    TextInputLayout mTilRef;
    @BindView(R.id.editTextName)
    EditText mEtName;
    @BindView(R.id.spinnerWithHintCountry)
    EditText mEtCountry;
    @BindView(R.id.editTextBic)
    EditText mEtBic;
    @BindView(R.id.editTextIban)
    EditText mEtIban;
    @BindView(R.id.editTextRef)
    EditText mEtRef;
    @BindView(R.id.textViewErrorBic)
    TextView mTvErrorBic;
    @BindView(R.id.textViewErrorIban)
    TextView mTvErrorIban;
    @BindView(R.id.buttonRounded)
    RelativeLayout mBtnRounded;
    @BindView(R.id.textViewButtonRounded)
    TextView mTvBtnRounded;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.containerFooter)
    ViewGroup mContainerFooter;
    @BindView(R.id.containerContent)
    ViewGroup mContainerContent;
    /**
     * Sorted country list from the last PayeeCountryListEvent, null until one arrives.
     * onViewCreated checks it on restore to tell whether the form can be drawn yet, and its order
     * fixes the row indexes used by the picker dialogs.
     */
    @State
    ArrayList<PayeeCountry> mCountries;
    @State
    AccountSummary mSelectedFromAccount;
    @State
    PayeeCountry mSelectedCountryItem;
    /**
     * Current BIC error text, null when there is none; kept so onViewCreated can show it again
     * through showBicError after recreation.
     */
    @State
    String mErrorMessageBic;
    /**
     * Current IBAN error text, null when there is none; shown again through showIbanError after
     * recreation.
     */
    @State
    String mErrorMessageIban;
    /**
     * Recomputed by updateSubmitState, which onViewCreated calls, so a restored value is
     * overwritten straight away.
     */
    @State
    boolean mButtonEnabled = false;
    /**
     * Read from the arguments on first creation. It picks which menu activity the review screen
     * returns to and whether that screen gets the continue-transfer button.
     */
    @State
    boolean isCalledByTransfer;

    @BindString(R.string.add_third_party_payee_from_account_button)
    String mLblFromAccount;
    @BindString(R.string.error_min_iban)
    String mErrInvalidIban;
    @BindString(R.string.error_min_bic)
    String mErrInvalidBic;

    /**
     * Shared by the name, IBAN, BIC and reference fields; only afterTextChanged acts,
     * re-evaluating the submit button after each edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSubmitState();
        }
    };

    public static SetupThirdPartyPayeeFragment newInstance() {
        return new SetupThirdPartyPayeeFragment();
    }

    /**
     * Picks the entry whose lower-cased name contains the R.string.ireland text, shows that name
     * in the country field and refreshes the submit button.
     */
    private void selectIrelandCountry() {
        for (PayeeCountry country : mCountries) {
            if (country.getName().toLowerCase().contains(getResources().getString(R.string.ireland))) {
                mSelectedCountryItem = country;
                mEtCountry.setText(country.getName());
                updateSubmitState();
            }
        }
    }

    /**
     * Stores the message for state saving. A non-null message is shown with the error animation
     * and false is returned. Null clears and hides the label, which keeps its layout space as
     * INVISIBLE, and returns true. Callers use the return value as the validation result.
     */
    private boolean showBicError(String errorMessage) {
        mErrorMessageBic = errorMessage;
        if (errorMessage != null) {
            mTvErrorBic.setText(errorMessage);
            mTvErrorBic.setVisibility(View.VISIBLE);
            mTvErrorBic.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation));
            return false;
        } else {
            mTvErrorBic.setText("");
            mTvErrorBic.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * Same contract as showBicError, applied to the IBAN error label and mErrorMessageIban.
     */
    private boolean showIbanError(String errorMessage) {
        mErrorMessageIban = errorMessage;
        if (errorMessage != null) {
            mTvErrorIban.setText(errorMessage);
            mTvErrorIban.setVisibility(View.VISIBLE);
            mTvErrorIban.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation));
            return false;
        } else {
            mTvErrorIban.setText("");
            mTvErrorIban.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * Does nothing when no account is chosen, which is why onAction sets the empty-state labels
     * itself before calling it.
     */
    private void updateFromAccountView() {
        if (mSelectedFromAccount != null) {
            mBtnFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
            // Euro signs and thousands commas are stripped before formatting, so "€1,234.50"
            // reaches MoneyFormatter.formatTwoDecimals as "1234.50".
            String amountNoDecimals = mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", "");
            mBtnFromAccount.setText2(String.format(getString(R.string.available_funds_label), MoneyFormatter.formatTwoDecimals(amountNoDecimals)));
            mBtnFromAccount.setSelected(true);
        }
    }

    /**
     * BIC is optional. An empty field passes, while a non-empty one shorter than
     * MoneyFormatter.sizeXSmall gets mErrInvalidBic.
     */
    private boolean validateBic() {
        String errorText = (mEtBic.length() < MoneyFormatter.sizeXSmall && mEtBic.length() != 0) ? mErrInvalidBic : null;
        return showBicError(errorText);
    }

    /**
     * Passes only when a country is chosen and the IBAN is non-empty and starts, ignoring case,
     * with that country's value; a value "AB" accepts an IBAN typed "ab…". On failure it shows the
     * mismatch alert unless a fragment tagged country_error_dialog is already present, so repeated
     * taps do not stack alerts.
     */
    private boolean validateIban() {
        boolean countryEquals = (mSelectedCountryItem != null && mEtIban != null && !mEtIban.getText().toString().isEmpty() && mEtIban.getText().toString().toLowerCase().startsWith(mSelectedCountryItem.getValue().toLowerCase()));
        if (!countryEquals) {
            if (getPtsbActivity().getSupportFragmentManager().findFragmentByTag("country_error_dialog") == null) {
                AlertErrorDialog.newInstance(AlertErrorDialog.IconType.ERROR,
                        getString(R.string.add_third_party_payee_country_mismatch_title),
                        getString(R.string.add_third_party_payee_country_mismatch_body))
                        .show(getPtsbActivity().getSupportFragmentManager(), "country_error_dialog");
            }
        }
        return countryEquals;
    }

    /**
     * Only emptiness is checked, so text made only of spaces counts as filled.
     */
    private boolean isFilled(EditText editText) {
        return !editText.getText().toString().isEmpty();
    }

    /**
     * Any IBAN shorter than MoneyFormatter.sizeMedium, an empty one included, gets
     * mErrInvalidIban.
     */
    private boolean validateIbanLength() {
        String errorText = (mEtIban.length() < MoneyFormatter.sizeMedium) ? mErrInvalidIban : null;
        return showIbanError(errorText);
    }

    /**
     * BIC is not required here: the button turns on once account, country, name, IBAN and
     * reference are present. Length and country-prefix checks are left to buttonClick.
     */
    private void updateSubmitState() {
        mButtonEnabled = mSelectedFromAccount != null
                && mSelectedCountryItem != null
                && isFilled(mEtName)
                && isFilled(mEtIban)
                && isFilled(mEtRef);
        ViewUtils.setEnabledRecursively(mBtnRounded, mButtonEnabled);
    }

    /**
     * Issues the payee-country request with analytics page and source-action labels and request
     * code 4284. handleApiErrorResponse compares against that same code, so the two must stay
     * equal.
     */
    private void trackStep1Screen() {
        ThirdPartyTransferApi.getPayeeCountries(AnalyticsTracker.getInstance().getPrefixedPage(),
                AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_step1)),
                4284);
    }

    /**
     * Needs mCountries to be set. The names are copied in mCountries order, so a dialog row index
     * maps straight back through mCountries.get(which). A click and gaining focus both open the
     * same list.
     */
    private void setupCountryPicker() {
        selectIrelandCountry();
        final String[] countryList = new String[mCountries.size()];
        int index = 0;
        for (PayeeCountry payeeCountry : mCountries) {
            countryList[index++] = payeeCountry.getName();
        }

        mEtCountry.setOnClickListener(view -> showCountryDialog(countryList, view));

        mEtCountry.setOnFocusChangeListener((view, hasFocus) -> onCountryFocusChanged(countryList, view, hasFocus));
    }

    /**
     * which is the tapped row index, valid for mCountries because the names array was built in the
     * same order.
     */
    private void onCountryDialogSelected(DialogInterface dialog, int which) {
        mSelectedCountryItem = mCountries.get(which);
        mEtCountry.setText(mSelectedCountryItem.getName());
        updateSubmitState();
    }

    private void showCountryDialog(String[] countryList, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

        builder.setTitle(getString(R.string.add_third_party_payee_country_title));
        builder.setItems(countryList, (dialog, which) -> onCountryDialogSelected(dialog, which));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Same effect as onCountryDialogSelected, for the dialog opened when the field gains focus.
     */
    private void onCountryFocusSelected(DialogInterface dialog, int which) {
        mSelectedCountryItem = mCountries.get(which);
        mEtCountry.setText(mSelectedCountryItem.getName());
        updateSubmitState();
    }

    /**
     * Only gaining focus opens the list; losing focus does nothing.
     */
    private void onCountryFocusChanged(String[] countryList, View view, boolean hasFocus) {
        if (hasFocus) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(getString(R.string.add_third_party_payee_country_title));

            builder.setItems(countryList, (dialog, which) -> onCountryFocusSelected(dialog, which));

            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }

    /**
     * Each info button shows an InfoDialog with a title and body string under the shared tag
     * info_dialog.
     */
    @OnClick
    public void infoButtonNameClick() {
        final InfoDialog infoDialog = InfoDialog.newInstance(
                getString(R.string.add_third_party_payee_name_title),
                getString(R.string.add_third_party_payee_name)
        );
        infoDialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    @OnClick
    public void infoButtonCountryClick() {

        final InfoDialog infoDialog = InfoDialog.newInstance(
                getString(R.string.add_third_party_payee_country_title),
                getString(R.string.add_third_party_payee_country)
        );
        infoDialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    /**
     * Uses the standing-order BIC help texts.
     */
    @OnClick
    public void infoButtonBicClick() {

        final InfoDialog infoDialog = InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_bic_title),
                getString(R.string.setupstandingorder_info_bic)
        );
        infoDialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    /**
     * Uses the standing-order IBAN help texts.
     */
    @OnClick
    public void infoButtonIbanClick() {

        final InfoDialog infoDialog = InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_iban_title),
                getString(R.string.setupstandingorder_info_iban)
        );
        infoDialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    /**
     * Uses the standing-order reference help texts.
     */
    @OnClick
    public void infoButtonRefClick() {

        final InfoDialog infoDialog = InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_reference_title),
                getString(R.string.setupstandingorder_info_reference)
        );
        infoDialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_third_party_payee, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read only on first creation. On recreation isCalledByTransfer and the
        // account come back through their @State fields instead.
        if (savedInstanceState == null) {
            // this is the first time the fragment is created
            if (getArguments() != null) {
                isCalledByTransfer = getArguments().getBoolean(SetupThirdPartyPayeeActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);
                mSelectedFromAccount = getArguments().getParcelable(SetupThirdPartyPayeeActivity.EXTRA_SELECTED_FROM_ACCOUNT);
            }
            // The country request is sent only on first creation. A restored fragment without
            // mCountries keeps the progress bar until the pending event arrives.
            trackStep1Screen();
        } else {
            // The fragment is restored from the bundle.  If we already had the countries list we
            // can draw the UI, otherwise the countries event is still pending.
            if (mCountries != null) {
                setupCountryPicker();
                mContainerContent.setVisibility(View.VISIBLE);
                mContainerFooter.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        }

        // Attached on every creation path, so edits always refresh the submit button.
        mEtName.addTextChangedListener(textWatcher);
        mEtIban.addTextChangedListener(textWatcher);
        mEtBic.addTextChangedListener(textWatcher);
        mEtRef.addTextChangedListener(textWatcher);

        // Each field gets the SEPA allowed-character filter plus its own length cap. setFilters
        // replaces any filters set earlier on the field.
        InputFilter filter1 = new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA));
        InputFilter filter2 = new InputFilter.LengthFilter(MoneyFormatter.sizeTiny);
        mEtName.setFilters(new InputFilter[]{filter1, filter2});

        InputFilter filterRef1 = new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA));
        InputFilter filterRef2 = new InputFilter.LengthFilter(MoneyFormatter.sizeCompact);
        mEtRef.setFilters(new InputFilter[]{filterRef1, filterRef2});

        InputFilter filterIban = new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA));
        InputFilter filterIban1 = new InputFilter.LengthFilter(MoneyFormatter.sizeMediumSmall);
        mEtIban.setFilters(new InputFilter[]{filterIban, filterIban1});

        InputFilter filterBIC = new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA));
        InputFilter filterBIC1 = new InputFilter.LengthFilter(MoneyFormatter.sizeSmall);
        mEtBic.setFilters(new InputFilter[]{filterBIC, filterBIC1});

        // Shows restored error texts again, or hides the labels when they are null, then redraws
        // the account button and submit state from the saved fields.
        showBicError(mErrorMessageBic);
        showIbanError(mErrorMessageIban);
        updateFromAccountView();
        updateSubmitState();
    }

    @Override
    public void onAction() {
        // Resets the whole form. The account button labels are restored here because
        // updateFromAccountView skips a null account. The country is cleared and then set again to
        // the Ireland entry.
        mSelectedFromAccount = null;
        mBtnFromAccount.setText1(mLblFromAccount);
        mBtnFromAccount.setText2("");
        mBtnFromAccount.setSelected(false);
        updateFromAccountView();

        mSelectedCountryItem = null;
        mEtCountry.setText("");
        mEtBic.setText("");
        mEtIban.setText("");
        mEtName.setText("");
        mEtRef.setText("");
        selectIrelandCountry();
        updateSubmitState();
    }

    @Subscribe
    public void onPayeeCountries(PayeeCountryListEvent event) {
        // The event's list is cast to ArrayList so it fits the @State field. A null list becomes
        // an empty one so setupCountryPicker can still iterate it.
        mCountries = (ArrayList<PayeeCountry>) event.getPayeeCountries();
        if (mCountries != null) {
            // Sorting happens before setupCountryPicker builds the names array, so the comparator
            // fixes the order of the dialog rows.
            Collections.sort(mCountries, new PayeeCountry.IrelandFirstComparator());
        } else {
            // A reply without a list leaves no country to pick.
            mCountries = new ArrayList<>();
        }
        setupCountryPicker();
        // The progress bar is swapped for the form only after the picker is wired.
        mProgressBar.setVisibility(View.GONE);
        mContainerContent.setVisibility(View.VISIBLE);
        mContainerFooter.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void buttonClick() {
        Logger.log(this, "Button Click");
        // All three validators run on every tap, and the non-short-circuit & keeps it so. Each
        // error label and the country alert are refreshed together instead of stopping at the
        // first failure.
        boolean validIbanLength = validateIbanLength();
        boolean validBic = validateBic();
        boolean validIban = validateIban();
        if (validIbanLength & validBic & validIban) {
            // An empty BIC is sent as null rather than as an empty string.
            AddPayeeRequest request = new AddPayeeRequest(
                    mSelectedFromAccount.getAccountNumber(),
                    mSelectedCountryItem.getValue(),
                    mEtName.getText().toString(),
                    mEtBic.getText().length() == 0 ? null : mEtBic.getText().toString(),
                    mEtIban.getText().toString(),
                    mEtRef.getText().toString()
            );
            Bundle extras = new Bundle();
            extras.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
            extras.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, SetupThirdPartyPayeeActivity.class.getName());
            // The review screen is told which menu to return to: PaySomeoneMenuActivity when
            // reached from a transfer, otherwise PayeeListActivity.
            extras.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, isCalledByTransfer ? PaySomeoneMenuActivity.class.getName() : PayeeListActivity.class.getName());

            // field names
            ArrayList<String> fieldNames = new ArrayList<>();
            // Labels and values are parallel lists. The BIC entry is added to both under the same
            // non-empty check, so each label keeps the index of its value: five entries without a
            // BIC, six with one.
            fieldNames.add(getString(R.string.review_add_third_party_payee_field_title_from));
            fieldNames.add(getString(R.string.review_add_third_party_payee_field_title_country));
            fieldNames.add(getString(R.string.review_add_third_party_payee_field_title_to));
            if (mEtBic.getText().length() != 0) {
                fieldNames.add(getString(R.string.review_add_third_party_payee_field_title_bic));
            }
            fieldNames.add(getString(R.string.review_add_third_party_payee_field_title_iban));
            fieldNames.add(getString(R.string.review_add_third_party_payee_field_title_ref));
            extras.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, fieldNames);

            // field values
            ArrayList<String> fieldValues = new ArrayList<>();
            // Formatted the same way as the first line of the account button.
            fieldValues.add(String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
            fieldValues.add(mSelectedCountryItem.getName());
            fieldValues.add(mEtName.getText().toString());
            if (mEtBic.getText().length() != 0) {
                fieldValues.add(mEtBic.getText().toString());
            }
            fieldValues.add(mEtIban.getText().toString());
            fieldValues.add(mEtRef.getText().toString());
            extras.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, fieldValues);

            // Resource ids let the review screen title and label each stage of the add-payee flow.
            extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.title_review_add_new_payee);
            extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_perform_add_new_payee);
            extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.title_success_add_new_payee);
            extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.title_fail_add_new_payee);
            extras.putInt(ReviewConfirmationActivity.EXTRA_TRANSFER_DESTINATION_RES_ID, R.string.review_add_third_party_payee_destination);
            extras.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.review_add_third_party_payee_action_button);
            extras.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.review_add_third_party_payee_success_title);
            extras.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.full_string);
            extras.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.review_add_third_party_payee_failed_title);
            extras.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.review_add_third_party_payee_repeat_action_button);
            extras.putBoolean(ReviewConfirmationActivity.EXTRA_IS_CALLED_BY_TRANSFER, isCalledByTransfer);
            // Only flows started from a transfer get the continue-transfer button text.
            if (isCalledByTransfer) {
                extras.putInt(ReviewConfirmationActivity.EXTRA_DISPLAY_TRANSFER_FLOW_CONTINUE_BUTTON, R.string.add_payee_from_payment_flow_continue_button);
            }
            Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
            intent.putExtras(extras);
            // Request code 22 is matched in onActivityResult to pass the chosen account back to
            // the host activity.
            startActivityForResult(intent, 22);
        }
    }

    @OnClick
    void fromAccountClicked() {
        // Opens the account picker; the shown code takes account choices from the AccountSelection
        // event handled in onAccountSelected.
        Logger.log(this, "FromAccountClicked");
        SelectAccountFragment.newInstance(true, true, null, SelectAccountFragment.ServiceType.THIRD_PARTY_TRANSFER,
                getString(R.string.title_transfer_from), null, null)
                .show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");
    }

    @Override
    protected void handleApiErrorResponse(final ApiErrorResponseReceivedEvent event) {
        // Kill-on-network-error is set true only when the failing request carries code 4284, the
        // country request, and false for any other code. It is set before super runs.
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 4284);
        super.handleApiErrorResponse(event);
    }

    @Subscribe
    public void onAccountSelected(AccountSelection event) {
        Logger.log(this, "Account Selected:" + event.getSelectedAccount().getName());
        // Stores the chosen account, then redraws the account button and the submit state.
        mSelectedFromAccount = event.getSelectedAccount();
        updateFromAccountView();
        updateSubmitState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the add-payee step-one page view on every resume, including a return from the
        // review screen.
        AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_payee), getString(R.string.analytics_step1)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_account),
                getString(R.string.analytics_categorylevel1_payment_thirdparty));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this, "onActivityResult");
        // Only RESULT_OK is handled. The clear-form, clear-IBAN-and-BIC and edit-form flags are
        // checked in that order, so the first one set wins. The request-code branch runs only when
        // none of them is set.
        if (Activity.RESULT_OK == resultCode) {
            if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
                onAction();
            } else if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_IBAN_AND_BIC", false)) {
                clearBicAndIban();
            } else if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_EDIT_FORM", false)) {
                // the form is kept as it is for editing
            } else if (22 == requestCode) {
                // Passes the account selection from the review result back to whoever started the
                // host activity, then finishes it.
                TransferSelection selectedAccount = data.getParcelableExtra(PayeeListActivity.EXTRA_SELECTED_ACCOUNT);
                Bundle extras = new Bundle();
                extras.putParcelable(PayeeListActivity.EXTRA_SELECTED_ACCOUNT, selectedAccount);
                Intent intent = new Intent();
                intent.putExtras(extras);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Empties BIC and IBAN for re-entry while keeping account, country, name and reference. With
     * the IBAN now empty, updateSubmitState leaves the submit button disabled.
     */
    public void clearBicAndIban() {
        mEtBic.setText("");
        mEtIban.setText("");
        updateSubmitState();
    }
}
