/*
 * Runs the form for adding a bill payee. It fetches the beneficiary list, lets the user pick a
 * beneficiary from a dialog and types a reference, and takes the source account from a separate
 * selection fragment whose choice arrives as an AccountSelection bus event. Every change goes
 * through updateButtonState, which enables submit only when all three are set. Submitting packs an
 * AddBillRequest and parallel label and value lists into extras for the review-and-confirm
 * activity. Its result either resets the form, leaves it as it is, or hands the new bill back to
 * the calling activity.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.BillPaymentApi;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.BillBeneficiary;
import ie.calronia.api.models.BillTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.BillBeneficiaryEvent;
import ie.calronia.api.models.requests.AddBillRequest;
import ie.calronia.ptsbandroid.base.utils.AllowedCharsFilter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.listeners2.ActionCallback;
import ie.calronia.ptsbandroid.ui.activities.BillListActivity;
import ie.calronia.ptsbandroid.ui.activities.ManageBillListActivity;
import ie.calronia.ptsbandroid.ui.activities.PayBillActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupBillPayeeActivity;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;

import java.util.ArrayList;

/**
 * Implements ActionCallback so that onAction resets the form; onActivityResult also calls onAction
 * when the review screen asks for the form to be cleared.
 */
public class SetupBillPayeeFragment extends EventBusFragment implements ActionCallback {

    /**
     * The beneficiary field is an EditText used as a picker: both clicking it and giving it focus
     * open the beneficiary dialog.
     */
    @BindView(R.id.spinnerWithHintBeneficiary)
    EditText mEtBillBeneficiary;
    @BindView(R.id.editTextRef)
    EditText mEtRef;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.buttonRounded)
    RelativeLayout mBtnRounded;
    /**
     * Invisible focus target; giving it focus takes focus off the beneficiary field, so the field
     * can gain focus again and reopen the dialog.
     */
    @BindView(R.id.dummy_focuser)
    RelativeLayout mDummyFocuser;
    @BindView(R.id.textInputLayoutBeneficiary)
    TextInputLayout mTilBillBeneficiary;
    @BindView(R.id.textInputLayoutRef)
    TextInputLayout mTilRef;
    @BindView(R.id.textViewBic)
    TextView mTvBic;
    @BindView(R.id.textViewButtonRounded)
    TextView mTvBtnRounded;
    @BindView(R.id.textViewIban)
    TextView mTvIban;
    @BindView(R.id.buttonSelectFromAccount)
    TwoLabelButton mBtnFromAccount;
    @BindView(R.id.containerContent)
    ViewGroup mContainerContent;
    @BindView(R.id.containerFooter)
    ViewGroup mContainerFooter;

    /**
     * Request code that ties the review activity's result back to this fragment in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_BILL = 20;

    @BindString(R.string.setupbill_from)
    String mLblFromAccount;
    /**
     * Mirrors the submit button's enabled state; updateButtonState recomputes it rather than
     * anything setting it directly.
     */
    @State
    boolean mButtonEnabled = false;
    /**
     * True between requestBillBeneficiaries and the BillBeneficiaryEvent that follows.
     * onBillBeneficiaries ignores events while it is false, and onViewCreated shows the progress
     * bar while it is true.
     */
    @State
    boolean mRequestInProgress = false;
    /**
     * Null until the fetch completes; dialog item index i maps to element i of this list.
     */
    @State
    ArrayList<BillBeneficiary> mBillBeneficiaries;
    @State
    BillBeneficiary mSelectedBillBeneficiaryItem;
    @State
    AccountSummary mSelectedFromAccount;
    /**
     * Read from the arguments only on first creation; it decides which menu activity and continue
     * button the review screen is given.
     */
    @State
    boolean isCalledByTransfer;

    public static SetupBillPayeeFragment newInstance() {
        return new SetupBillPayeeFragment();
    }

    /**
     * Redraws the BIC and IBAN lines from the current selection, for example after the view is
     * recreated; with no selection the views are left untouched. Each line is hidden when its
     * value is empty, so a beneficiary with only an IBAN shows a single line.
     */
    private void showBeneficiaryDetails() {

        if (mSelectedBillBeneficiaryItem == null)
        {
            return;
        }

        mTvBic.setText(String.format("%1$s %2$s", getResources().getString(R.string.account_details_bic), mSelectedBillBeneficiaryItem.getBic()));
        if(mSelectedBillBeneficiaryItem.getBic().isEmpty())
        {
            mTvBic.setVisibility(View.GONE);
        }
        else
        {
            mTvBic.setVisibility(View.VISIBLE);
        }

        mTvIban.setText(String.format("%1$s %2$s", getResources().getString(R.string.account_details_iban), mSelectedBillBeneficiaryItem.getIban()));
        if(mSelectedBillBeneficiaryItem.getIban().isEmpty())
        {
            mTvIban.setVisibility(View.GONE);
        }
        else
        {
            mTvIban.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no account selected, the button keeps its current labels.
     */
    private void showFromAccountDetails() {
        if (mSelectedFromAccount != null) {
            mBtnFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
            // The euro sign and commas are stripped before formatting, so a balance of "€1,234.50"
            // reaches formatTwoDecimals as "1234.50".
            mBtnFromAccount.setText2(String.format(getString(R.string.available_funds_label), MoneyFormatter.formatTwoDecimals(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""))));
            mBtnFromAccount.setSelected(true);
        }
    }

    private boolean isFieldFilled(EditText editText) {
        return !editText.getText().toString().isEmpty();
    }

    /**
     * Enabled only when an account and a beneficiary are chosen and the reference is non-empty;
     * buttonClick relies on this to find both selections set. It is called after each change to
     * any of the three.
     */
    private void updateButtonState() {
        mButtonEnabled = mSelectedFromAccount != null && mSelectedBillBeneficiaryItem != null && isFieldFilled(mEtRef);
        ViewUtils.setEnabledRecursively(mBtnRounded, mButtonEnabled);
    }

    /**
     * Marks the fetch as pending first so that the matching BillBeneficiaryEvent is accepted. The
     * same request code, 101, is checked in handleApiErrorResponse.
     */
    private void requestBillBeneficiaries() {
        mRequestInProgress = true;
        BillPaymentApi.fetchBillBeneficiaries(
                AnalyticsTracker.getInstance().getPrefixedPage(),
                AnalyticsTracker.getInstance().getPrefixedPage(),
                101
        );
    }

    /**
     * Requires mBillBeneficiaries to be loaded. Names are copied in list order, so a dialog index
     * selects the same position in mBillBeneficiaries. The listeners capture this array, so the
     * method runs again whenever the list is replaced or the form is reset. An empty list gives a
     * dialog with no items.
     */
    private void setupBeneficiaryPicker() {
        final String[] beneficiaryItems = new String[mBillBeneficiaries.size()];
        int ii = 0;

        for (BillBeneficiary item : mBillBeneficiaries) {
            beneficiaryItems[ii++] = item.getName();
        }

        mEtBillBeneficiary.setOnClickListener(view -> showBeneficiaryPicker(beneficiaryItems, view));
        mEtBillBeneficiary.setOnFocusChangeListener((view, hasFocus) -> showBeneficiaryDialogOnFocus(beneficiaryItems, view, hasFocus));
    }

    /**
     * Handles a pick from the dialog opened by a click. It stores the beneficiary, fills the field
     * and the BIC and IBAN lines the same way showBeneficiaryDetails does, re-checks the button,
     * then moves focus away.
     */
    private void onBeneficiaryPicked(DialogInterface dialogInterface, int i) {
        mSelectedBillBeneficiaryItem = mBillBeneficiaries.get(i);
        mEtBillBeneficiary.setText(mSelectedBillBeneficiaryItem.getName());
        mTvBic.setText(String.format("%1$s %2$s", getResources().getString(R.string.account_details_bic), mSelectedBillBeneficiaryItem.getBic()));
        if(mSelectedBillBeneficiaryItem.getBic().isEmpty())
        {
            mTvBic.setVisibility(View.GONE);
        }
        else
        {
            mTvBic.setVisibility(View.VISIBLE);
        }

        mTvIban.setText(String.format("%1$s %2$s", getResources().getString(R.string.account_details_iban), mSelectedBillBeneficiaryItem.getIban()));
        if(mSelectedBillBeneficiaryItem.getIban().isEmpty())
        {
            mTvIban.setVisibility(View.GONE);
        }
        else
        {
            mTvIban.setVisibility(View.VISIBLE);
        }
        updateButtonState();
        mDummyFocuser.requestFocus();
    }

    private void onBeneficiaryDialogCancel(DialogInterface dialog, int i) {
        // Dropping focus lets the field reopen the dialog the next time it gains focus.
        mDummyFocuser.requestFocus();
    }

    /**
     * Opens the dialog only when focus is gained; losing focus does nothing.
     */
    private void showBeneficiaryDialogOnFocus(String[] items, View view, boolean hasFocus) {
        if (hasFocus) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(getString(R.string.setupbill_beneficiary_select));
            builder.setItems(items, (dialog, index) -> onBeneficiaryChosen(dialog, index));
            builder.setNegativeButton(R.string.cancel, (dialog, i) -> onBeneficiaryDialogCancel(dialog, i));
            builder.create().show();
        }
    }

    private void onPickerCancel(DialogInterface dialog, int i) {
        mDummyFocuser.requestFocus();
    }

    private void showBeneficiaryPicker(String[] items, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(getString(R.string.setupbill_beneficiary_select));
        builder.setItems(items, (dialog, index) -> onBeneficiaryPicked(dialog, index));
        builder.setNegativeButton(R.string.cancel, (dialog, i) -> onPickerCancel(dialog, i));
        builder.create().show();
    }

    /**
     * Handles a pick from the dialog opened by focus, with the same outcome as
     * onBeneficiaryPicked.
     */
    private void onBeneficiaryChosen(DialogInterface dialog, int which) {
        mSelectedBillBeneficiaryItem = mBillBeneficiaries.get(which);
        mEtBillBeneficiary.setText(mSelectedBillBeneficiaryItem.getName());
        showBeneficiaryDetails();
        updateButtonState();
        mDummyFocuser.requestFocus();
    }

    /**
     * Clears both selections, the reference and the detail lines, and re-arms the picker. A loaded
     * list is reused; otherwise it is fetched again. The closing showFromAccountDetails changes
     * nothing because the account was just cleared, and updateButtonState disables the button.
     */
    @Override
    public void onAction() {
        mSelectedFromAccount = null;
        mBtnFromAccount.setText1(mLblFromAccount);
        mBtnFromAccount.setText2("");
        mBtnFromAccount.setSelected(false);
        mSelectedBillBeneficiaryItem = null;
        mEtBillBeneficiary.setText("");

        if (mBillBeneficiaries != null) {
            setupBeneficiaryPicker();
            mContainerContent.setVisibility(View.VISIBLE);
            mContainerFooter.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            requestBillBeneficiaries();
        }

        mTvBic.setText("");
        mTvBic.setVisibility(View.GONE);
        mTvIban.setText("");
        mTvIban.setVisibility(View.GONE);
        mEtRef.setText("");
        showFromAccountDetails();
        updateButtonState();
    }

    /**
     * Builds the review-screen extras from the selections, both of which must be set. Labels and
     * values are added in step, with BIC and IBAN rows only when they are non-empty, so the two
     * lists stay equal in length and aligned by index: a beneficiary without a BIC yields four
     * labels and four values.
     */
    @OnClick(R.id.buttonRounded)
    public void buttonClick() {
        Logger.log(this, "Button Click");

        String ptsbPayerAccountId = mSelectedFromAccount.getAccountNumber();
        String payeeAccountId = mSelectedBillBeneficiaryItem.getPriNo();
        String yourAccountReference = mEtRef.getText().toString();

        AddBillRequest request = new AddBillRequest(ptsbPayerAccountId, payeeAccountId, yourAccountReference);

        // build bundle for review conf page
        Bundle bundle = new Bundle();
        bundle.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
        bundle.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, SetupBillPayeeActivity.class.getName());
        // The menu activity the review screen returns to depends on whether the form was opened
        // from the bill-payment flow.
        bundle.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, isCalledByTransfer ? PayBillActivity.class.getName() : ManageBillListActivity.class.getName());

        ArrayList<String> fieldNames = new ArrayList<>();
        fieldNames.add(getString(R.string.setupbill_pays_from));
        fieldNames.add(getString(R.string.setupbill_pays_to));
        if(!mSelectedBillBeneficiaryItem.getBic().isEmpty())
        {
            fieldNames.add(getString(R.string.setupbill_bic));
        }
        if(!mSelectedBillBeneficiaryItem.getIban().isEmpty())
        {
            fieldNames.add(getString(R.string.setupbill_iban));
        }
        fieldNames.add(getString(R.string.setupbill_your_account_reference));
        bundle.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, fieldNames);

        ArrayList<String> fieldValues = new ArrayList<>();
        fieldValues.add(String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
        fieldValues.add(mSelectedBillBeneficiaryItem.getName());
        if(!mSelectedBillBeneficiaryItem.getBic().isEmpty())
        {
            fieldValues.add(mSelectedBillBeneficiaryItem.getBic());
        }
        if(!mSelectedBillBeneficiaryItem.getIban().isEmpty())
        {
            fieldValues.add(mSelectedBillBeneficiaryItem.getIban());
        }
        fieldValues.add(mEtRef.getText().toString());
        bundle.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, fieldValues);

        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.setupbill_fragment_title);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.setupbill_adding);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.setupbill_confirmed);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.setupbill_error);

        bundle.putInt(ReviewConfirmationActivity.EXTRA_TRANSFER_DESTINATION_RES_ID, R.string.setupbill_add);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.setupbill_confirm);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.setupbill_added);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.add_bill_success_message);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.setupbill_failed);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.setupbill_add_another);

        //for continue button
        bundle.putBoolean(ReviewConfirmationActivity.EXTRA_IS_CALLED_BY_TRANSFER, isCalledByTransfer);
        // The continue button label is supplied only in the bill-payment flow.
        if( isCalledByTransfer)
        {
            bundle.putInt(ReviewConfirmationActivity.EXTRA_DISPLAY_TRANSFER_FLOW_CONTINUE_BUTTON, R.string.add_bill_from_bill_payment_flow_continue_button);
        }


        // intent for rev conf page
        Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
        intent.putExtras(bundle);

        // The outcome comes back through onActivityResult under REQUEST_CODE_ADD_BILL.
        startActivityForResult(intent, REQUEST_CODE_ADD_BILL);
    }

    /**
     * Shows the account selection fragment as a dialog; the chosen account arrives later through
     * onAccountSelected, not as a return value.
     */
    @OnClick(R.id.buttonSelectFromAccount)
    public void buttonSelectFromAccountClick() {
        SelectAccountFragment selectDialog =
                SelectAccountFragment.newInstance(true, true,
                        null, SelectAccountFragment.ServiceType.BILL, null, null, null);
        selectDialog.show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_payee), getString(R.string.analytics_from)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_account),
                getString(R.string.analytics_categorylevel1_payment_bill)
        );

    }

    /**
     * Lets the host activity close on a network error only when the failed request was the
     * beneficiary fetch. The flag is set before the base handler runs so that the handler sees it.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 101);
        super.handleApiErrorResponse(event);
    }

    @OnClick(R.id.infoButtonRef)
    public void infoButtonRefClick() {
        InfoDialog.newInstance(getString(R.string.setupbill_icon_title), getString(R.string.setupbill_icon_message))
                .show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    /**
     * Receives the source account from the selection fragment over the event bus, then refreshes
     * the button labels and the submit state.
     */
    @Subscribe
    public void onAccountSelected(AccountSelection accountSelectionEvent) {
        Logger.log(this, "Account Selected:" + accountSelectionEvent.getSelectedAccount().getName());
        mSelectedFromAccount = accountSelectionEvent.getSelectedAccount();
        showFromAccountDetails();
        updateButtonState();
    }

    /**
     * Only RESULT_OK is acted on. A clear-form flag resets the form through onAction and an
     * edit-form flag keeps the entries. Otherwise, for the add-bill request, the added bill is
     * forwarded as the host activity's result and the activity finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this, "onActivityResult");

        if (resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
                onAction();
            } else if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_EDIT_FORM", false)) {
                // do nothing
            } else {
                if (requestCode == REQUEST_CODE_ADD_BILL) {
                    BillTransferAccount mLastAddedBill = data.getParcelableExtra(BillListActivity.EXTRA_SELECTED_ACCOUNT);
                    Bundle result = new Bundle();
                    result.putParcelable(BillListActivity.EXTRA_SELECTED_ACCOUNT, mLastAddedBill);

                    Intent returnIntent = new Intent();
                    returnIntent.putExtras(result);
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Accepts the list only while a fetch is pending, so later or unrelated events do not replace
     * it. It then wires the picker and swaps the progress bar for the form.
     */
    @Subscribe
    public void onBillBeneficiaries(BillBeneficiaryEvent event) {
        if (mRequestInProgress) {
            mRequestInProgress = false;
            mBillBeneficiaries = (ArrayList<BillBeneficiary>) event.getBillBeneficiaries();
            setupBeneficiaryPicker();
            mContainerContent.setVisibility(View.VISIBLE);
            mContainerFooter.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_bill_payee, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_payee), getString(R.string.analytics_step1)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_account),
                getString(R.string.analytics_categorylevel1_payment_bill)
        );
    }

    /**
     * On first creation the transfer flag comes from the arguments; on recreation the restored
     * state is used. The progress bar shows while a fetch is pending, otherwise the form shows,
     * and then the displayed selections are redrawn from state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {
            if (getArguments() != null) {
                isCalledByTransfer = getArguments().getBoolean(SetupBillPayeeActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);
            }
            Logger.log(this, "isCalledByTransfer? " + isCalledByTransfer);
        }

        // Fetching here marks the request as pending, so the check below shows the progress bar.
        if (mBillBeneficiaries == null) {
            requestBillBeneficiaries();
        }

        if (mRequestInProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            setupBeneficiaryPicker();
            mContainerContent.setVisibility(View.VISIBLE);
            mContainerFooter.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        // The reference accepts only characters allowed by the SEPA pattern and is capped at
        // MoneyFormatter.sizeCompact characters.
        mEtRef.setFilters(new InputFilter[]{new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA)), new InputFilter.LengthFilter(MoneyFormatter.sizeCompact)});
        mEtRef.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-checks whether the button can be enabled.
                updateButtonState();
            }
        });

        // The views are new after recreation, so the account and beneficiary text must be redrawn
        // from the stored selections.
        showFromAccountDetails();
        showBeneficiaryDetails();
        updateButtonState();
    }

    public void onApiEvent(SelectableIndex event) {
        // intentionally empty
    }
}
