/*
 * Drives a form for paying a third-party payee from one of the user's accounts, either now or on a
 * future date, and hands the result to a review screen. On a fresh start it chains two loads:
 * transfer limits (request code 937) arrive in onTransferLimitsLoaded, which then asks for account
 * summaries (938), and onAccountSummaryList ends the load, with mRequestInProgress gating each
 * step and the spinner. Picking the future-date option first fetches the future-dated limit and
 * first possible date, which build the date picker. Review validates the amount, creates a dynamic
 * link, and its response (2114) opens the review activity.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.api.services.ApiClient;
import app.api.services.DynamicLinkService;
import app.api.services.ThirdPartyTransferApi;
import app.api.services.TransferLimitsApi;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreateDynamicLinkResponseEvent;
import ie.calronia.api.models.events.FutureDatedPaymentLimitInfoResponseEvent;
import ie.calronia.api.models.events.TransferLimitsResponseEvent;
import ie.calronia.api.models.requests.CreateDynamicLinkRequest;
import ie.calronia.api.models.requests.ThirdPartyTransferRequest;
import ie.calronia.api.models.responses.FutureDatedPaymentLimitInfoResponse;
import ie.calronia.api.models.responses.TransferLimitsResponse;
import ie.calronia.ptsbandroid.base.utils.AllowedCharsFilter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.listeners2.ActionCallback;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.events.AccountOptionHolder;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.PayeeListActivity;
import ie.calronia.ptsbandroid.ui.activities.PaymentsAndTransfersMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SelectAccountActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own date-picker listener (onDateSet, onCancel) and as an ActionCallback whose
 * onAction clears the form.
 */
public class PaySomeoneBankAccountFragment extends PtsbBaseFragment implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener, ActionCallback {

    /**
     * Payee side of the transfer. Every path that assigns it from outside input throws a
     * RuntimeException when getThirdPartyAccount() is null, so later code reads the third-party
     * account without a null check.
     */
    @State TransferSelection mSelectedToAccount;
    /**
     * Source accounts from the account-summary response; updateToAccountView searches it to
     * preselect the account the payee is paid from.
     */
    @State ArrayList<AccountSummary>mFromAccountList;
    @State AccountSummary mSelectedFromAccount;
    /**
     * Null in pay-now mode, because updateRadioState clears it; onDateSet fills it, and
     * openReviewScreen passes it into the transfer request.
     */
    @State Date mSelectedFirstPaymentDate;
    /**
     * Set once the future-dated limit has arrived, so later clicks on the future option skip the
     * fetch and check the amount directly.
     */
    @State boolean mGotDailyTransferLimitFuture = false;
    /**
     * Parsed from the response string with Double.parseDouble; a non-numeric string throws there.
     */
    @State double mDailyTransferLimitFuture;
    @State double mDailyTransferLimitStandard;
    /**
     * Null until the future-dated limit response arrives; setupDatePicker builds nothing while it
     * is null.
     */
    @State Date mFuturePaymentFirstPossibleDate;
    /**
     * Bounds copied from the picker calendars in setupDatePicker; onDateSet rejects any date
     * outside them.
     */
    @State Date mMinFutureDate;
    @State Date mMaxFutureDate;
    /**
     * Kept so that onViewCreated can re-show the same error after the fragment is recreated.
     */
    @State String mErrorMessage;
    /**
     * True while a 937 or 938 load is pending; the load handlers, the error handler and the radio
     * clicks all check it.
     */
    @State boolean mRequestInProgress = false;
    @State boolean mReviewBtnEnabled = false;
    /**
     * True means pay now and false means a future-dated payment; the hint, the limit used in
     * validation, the review rows and the titles all follow it.
     */
    @State boolean mRadio1Selected = true;
    /**
     * Formatted limits used in the amount hint and the limit error; both stay null until their
     * responses arrive, and updateAmountHint skips a null one.
     */
    @State String mFormattedDailyTransferLimitStandard;
    @State String mFormattedDailyTransferLimitFuture;

    /**
     * Day, short month name and four-digit year in the default locale; used for the date field and
     * the review row.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

    /**
     * Built once by setupDatePicker; onResume reattaches the listeners to one the fragment manager
     * restored.
     */
    private DatePickerDialog datePicker;

    @BindView(R.id.btn_from_account) TwoLabelButton mBtnFromAccount;
    @BindView(R.id.btn_to_account) TwoLabelButton mBtnToAccount;
    @BindView(R.id.btn_review) ViewGroup mBtnReview;
    @BindView(R.id.tvErrorText) TextView mTvError;
    @BindView(R.id.radio_button_1) View mBtnRadioButton1;
    @BindView(R.id.radio_button_2) View mBtnRadioButton2;
    @BindView(R.id.radio_container_1) View mRadioContainer1;
    @BindView(R.id.radio_container_2) View mRadioContainer2;
    @BindView(R.id.radio_text_1) TextView mTvRadio1;
    @BindView(R.id.radio_text_2) TextView mTvRadio2;
    @BindView(R.id.container_all_content) ViewGroup mContainerAllContent;
    @BindView(R.id.container_radio) ViewGroup mContainerRadio;
    @BindView(R.id.til_amount) TextInputLayout mTilAmount;
    @BindView(R.id.til_note) TextInputLayout mTilNote;
    @BindView(R.id.et_amount) EditText mEtAmount;
    @BindView(R.id.et_note) EditText mEtNote;
    @BindView(R.id.pb_d) ConstraintProgressBar mProgressBar;
    @BindView(R.id.progress_spinner) ProgressBar mProgressSpinner;
    @BindView(R.id.et_future_date) EditText mEtFutureDate;

    @BindString(R.string.err_invalid_amount) String mErrInvalidAmount;
    @BindString(R.string.err_amt_greaterThan_zero) String mErrAmountGreaterThanZero;
    @BindString(R.string.err_amt_greaterThan_balance) String mErrAmountGreaterThanBalance;
    @BindString(R.string.err_amt_greaterThan_limit) String mErrAmountGreaterThanLimit;
    @BindString(R.string.err_amt_greaterThan_limit_future) String mErrAmountGreaterThanLimitFuture;
    @BindString(R.string.label_pay_on_future_date) String mLabelPayOnFutureDate;
    @BindString(R.string.label_paying_on) String mLabelPayingOn;
    @BindString(R.string.label_amount_only) String mLabelAmountOnly;
    @BindString(R.string.lbl_from_acc) String mLblFromAccount;
    @BindString(R.string.lbl_to_acc) String mLblToAccount;
    @BindString(R.string.lbl_enter_amount) String mLblEnterAmount;

    /**
     * Posts the delayed radio redraw in scheduleRadioUpdate.
     */
    Handler handler = new Handler();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PaySomeoneBankAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pay_bank_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs the screen event each time the view is created, including after recreation.
        SwrveSDKBase.event(getString(R.string.swrve_event_transfer_to_another_account));

        // The listener ignores hasFocus, so the amount is reformatted both when the field gains
        // and when it loses focus.
        mEtAmount.setOnFocusChangeListener((v, hasFocus) -> formatAmountOnFocusLost(v, hasFocus));

        // Fresh start: take the preselected account from the arguments and begin the limit and
        // account load. On recreation the @State fields already hold the data, so only the radio
        // row, picker and error are restored.
        if (savedInstanceState == null) {
            if(getArguments() != null) {
                // The from account takes precedence; the payee argument is read only when no from
                // account was passed.
                if(getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT") != null ) {
                    mSelectedFromAccount = getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
                }
                else if(getArguments().getParcelable(PaySomeoneMenuActivity.EXTRA_TRANSFER_TO_ACCOUNT) != null)
                {
                    mSelectedToAccount = getArguments().getParcelable(PaySomeoneMenuActivity.EXTRA_TRANSFER_TO_ACCOUNT);
                }
            }
            updateFromAccountView();

            requestAccountSummaries();
        } else {
            // The radio row is revealed only after transfer limits load, so a restored state shows
            // it directly.
            mContainerRadio.setVisibility(View.VISIBLE);
            setupDatePicker();
            showError(mErrorMessage);
        }

        if(mSelectedToAccount == null) {
            // Placeholder label for an empty payee button, with a different string on tablets.
            mBtnToAccount.setText1(getPtsbActivity().isTablet() ? getString(R.string.transfer_to_person_to_account_tablet) : getString(R.string.transfer_to_person_to_account));
        }

        updateFromAccountView();
        updateToAccountView();

        // Restores the spinner-versus-content choice, so a load that was pending at recreation
        // still hides the form.
        if (mRequestInProgress) {
            mProgressSpinner.setVisibility(View.VISIBLE);
            mContainerAllContent.setVisibility(View.INVISIBLE);
        } else {
            mProgressSpinner.setVisibility(View.INVISIBLE);
            mContainerAllContent.setVisibility(View.VISIBLE);
        }

        // Reverts input with more than 9 whole digits or more than 2 decimals
        mEtAmount.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, which the reverts below restore.
            String previousText = "";
            // setText inside onTextChanged fires this watcher again; the flag stops that nested
            // call from checking the text a second time.
            private boolean isRevertingText = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isRevertingText) {
                    // Splits on the decimal point. A lone "." yields an empty array, which the
                    // length check skips; "12." yields one part.
                    String[] split = s.toString().split("[.]");
                    if (split.length > 0) {
                        // Commas are ignored when counting whole digits, so "1,234,567,890" counts
                        // as ten digits and is reverted.
                        if (split[0].replace(",", "").length() > 9) {
                            isRevertingText = true;
                            mEtAmount.setText(previousText);
                            // The cursor goes to the end of the restored text, clamped to the
                            // field length.
                            mEtAmount.setSelection(Math.min(previousText.length(), mEtAmount.length()));
                            isRevertingText = false;
                        }
                        // Example: "12.345" has three decimals, so the field goes back to the text
                        // before that keystroke.
                        if (split.length >= 2 && split[1].length() > 2) {
                            isRevertingText = true;
                            mEtAmount.setText(previousText);
                            mEtAmount.setSelection(Math.min(previousText.length(), mEtAmount.length()));
                            isRevertingText = false;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any amount change may satisfy or break the rule for the review button.
                updateReviewButton();
            }
        });

        // The note accepts only characters matching the SEPA validation pattern, up to
        // MoneyFormatter.sizeTall characters.
        mEtNote.setFilters(new InputFilter[]{
                new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA)),
                new InputFilter.LengthFilter(MoneyFormatter.sizeTall)});

        mEtNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateReviewButton();
            }
        });

        mEtFutureDate.setOnFocusChangeListener((v, hasFocus) -> onFutureDateFocusChanged(v, hasFocus));
        mEtFutureDate.setOnClickListener(v -> onFutureDateClicked(v));

        // Draws the radio state from mRadio1Selected, which matters after recreation restored the
        // future option.
        scheduleRadioUpdate();
        updateReviewButton();
        updateAmountHint();
    }

    /**
     * Enables only the container of the option that is not selected, so tapping the active option
     * does nothing. Switching to pay now also wipes the chosen date and hides the date field.
     */
    private void updateRadioState(int selectedColor, int unselectedColor) {
        mRadioContainer1.setEnabled(!mRadio1Selected);
        mRadioContainer2.setEnabled(mRadio1Selected);

        if (mRadio1Selected) {
            mBtnRadioButton1.setBackgroundResource(R.drawable.ic_radio_button_selected);
            mBtnRadioButton2.setBackgroundResource(R.drawable.ic_radio_button_empty);

            mTvRadio1.setTextColor(selectedColor);
            mTvRadio2.setTextColor(unselectedColor);
            mTvRadio2.setText(mLabelPayOnFutureDate);

            mSelectedFirstPaymentDate = null;
            mEtFutureDate.setText("");
            mEtFutureDate.setVisibility(View.INVISIBLE);
        }
        else {
            mBtnRadioButton1.setBackgroundResource(R.drawable.ic_radio_button_empty);
            mBtnRadioButton2.setBackgroundResource(R.drawable.ic_radio_button_selected);

            mTvRadio1.setTextColor(unselectedColor);
            mTvRadio2.setTextColor(selectedColor);
            // In future mode the second label changes from the choose-a-date wording to the
            // paying-on wording shown next to the date.
            mTvRadio2.setText(mLabelPayingOn);

            mEtFutureDate.setVisibility(View.VISIBLE);
        }

        // Runs after the delayed redraw, so the button reflects the cleared or visible date field.
        updateReviewButton();
    }

    private void onFuturePaymentLimitLoaded(FutureDatedPaymentLimitInfoResponse response) {
        // Reached after the future-option click started the fetch, so the radio is already set to
        // future mode.
        mDailyTransferLimitFuture = Double.parseDouble(response.getFutureDatedPaymentLimit());
        mFormattedDailyTransferLimitFuture = MoneyFormatter.formatWholeCurrency(response.getFutureDatedPaymentLimit());
        mFuturePaymentFirstPossibleDate = response.getFirstAvailableDateForFuture();
        setupDatePicker();
        updateAmountHint();

        mGotDailyTransferLimitFuture = true;
        mRequestInProgress = false;
        mProgressSpinner.setVisibility(View.INVISIBLE);

        // Strips euro signs, plus and minus signs and commas; "1,250.50" becomes 1250.5. Empty
        // input becomes Double.MIN_VALUE, a tiny positive number, so it fails the limit test below
        // for any positive limit.
        double amount = mEtAmount.getText().toString().replaceAll("[€\\-+,]", "").isEmpty() ? Double.MIN_VALUE : Double.parseDouble(mEtAmount.getText().toString().replaceAll("[€\\-+,]", ""));

        // An amount already above the future limit shows an alert instead of the picker.
        if (amount > mDailyTransferLimitFuture) {
            AlertErrorDialog.newInstanceWithCode(AlertErrorDialog.IconType.ALERT, getString(R.string.pay_bill_future_dated_limit_alert_header), String.format(mErrAmountGreaterThanLimitFuture, mFormattedDailyTransferLimitFuture), 0)
                    .show(getFragmentManager(), "alert_dialog");
        } else {
            // Opens the picker before the delayed radio redraw shows the date field.
            showDatePicker();
            mRadio1Selected = false;
            scheduleRadioUpdate();
        }
    }

    private void onTransferLimitsLoaded(TransferLimitsResponse transferLimitsResponse) {
        // Handles the response only while this fragment's own load is pending.
        if(!mRequestInProgress) return;

        mDailyTransferLimitStandard = Double.parseDouble(transferLimitsResponse.getOtherAnd3rdParty());
        mFormattedDailyTransferLimitStandard = MoneyFormatter.formatWholeCurrency(transferLimitsResponse.getOtherAnd3rdParty());
        updateAmountHint();

        mContainerRadio.setVisibility(View.VISIBLE);
        // Second step of the startup chain; its response lands in onAccountSummaryList.
        requestStandardLimits();
    }

    @OnClick
    public void radioContainerPayNowClicked() {

        // setLoading disables the radio buttons while the dynamic link request runs, so clicks are
        // ignored then.
        if(!mBtnRadioButton1.isEnabled()) { return; }

        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_radio_paynow), getString(R.string.analytics_placement_centre));

        selectPayNow();
    }

    private void selectPayNow() {
        // Also reached from a date-picker cancel or an out-of-range date, which both fall back to
        // pay now; blocked while a load is pending.
        if (mRequestInProgress) return;

        if (!mRadio1Selected) {
            mRadio1Selected = true;
            scheduleRadioUpdate();
            // Clears any limit error that belonged to the future mode.
            showError(null);
        }

        updateAmountHint();
    }

    @OnClick
    public void radioContainerPayFutureClicked() {
        if(!mBtnRadioButton2.isEnabled()) { return; }

        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_radio_payfuturedate), getString(R.string.analytics_placement_centre));

        // Returning here keeps a second tap from starting another fetch while the first is
        // pending.
        if(mRequestInProgress) { return; }

        String input = mEtAmount.getText().toString();
        // Same stripping as onFuturePaymentLimitLoaded; empty input becomes Double.MIN_VALUE.
        double amount = input.replaceAll("[€\\-+,]", "").isEmpty()
                ? Double.MIN_VALUE
                : Double.parseDouble(input.replaceAll("[€\\-+,]", ""));

        // Nothing happens when the future option is already active.
        if (mRadio1Selected) {
            // First use: switch the radio now and fetch the future-dated limit;
            // onFuturePaymentLimitLoaded then checks the amount and opens the picker.
            if (!mGotDailyTransferLimitFuture) {
                mRequestInProgress = true;
                mProgressSpinner.setVisibility(View.VISIBLE);
                mRadio1Selected = false;
                scheduleRadioUpdate();
                showError(null);
                trackScreenView();
            } else if (amount > mDailyTransferLimitFuture) {
                AlertErrorDialog.newInstanceWithCode(AlertErrorDialog.IconType.ALERT, getString(R.string.pay_bill_future_dated_limit_alert_header), String.format(mErrAmountGreaterThanLimitFuture, mFormattedDailyTransferLimitFuture), 0)
                        .show(getFragmentManager(), "alert_dialog");
            } else {
                showDatePicker();
                mRadio1Selected = false;
                scheduleRadioUpdate();
                showError(null);
            }
        }

        updateAmountHint();
    }

    private void showDatePicker() {

        // Shows only when the picker exists, meaning the future date info has loaded, and is not
        // already added. The keyboard is hidden first so it doesn't cover the dialog.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("DATE_PICKER") == null && datePicker != null && !datePicker.isAdded()) {
            ViewUtils.hideKeyboard(getActivity());
            datePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
    }

    @OnClick
    public void onReviewButtonClickedEvent() {

        // The review button is also disabled by updateReviewButton and setLoading, so a tap on a
        // disabled button does nothing.
        if (!mBtnReview.isEnabled()) {
            return;
        }

        if (mSelectedToAccount.getThirdPartyAccount() == null)
            throw new RuntimeException("Review button clicked but with no selected to account with third party transfer account");

        // validateAmount shows its own error and returns false on failure.
        if (!validateAmount(mEtAmount.getText().toString())) {
            return;
        }

        // Request code 2114 lets onCreateDynamicLinkResponseEvent pick out this response. The
        // amount is stripped the same way as elsewhere and parsed as a float.
        DynamicLinkService.createDynamicLink(
                "MP-not-set",
                "MP-not-set",
                new CreateDynamicLinkRequest(
                        Float.parseFloat(mEtAmount.getText().toString().replaceAll("[€\\-+,]", "")),
                        mSelectedToAccount.getThirdPartyAccount().getAccountNumber(),
                        mSelectedToAccount.getThirdPartyAccount().getIban(),
                        mSelectedToAccount.getThirdPartyAccount().getName(),
                        null
                ),
                2114
        );
        // Locks the form until the link response arrives; the error handler also unlocks it.
        setLoading(true);
    }

    @Subscribe
    public void onCreateDynamicLinkResponseEvent(CreateDynamicLinkResponseEvent event) {
        // Other requests on the bus carry other codes and are ignored.
        if (event.getRequestCode() == 2114) {
            setLoading(false);
            openReviewScreen();
        }
    }

    private void openReviewScreen() {
        // The amount goes in as the raw field text, not the stripped number; the payee account is
        // base64-encoded by ApiClient; the date is null in pay-now mode.
        ThirdPartyTransferRequest request = new ThirdPartyTransferRequest(
                mSelectedFromAccount.getAccountNumber(),
                ApiClient.encodeToBase64(mSelectedToAccount.getThirdPartyAccount()),
                mEtAmount.getText().toString(),
                mEtNote.getText().toString(),
                mSelectedFirstPaymentDate,
                null);

        Bundle bundle = new Bundle();
        bundle.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
        bundle.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, PaySomeoneMenuActivity.class.getName());
        bundle.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, PaymentsAndTransfersMenuActivity.class.getName());

        // Row labels; fieldValues below must keep the same six entries in the same order, since
        // the two lists are passed side by side.
        ArrayList<String> fieldNames = new ArrayList<>();
        fieldNames.add(getString(R.string.review_transfer_from));
        fieldNames.add(getString(R.string.review_transfer_to));
        fieldNames.add(getString(R.string.review_transfer_reference));
        fieldNames.add(getString(R.string.review_transfer_amount));
        fieldNames.add(getString(R.string.review_transfer_note));
        fieldNames.add(getString(R.string.review_transfer_date));
        bundle.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, fieldNames);

        ArrayList<String> fieldValues = new ArrayList<>();
        fieldValues.add(String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
        fieldValues.add(mSelectedToAccount.getThirdPartyAccount().getName());
        fieldValues.add(mSelectedToAccount.getThirdPartyAccount().getReference());
        fieldValues.add(MoneyFormatter.formatCurrency(request.getAmount()));
        // An empty note shows the default empty-field text.
        fieldValues.add(mEtNote.getText().toString().isEmpty() ? getString(R.string.default_empty_field) : mEtNote.getText().toString());

        // Future mode formats the chosen date; pay now shows the now-option label instead.
        if (!mRadio1Selected)
            fieldValues.add(dateFormat.format(mSelectedFirstPaymentDate));
        else
            fieldValues.add(getString(R.string.transfer_to_person_radio_option_now));

        bundle.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, fieldValues);

        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.title_review_transfer);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_performing_transfer);
        // Success titles and messages differ between an immediate transfer and a future-dated
        // set-up.
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, mRadio1Selected ? R.string.title_transfer_complete : R.string.title_set_up_complete);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.title_transfer_error);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.make_transfer);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, mRadio1Selected ? R.string.transfer_successful : R.string.transaction_setup_successful);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, mRadio1Selected ? R.string.transaction_number : R.string.transaction_number_future_dated);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.transfer_not_successful);
        bundle.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.new_transfer);

        Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
        intent.putExtras(bundle);
        // The result comes back in onActivityResult, where the clear-form flag resets the form.
        startActivityForResult(intent, 0);

        SwrveSDKBase.event(getString(R.string.swrve_event_transfer_to_another_account_review_payment));
    }

    /**
     * Returns true when there is no error, so callers can return its result as the validity.
     * Storing the message first lets it survive recreation.
     */
    private boolean showError(String error) {
        mErrorMessage = error;

        if (error != null) {
            mTvError.setText(error);
            mTvError.setVisibility(View.VISIBLE);
            // Only a real error is animated; clearing hides the view.
            mTvError.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.error_animation));
            return false;
        } else {
            mTvError.setText("");
            mTvError.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.getInstance keeps the current time of day, so the chosen date carries the
        // current hour and minute into the range check and the request.
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);
        mSelectedFirstPaymentDate = cal.getTime();

        Logger.log(this, "onDateSet: mSelectedFirstPaymentDate=" + mSelectedFirstPaymentDate + ", mMaxFutureDate=" + mMaxFutureDate);

        // Outside the picker bounds, the date field is cleared and the form falls back to pay now.
        if (mSelectedFirstPaymentDate.after(mMaxFutureDate) || mSelectedFirstPaymentDate.before(mMinFutureDate)) {
            mEtFutureDate.setText("");
            selectPayNow();
        } else
            mEtFutureDate.setText(dateFormat.format(cal.getTime()));

        updateAmountHint();
        updateReviewButton();
    }

    //REQUESTS--------------------------------------------------------------------
    private void requestAccountSummaries() {
        // Guards against a second load while one is pending; this first call fetches transfer
        // limits with request code 937.
        if (!mRequestInProgress) {
            mRequestInProgress = true;
            TransferLimitsApi.loadTransferLimits(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_paysomeone_bankaccount)), 937);
        }
    }

    private void requestStandardLimits() {
        // Sets the flag again because onTransferLimitsLoaded returns early without it. The
        // account-summary request uses code 938.
        mRequestInProgress = true;
        ThirdPartyTransferApi.getAccountSummaries(
                AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_step1)),
                AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_from)),
                938
        );
    }

    private void trackScreenView() {
        // Fetches the future-dated limit and first date under code 937, the same code the error
        // handler treats as a startup load.
        TransferLimitsApi.loadFutureDatedPaymentLimits(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_paysomeone_bankaccount)), 937);
    }

    //VIEWS------------------------------------------------------------------

    private void setupDatePicker() {
        // Builds the picker once, and only after the first possible date is known; after
        // recreation the saved date lets it be rebuilt.
        if (datePicker == null && mFuturePaymentFirstPossibleDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mFuturePaymentFirstPossibleDate);

            Calendar cal2 = Calendar.getInstance();
            // Latest date is one month from today at 23:59, while the earliest is the first date
            // from the response.
            cal2.add(Calendar.MONTH, 1);
            cal2.set(Calendar.HOUR_OF_DAY, 23);
            cal2.set(Calendar.MINUTE, 59);

            datePicker = DatePickerDialog.newInstance(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePicker.setOnCancelListener(this);
            datePicker.setMinDate(cal);
            datePicker.setMaxDate(cal2);
            mMinFutureDate = cal.getTime();
            mMaxFutureDate = cal2.getTime();
            datePicker.autoDismiss(false);
        }
    }

    private void updateFromAccountView() {
        if (mSelectedFromAccount != null) {
            mBtnFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
            // Euro signs and commas are stripped from the balance before formatting it to two
            // decimals.
            mBtnFromAccount.setText2(String.format(getString(R.string.available_funds_label), MoneyFormatter.formatTwoDecimals(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""))));
            mBtnFromAccount.setSelected(true);
        }
    }

    private void scheduleRadioUpdate() {

        // Colors are read now; the redraw itself runs 200 ms later on the handler, so state
        // changes made right after this call are still picked up.
        int selectedColr = ContextCompat.getColor(getContext(), R.color.primaryTextColor);
        int unselectedColor = ContextCompat.getColor(getContext(), R.color.accent);

        // Update the radio buttons after a short delay
        handler.postDelayed(() -> {
            updateRadioState(selectedColr, unselectedColor);
        }, 200);
    }

    private void updateToAccountView() {
        if (mSelectedToAccount != null) {
            // A payee without a third-party account makes the screen throw rather than show an
            // empty payee.
            if (mSelectedToAccount.getThirdPartyAccount() == null)
                throw new RuntimeException("Selected to account doesn't have third party account");

            mBtnToAccount.setText1(mSelectedToAccount.getThirdPartyAccount().getMaskedAccount());
            mBtnToAccount.setText2(mSelectedToAccount.getThirdPartyAccount().getMaskedReference());
            mBtnToAccount.setSelected(true);

            // With no from account chosen yet, preselects the first listed account whose number
            // equals the payee's pay-from account number; no match leaves it empty.
            if (mSelectedFromAccount == null && mFromAccountList != null && !mFromAccountList.isEmpty()) {
                String payFromAccountNumber = mSelectedToAccount.getThirdPartyAccount().getPayFromAccountNumber();
                for (AccountSummary accountSummary : mFromAccountList) {
                    if (accountSummary.getAccountNumber().equals(payFromAccountNumber)) {
                        mSelectedFromAccount = accountSummary;
                        updateFromAccountView();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Shows the thin progress bar and disables every input and the review button while the dynamic
     * link request runs.
     */
    private void setLoading(boolean isLoading) {
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mBtnFromAccount.setEnabled(!isLoading);
        mBtnToAccount.setEnabled(!isLoading);
        mTilAmount.setEnabled(!isLoading);
        mTilNote.setEnabled(!isLoading);
        mBtnRadioButton1.setEnabled(!isLoading);
        mBtnRadioButton2.setEnabled(!isLoading);
        mBtnReview.setEnabled(!isLoading);
    }

    /**
     * The hint shows the limit for the current mode; when that limit isn't loaded yet the hint is
     * left as it was.
     */
    private void updateAmountHint() {
        if (mRadio1Selected && mFormattedDailyTransferLimitStandard != null)
            mTilAmount.setHint(String.format(mLblEnterAmount, mFormattedDailyTransferLimitStandard));
        else if (!mRadio1Selected && mFormattedDailyTransferLimitFuture != null)
            mTilAmount.setHint(String.format(mLblEnterAmount, mFormattedDailyTransferLimitFuture));
    }

    //VALIDATION--------------------------------------------------------------------
    private boolean validateAmount(String amount) {
        String validationError = null;

        // Example: "€" alone is empty after removing the euro sign and gives the invalid-amount
        // error.
        if (amount.replaceAll("€", "").isEmpty())
            validationError = mErrInvalidAmount;
        else {
            try {
                // A leading minus sign is stripped, so "-20" is checked as 20; text that strips to
                // nothing becomes Double.MIN_VALUE and then fails the zero check.
                double amountParsed = amount.replaceAll("[€\\-+,]", "").isEmpty()
                        ? Double.MIN_VALUE
                        : Double.parseDouble(amount.replaceAll("[€\\-+,]", ""));
                // Euro signs and commas are stripped from the balance before parsing. A
                // NumberFormatException from it is also caught and shows the invalid-amount message.
                double maxBalanceParsed = Double.parseDouble(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""));

                // Checks in order: the limit of the current mode, then at least 0.01, then the
                // balance. Example with a 5000 limit: "5,200" gives the limit error, "0.001" the
                // zero error.
                if (amountParsed > (mRadio1Selected ? mDailyTransferLimitStandard : mDailyTransferLimitFuture)) {
                    validationError = String.format(mErrAmountGreaterThanLimit, mRadio1Selected ? mFormattedDailyTransferLimitStandard : mFormattedDailyTransferLimitFuture);
                } else if (amountParsed < 0.01)
                    validationError = mErrAmountGreaterThanZero; //Can't send transfers of 0 euro
                else if (amountParsed > maxBalanceParsed && mRadio1Selected)
                    validationError = mErrAmountGreaterThanBalance;
            } catch (NumberFormatException nfe) {
                // Any text that Double.parseDouble rejects, such as "1.2.3", gives the
                // invalid-amount error.
                validationError = mErrInvalidAmount;
            }
        }

        // True when the amount passed, since showError returns true for a null error.
        return showError(validationError);
    }

    //MAIN LOGIC
    private void updateReviewButton() {
        // Needs both accounts and non-empty amount text; the amount is not validated here, only in
        // onReviewButtonClickedEvent.
        boolean enabled = mSelectedFromAccount != null && mSelectedToAccount != null && !mEtAmount.getText().toString().isEmpty();

        // Future mode also needs a date in the date field.
        if (!mRadio1Selected && mEtFutureDate.getText().length() <= 0) {
            enabled = false;
        }

        // Saved as @State together with the button state.
        mReviewBtnEnabled = enabled;

        ViewUtils.setEnabledRecursively(mBtnReview, mReviewBtnEnabled);
    }

    private void formatAmountOnFocusLost(View view, boolean hasFocus) {
        String amount = mEtAmount.getText().toString().replaceAll("[€\\-+,]", "");
        String amountToShow;

        // An empty or sign-only field is left unchanged.
        if (amount.length() < 1) {
            return;
        }

        amountToShow = MoneyFormatter.formatTwoDecimals(amount);

        // When formatting leaves no digits at all, the field shows 0.00.
        if (amountToShow.replaceAll("\\D+", "").length() == 0)
            amountToShow = "0.00";

        // This setText goes through the amount watcher, which may revert it and re-checks the
        // review button.
        mEtAmount.setText(amountToShow);
        updateReviewButton();
    }

    private void onFutureDateFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            updateReviewButton();
        }
    }

    private void onFutureDateClicked(View view) {
        showDatePicker();
    }

    //EVENT BUS-----------------------------------------------------------
    @Subscribe
    public void onAccountSummaryList(AccountSummaryListEvent accountSummaryResponseEvent) {
        // Accepts the list only while the startup load is pending, then clears the flag to end the
        // chain.
        if (mRequestInProgress == true) {
            mRequestInProgress = false;

            // Cast to ArrayList so the list can be kept as @State.
            mFromAccountList = (ArrayList<AccountSummary>) accountSummaryResponseEvent.getAccountSummaries();
            // The list is now known, so the payee's pay-from account can be preselected.
            updateToAccountView();

            mProgressSpinner.setVisibility(View.INVISIBLE);
            mContainerAllContent.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onTransferLimitsResponseEvent(TransferLimitsResponseEvent event) {
        onTransferLimitsLoaded(event.getTransferLimitsResponse());
    }

    @Subscribe
    public void onFutureDatedPaymentLimitInfoResponseEvent(FutureDatedPaymentLimitInfoResponseEvent event) {
        onFuturePaymentLimitLoaded(event.getFutureDatedPaymentLimitInfoResponse());
    }

    //ACTIVITY RUNTIME OVERRIDES-------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        Logger.log(this, "Got activity result, reqCode:" + requestCode + ", result:" + result);

        // Cancelled or failed results skip straight to the review button refresh.
        if (result == Activity.RESULT_OK) {
            // The review screen asks for a cleared form through this extra; onAction resets every
            // field.
            if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
                onAction();
                return;
            } else {
                // 11 is the code used by fromAccountClicked on phones and 22 the code used by
                // toAccountClicked.
                if (requestCode == 11) {
                    mSelectedFromAccount = data.getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
                    updateFromAccountView();
                } else if (requestCode == 22) {
                    mSelectedToAccount = data.getParcelableExtra(PayeeListActivity.EXTRA_SELECTED_ACCOUNT);
                    // Thrown when the payee list returns a payee without a third-party account.
                    if (mSelectedToAccount.getThirdPartyAccount() == null)
                        throw new RuntimeException("Selected To Account didn't return third party account in bundle");

                    Logger.log(this, "Account Selected (Payee):" + mSelectedToAccount.getThirdPartyAccount().getName());
                    updateToAccountView();
                }
            }
        }
        // Any returned selection may change whether review can be enabled.
        updateReviewButton();
    }

    // FRAGMENT OVERRIDES-------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();

        // The restored picker is looked up by the tag it was shown with, and the listeners are
        // reattached because the new fragment instance must receive the callbacks.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("datePicker") != null) {
            datePicker = (DatePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag("datePicker");
            datePicker.setOnDateSetListener(this);
            datePicker.setOnCancelListener(this);
        }

        Analytics2.logScreenView(
                getActivity(),
                ScreenName.TRANSFER_TO_ANOTHER_ACCOUNT,
                ScreenClass.PAYMENTS_AND_TRANSFERS
        );
    }

    //CLICK LISTENERS-------------------------------------------------
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // Kill the screen on network errors of the limit and account summary requests
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 937 || event.getRequestCode() == 938);
        // Codes 937 and 938 are this screen's load requests, so the pending flag is cleared and
        // the content shown again so the user is not left on a spinner.
        if (event.getRequestCode() == 937 || event.getRequestCode() == 938) {
            mRequestInProgress = false;
            mProgressSpinner.setVisibility(View.INVISIBLE);
            mContainerAllContent.setVisibility(View.VISIBLE);
        }
        // Unlocks the form after any error, including a failed dynamic link request.
        setLoading(false);
        super.handleApiErrorResponse(event);
    }

    @OnClick
    void toAccountClicked() {
        // Disabled by setLoading during the dynamic link request.
        if(!mBtnToAccount.isEnabled()) { return; }

        Logger.log(this, "ToAccountClicked");

        // Tablets show the payee list as a dialog inside this fragment; phones start an activity
        // with request code 22, launched through the host activity.
        if(getPtsbActivity().isTablet()) {
            Bundle args = new Bundle();

            if(mSelectedFromAccount != null) {
                args.putParcelable(PayeeListActivity.EXTRA_SELECTED_FROM_ACCOUNT, mSelectedFromAccount);
            }

            args.putBoolean(PayeeListActivity.EXTRA_IS_CALLED_BY_TRANSFER, true);
            args.putBoolean(PayeeListActivity.EXTRA_MANAGE_FLOW, false);
            // Restricts the list to third-party payees.
            args.putSerializable(PayeeListActivity.EXTRA_LIST_CONTENTS, PayeeListFragment.ListContents.THIRD_PARTY_ONLY);
            args.putBoolean(PayeeListActivity.EXTRA_IS_DIALOG, true);

            PayeeListFragment fragment = new PayeeListFragment();
            fragment.setArguments(args);
            fragment.show(getChildFragmentManager(), "Tablet_Select_To_Account");
        } else {
            Intent intent = new Intent(getContext(), PayeeListActivity.class);
            if(mSelectedFromAccount != null) {
                intent.putExtra(PayeeListActivity.EXTRA_SELECTED_ACCOUNT, mSelectedFromAccount.getAccountNumber());
            }

            intent.putExtra(PayeeListActivity.EXTRA_IS_CALLED_BY_TRANSFER, true);
            intent.putExtra(PayeeListActivity.EXTRA_MANAGE_FLOW, false);
            intent.putExtra(PayeeListActivity.EXTRA_LIST_CONTENTS, PayeeListFragment.ListContents.THIRD_PARTY_ONLY);
            intent.putExtra(PayeeListActivity.EXTRA_IS_DIALOG, false);

            getActivity().startActivityForResult(intent, 22);
        }

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(getString(R.string.analytics_paysomeone_bankaccount), getString(R.string.analytics_to)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_payment_thirdparty)
        );
    }

    @OnClick
    void fromAccountClicked() {
        if(!mBtnFromAccount.isEnabled()) { return; }

        Logger.log(this, "FromAccountClicked");

        if(getPtsbActivity().isTablet()) {
            // Tablets show the account picker as a dialog; phones start an activity with request
            // code 11 whose result arrives in onActivityResult.
            SelectAccountFragment.newInstance(true, true, null, SelectAccountFragment.ServiceType.THIRD_PARTY_TRANSFER, null, null, null)
                    .show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");
        } else {

            Intent intent = new Intent(getContext(), SelectAccountActivity.class);

            // The source flag and service type are passed only when a payee is already chosen.
            if(mSelectedToAccount != null) {
                intent.putExtra("SelectAccountActivity.EXTRA_IS_SOURCE", true);
                intent.putExtra("SelectAccountActivity.EXTRA_SERVICE_TYPE", SelectAccountFragment.ServiceType.THIRD_PARTY_TRANSFER);
            }

            startActivityForResult(intent, 11);
        }

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(getString(R.string.analytics_paysomeone_bankaccount), getString(R.string.analytics_from)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_payment_thirdparty)
        );
    }

    @Override
    public void onAction() {
        // Labels are reset by hand because updateFromAccountView and updateToAccountView do
        // nothing when their account is null.
        mSelectedFromAccount = null;
        mBtnFromAccount.setText1(mLblFromAccount);
        mBtnFromAccount.setText2("");
        mBtnFromAccount.setSelected(false);
        mSelectedToAccount = null;
        mBtnToAccount.setText1(mLblToAccount);
        mBtnToAccount.setText2("");
        mBtnToAccount.setSelected(false);
        updateFromAccountView();
        updateToAccountView();
        mEtAmount.setText("");
        mEtNote.setText("");
        mEtFutureDate.setText("");
        // Back to pay now; the delayed radio redraw also clears the chosen date.
        mRadio1Selected = true;
        updateAmountHint();
        scheduleRadioUpdate();
        updateReviewButton();
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex intResultEvent) {
        // Index 0 switches to future mode and opens the picker without the amount-against-limit
        // check the radio click does.
        if (intResultEvent.getIndex() == 0) {
            updateAmountHint();
            showDatePicker();
            mRadio1Selected = false;
            scheduleRadioUpdate();
        }
    }

    @Subscribe
    public void onAccountSelected(AccountSelection selection) {
        // Bus event carrying a newly chosen source account.
        Logger.log(this, "Account Selected:" + selection.getSelectedAccount().getName());
        mSelectedFromAccount = selection.getSelectedAccount();
        updateFromAccountView();
        updateReviewButton();
    }

    @Subscribe
    public void onPayeeSelected(AccountOptionHolder accountHolder) {
        Logger.log(this, "onPayeeSelected");
        mSelectedToAccount = accountHolder.getAccountOption();
        // Same third-party account rule as the other payee paths.
        if(mSelectedToAccount.getThirdPartyAccount() == null) {
            throw new RuntimeException("Selected payee doesn't have third party account");
        }

        Logger.log(this, "Account Selected (Payee):" + mSelectedToAccount.getThirdPartyAccount().getName());
        updateToAccountView();
        updateReviewButton();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the picker leaves no date, so the form falls back to pay now.
        selectPayNow();
    }
}
