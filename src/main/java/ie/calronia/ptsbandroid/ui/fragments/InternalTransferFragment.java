/*
 * Runs a screen for moving money from one of the user's accounts to another: it loads the daily
 * transfer limits, lets the user pick a source and a destination, takes an amount, checks it, and
 * opens a review screen. On first creation onViewCreated reads any preselected accounts from the
 * arguments and calls trackScreen, which requests the limits with request code 30. The content
 * stays hidden until onTransferLimitsResponseEvent feeds applyTransferLimits. Accounts come back
 * either through the AccountSelection bus event (tablet dialog) or through onActivityResult (phone
 * activity, codes 10 and 20). A review tap validates the amount, requests a dynamic link with code
 * 2112, and launches ReviewConfirmationActivity only when that response arrives. The @State fields
 * survive re-creation through Icepick, and mToAccountType decides which of the three limits
 * applies.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.ApiClient;
import app.api.services.DynamicLinkService;
import app.api.services.TransferLimitsApi;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.InternalAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreateDynamicLinkResponseEvent;
import ie.calronia.api.models.events.TransferLimitsResponseEvent;
import ie.calronia.api.models.requests.BillTransferRequest;
import ie.calronia.api.models.requests.CreateDynamicLinkRequest;
import ie.calronia.api.models.requests.InternalTransferRequest;
import ie.calronia.api.models.requests.ThirdPartyTransferRequest;
import ie.calronia.api.models.responses.TransferLimitsResponse;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.ui.activities.InternalTransferActivity;
import ie.calronia.ptsbandroid.ui.activities.PaymentsAndTransfersMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SelectAccountActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;

import java.util.ArrayList;

/**
 * Builds on PtsbBaseFragment, which supplies mActivity, getPtsbActivity() and the base API error
 * handling used below.
 */
public class InternalTransferFragment
        extends PtsbBaseFragment {

    /**
     * Mirrors the last value computed by updateReviewButton, so the enabled state is saved along
     * with the instance state.
     */
    @State
    boolean mReviewBtnEnabled         = false;
    /**
     * Limit for a destination whose visa status is "0". It stays 0 until applyTransferLimits runs,
     * and onViewCreated relies on that to tell whether limits were loaded before a restore.
     */
    @State
    double  mDailyTransferLimitBill;
    /**
     * Limit for a destination whose visa status is "1". Like the others, it is 0 until the limits
     * response arrives.
     */
    @State
    double  mDailyTransferLimitThirdParty;
    @State
    String  mFormattedDailyTransferLimitBill;
    @State
    String  mFormattedDailyTransferLimitThirdParty;
    @BindView(R.id.buttonReviewPaymentText)
    TextView               mTvReviewPayment;
    @BindView(R.id.buttonSelectFromAccount)
    TwoLabelButton         mBtnFromAccount;
    @State
    AccountSummary         mSelectedFromAccount;
    @BindView(R.id.buttonSelectToAccount)
    TwoLabelButton         mBtnToAccount;
    @BindView(R.id.progress_spinner)
    ProgressBar            mProgressSpinner;
    @BindView(R.id.containerContent)
    ViewGroup              mContainerContent;
    @BindView(R.id.containerFooter)
    ViewGroup              mContainerFooter;
    @BindView(R.id.textInputLayoutAmount)
    TextInputLayout        mTilAmount;
    @BindView(R.id.editTextAmount)
    EditText               mEtAmount;
    @BindView(R.id.textViewError)
    TextView               mTvError;
    @BindView(R.id.buttonReviewPayment)
    RelativeLayout         mBtnReviewPayment;
    @State
    AccountSummary         mSelectedToAccount;
    /**
     * Tells onAccountSelected which side a tablet picker event fills. fromAccountClicked sets it
     * to true and toAccountClicked sets it to false before the picker opens.
     */
    @State
    boolean                isSelectingSource         = false;
    /**
     * Limit for an ordinary internal destination. It is used whenever mToAccountType is INTERNAL.
     */
    @State
    double                 mDailyTransferLimitStandard;
    /**
     * True only when the destination came from the fragment arguments. While true,
     * refreshToAccount skips the over-limit warning. toAccountClicked clears it once the user
     * picks a destination themselves.
     */
    @State
    boolean                mToAccountSetByArgument   = false;
    /**
     * Selects which limit getDailyLimit and getFormattedLimit return. refreshToAccount re-derives
     * it from the destination's visa status each time the destination changes.
     */
    @State
    InternalTransferFragment.AccountType mToAccountType = InternalTransferFragment.AccountType.INTERNAL;
    @State
    String                 mFormattedDailyTransferLimitStandard;
    @BindView(R.id.progress_bar)
    ConstraintProgressBar  mProgressBar;
    @BindString(R.string.transfer_select_payment_account)
    String                 mLblFromAccount;
    @BindString(R.string.transfer_select_payee_account)
    String                 mLblToAccount;
    /**
     * Format string whose single argument is the formatted daily limit of the current destination
     * type. It is used as the amount field's hint.
     */
    @BindString(R.string.transfer_enter_amount)
    String                 mLblEnterAmount;
    @BindString(R.string.error_same_accounts)
    String                 mErrSameAccounts;
    @BindString(R.string.error_invalid_amount)
    String                 mErrInvalidAmount;
    @BindString(R.string.error_amount_greater_than_balance)
    String                 mErrAmountGreaterThanBalance;
    @BindString(R.string.error_amount_greater_than_zero)
    String                 mErrAmountGreaterThanZero;
    /**
     * Format string that takes a two-decimal amount, used to show the balance of destinations that
     * have a visa status.
     */
    @BindString(R.string.balance_label)
    String                 mBalanceLabel;
    @BindString(R.string.available_funds_label)
    String                 mAvailableFundsLabel;
    /**
     * Format string that takes the formatted limit for the current destination type.
     */
    @BindString(R.string.error_amount_greater_than_daily_limit)
    String                 mErrAmountGreaterThanLimit;

    /**
     * Public no-argument constructor, which Android needs so that it can re-create the fragment
     * after process death or a configuration change.
     */
    public InternalTransferFragment() {

    }

    /**
     * Returns a fresh instance without attaching an arguments bundle here.
     */
    public static InternalTransferFragment newInstance() {
        return new InternalTransferFragment();
    }

    /**
     * Parses the three limit strings into doubles for comparisons, and separately formats each one
     * as whole currency for display. Double.parseDouble throws if the response holds a null or
     * non-numeric value. Once all three are stored, the hint is built from the limit matching the
     * current destination type. The spinner is then swapped for the form, so the form first
     * appears only after limits are known.
     */
    private void applyTransferLimits(TransferLimitsResponse transferLimitsResponse) {
        mDailyTransferLimitStandard = Double.parseDouble(transferLimitsResponse.getInternal());
        mFormattedDailyTransferLimitStandard = MoneyFormatter.formatWholeCurrency(transferLimitsResponse.getInternal());
        mDailyTransferLimitThirdParty = Double.parseDouble(transferLimitsResponse.getOtherAnd3rdParty());
        mFormattedDailyTransferLimitThirdParty = MoneyFormatter.formatWholeCurrency(transferLimitsResponse.getOtherAnd3rdParty());
        mDailyTransferLimitBill = Double.parseDouble(transferLimitsResponse.getVisa());
        mFormattedDailyTransferLimitBill = MoneyFormatter.formatWholeCurrency(transferLimitsResponse.getVisa());
        mTilAmount.setHint(String.format(mLblEnterAmount,getFormattedLimit()));
        mProgressSpinner.setVisibility(View.GONE);
        mContainerContent.setVisibility(View.VISIBLE);
        mContainerFooter.setVisibility(ViewGroup.VISIBLE);
    }

    /**
     * Chooses the request type from the destination's visa status: "0" gives a bill request, "1"
     * gives a third-party request, and anything else, including null, gives a plain internal
     * request. It then packs display data and title and message resource ids for the review
     * screen. The amount is passed as the raw text of the field, not as the cleaned number.
     */
    private void launchReviewConfirmation() {
        Bundle args = new Bundle();

        if(mSelectedToAccount.getVisaStatus() != null && mSelectedToAccount.getVisaStatus().equals("0")) {
            // For bill and third-party destinations, the destination is sent as a Base64 encoding
            // of an InternalAccount built from the summary rather than as a bare account number.
            BillTransferRequest request = new BillTransferRequest(
                    mSelectedFromAccount.getAccountNumber(),
                    ApiClient.encodeToBase64(new InternalAccount(mSelectedToAccount)),
                    mEtAmount.getText().toString(),
                    null,
                    BillTransferRequest.VisaStatus.VISA
            );
            args.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
        } else if (mSelectedToAccount.getVisaStatus() != null && mSelectedToAccount.getVisaStatus().equals("1")) {
            ThirdPartyTransferRequest request = new ThirdPartyTransferRequest(
                    mSelectedFromAccount.getAccountNumber(),
                    ApiClient.encodeToBase64(new InternalAccount(mSelectedToAccount)),
                    mEtAmount.getText().toString(),
                    null,
                    null,
                    ThirdPartyTransferRequest.VisaStatus.VISA
            );
            args.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
        } else {
            InternalTransferRequest request = new InternalTransferRequest(
                    mSelectedFromAccount.getAccountNumber(),
                    mSelectedToAccount.getAccountNumber(),
                    mEtAmount.getText().toString()
            );
            args.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
        }

        args.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, InternalTransferActivity.class.getName());
        args.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, PaymentsAndTransfersMenuActivity.class.getName());

        // Field names and field values are two parallel lists matched by index: from, to, amount.
        // Any entry added to one list needs a matching entry at the same position in the other.
        ArrayList<String> fields = new ArrayList<>();
        fields.add(getString(R.string.review_transfer_from));
        fields.add(getString(R.string.review_transfer_to));
        fields.add(getString(R.string.review_transfer_amount));
        args.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, fields);

        ArrayList<String> fieldValues = new ArrayList<>();
        // Each account is shown as name, then last four digits; for example "Current" and "1234"
        // give "Current - 1234".
        fieldValues.add(String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
        fieldValues.add(String.format("%s - %s", mSelectedToAccount.getName(), mSelectedToAccount.getLast4Digits()));
        fieldValues.add(MoneyFormatter.formatCurrency(mEtAmount.getText().toString()));
        args.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, fieldValues);

        args.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.title_review_transfer);
        args.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_performing_transfer);
        args.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.title_transfer_complete);
        args.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.title_transfer_error);
        args.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.make_transfer);

        args.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.transfer_successful);
        args.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.transaction_number);
        args.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.transfer_not_successful);
        args.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.new_transfer);

        // Launch the review payment activity
        Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
        intent.putExtras(args);
        // Request code 0 has no case in onActivityResult's switch. A successful result from this
        // screen is handled only through the clear-form flag, which is checked before the switch.
        startActivityForResult(intent, 0);
        SwrveSDKBase.event(getString(R.string.swrve_event_transfer_between_accounts_review_payment));
    }

    /**
     * Does nothing when no source is selected, so the placeholder labels set elsewhere stay in
     * place. The euro sign and commas are stripped before two-decimal formatting; for example
     * "€1,234.5" becomes "1234.5" first.
     */
    private void refreshFromAccount() {
        if (mSelectedFromAccount != null) {
            mBtnFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
            mBtnFromAccount.setText2(String.format(
                    getString(R.string.available_funds_label),
                    MoneyFormatter.formatTwoDecimals(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", "")))
            );
            mBtnFromAccount.setSelected(true);
        }
    }

    /**
     * Checks the destination's visa status, sets mToAccountType, rebuilds the hint and the
     * destination button, and may warn when the amount already typed exceeds the new limit. A
     * status other than null, "0" or "1" rejects the account.
     */
    private void refreshToAccount() {

        Logger.debug(this, "setToAccountDetails: " + mSelectedToAccount);

        // a visa status other than 0 or 1 (Bill Payment or Third Party accounts) is rejected
        if (mSelectedToAccount != null && mSelectedToAccount.getVisaStatus() != null
                && !mSelectedToAccount.getVisaStatus().equals("0") && !mSelectedToAccount.getVisaStatus().equals("1")) {

            // Inside this branch the visa status is already known to be non-null, so the message
            // comes from the account's own visa error text.
            String message = ( mSelectedToAccount.getVisaStatus() != null ) ? mSelectedToAccount.getVisaStatusErrorMessage() : getResources().getString(R.string.unknown_error_message);

            // The error dialog is posted 500 ms later on the button's handler rather than shown
            // during this refresh.
            mBtnToAccount.postDelayed(() -> showVisaCardError(message), 500);

            // Dropping the rejected account makes the code below reset the button to its
            // placeholder, and it keeps the review button disabled.
            mSelectedToAccount = null;
        } else {
            // default to internal, then check for a Bill Payment or Third Party account
            mToAccountType = InternalTransferFragment.AccountType.INTERNAL;

            // A null account or a null visa status leaves the type at INTERNAL, so the standard
            // limit applies.
            if (mSelectedToAccount != null && mSelectedToAccount.getVisaStatus() != null) {

                if (mSelectedToAccount.getVisaStatus().equals("0")) {
                    mToAccountType = InternalTransferFragment.AccountType.BILL;

                } else if (mSelectedToAccount.getVisaStatus().equals("1")) {
                    mToAccountType = InternalTransferFragment.AccountType.THIRD_PARTY;
                }
            }

        }

        // The hint is rebuilt because the type, and so the applicable limit, may have just
        // changed.
        mTilAmount.setHint(String.format(mLblEnterAmount,getFormattedLimit()));

        if (mSelectedToAccount == null) {
            mBtnToAccount.setText1(mLblToAccount);
            mBtnToAccount.setText2("");
            mBtnToAccount.setSelected(false);
        } else {
            mBtnToAccount.setText1(String.format("%s - %s", mSelectedToAccount.getName(), mSelectedToAccount.getLast4Digits()));
            // Destinations with a visa status show their balance under the balance label; other
            // destinations show available funds.
            if (mSelectedToAccount.getVisaStatus() != null && mSelectedToAccount.getBalance() != null) {
                // bill payments
                mBtnToAccount.setText2(String.format(mBalanceLabel, MoneyFormatter.formatTwoDecimals(mSelectedToAccount.getBalance().replaceAll("[€,]", ""))));
            } else if (mSelectedToAccount.getAvailableBalance() != null) {
                // anything else
                mBtnToAccount.setText2(String.format(mAvailableFundsLabel, MoneyFormatter.formatTwoDecimals(mSelectedToAccount.getAvailableBalance().replaceAll("[€,]", ""))));
            }
            mBtnToAccount.setSelected(true);
            String currentVal = mEtAmount.getText().toString();

            double enteredAmount;
            // The euro sign, plus, minus and commas are stripped before parsing, so "€1,500.00"
            // becomes 1500.00. An empty field becomes Double.MIN_VALUE, the smallest positive
            // double.
            if (!currentVal.replaceAll("[€\\-+,]", "").isEmpty()) {
                enteredAmount = Double.parseDouble(currentVal.replaceAll("[€\\-+,]", ""));
            } else {
                enteredAmount = Double.MIN_VALUE;
            }

            // The warning is skipped when the destination came from the arguments. Otherwise it is
            // shown 200 ms later if the entered amount is above the limit for the new type.
            if (!mToAccountSetByArgument)
                if (enteredAmount > getDailyLimit()) {
                    mEtAmount.postDelayed(this::showLimitWarning, 200);
                }

        }
    }

    /**
     * Shows or hides the overlay progress bar and toggles all four inputs together. The click
     * handlers return early when their view is disabled, so taps made while loading are ignored.
     */
    private void setLoading(boolean shouldLoad) {
        if (shouldLoad) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }

        mBtnFromAccount.setEnabled(!shouldLoad);
        mBtnToAccount.setEnabled(!shouldLoad);
        mTilAmount.setEnabled(!shouldLoad);
        // Disabling the review button here also blocks a second dynamic-link request while the
        // first one is in flight.
        mBtnReviewPayment.setEnabled(!shouldLoad);
    }

    /**
     * Expects both accounts to be selected, which updateReviewButton requires before it enables
     * the review button. The checks run in a fixed order and only the first failure is shown. For
     * example, with a limit of 500 and a balance of 1000, an amount of 600 reports the limit
     * error, not the balance error.
     */
    private boolean validateAmount(String amount) {

        // set default value in case of no value on the amount field
        double enteredAmount;
        if (!amount.replaceAll("[€\\-+,]", "").isEmpty()) {
            // Because the minus sign is stripped, "-5" is checked as 5.
            enteredAmount = Double.parseDouble(amount.replaceAll("[€\\-+,]", ""));
        } else {
            // An empty field becomes Double.MIN_VALUE, which fails the 0.01 check further down and
            // reports the greater-than-zero error.
            enteredAmount = Double.MIN_VALUE;
        }

        // The available balance is stripped of the euro sign and commas before it is parsed.
        double selectedAccountBalance = Double.parseDouble(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""));
        boolean valid = true;

        if (mSelectedFromAccount.getAccountNumber().equals(mSelectedToAccount.getAccountNumber())) {
            // error for same account selection
            valid = false;
            mTvError.setText(mErrSameAccounts);
        } else if (enteredAmount > getDailyLimit()) {
            // above daily limit for selected account type
            valid = false;
            mTvError.setText(String.format(mErrAmountGreaterThanLimit,getFormattedLimit()));
        } else if (enteredAmount > selectedAccountBalance) {
            // error for larger amounts than available funds
            valid = false;
            mTvError.setText(mErrAmountGreaterThanBalance);
        } else if (enteredAmount < 0.01) {
            // error for amount of zero or below
            valid = false;
            mTvError.setText(mErrAmountGreaterThanZero);
        } else {
            // set error message to empty if no errors
            mTvError.setText("");
        }
        //set the animation to the txerror message
        Animation errorAnimation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation);
        mTvError.startAnimation(errorAnimation);

        return (valid);
    }

    /**
     * Clears both accounts and their buttons. It then calls both refresh methods:
     * refreshFromAccount does nothing for a null source, while refreshToAccount resets the type to
     * INTERNAL and rebuilds the hint. Clearing the text also fires the amount TextWatcher.
     */
    private void resetForm() {
        mSelectedFromAccount = null;
        mBtnFromAccount.setText1(mLblFromAccount);
        mBtnFromAccount.setText2("");
        mBtnFromAccount.setSelected(false);

        mSelectedToAccount = null;
        mBtnToAccount.setText1(mLblToAccount);
        mBtnToAccount.setText2("");
        mBtnToAccount.setSelected(false);

        refreshFromAccount();
        refreshToAccount();

        mEtAmount.setText("");
        updateReviewButton();
    }

    /**
     * Enables review only when there is some amount text and both accounts are set. The amount's
     * value is checked later, in validateAmount, when the button is tapped.
     */
    private void updateReviewButton() {
        boolean enabled = !mEtAmount.getText().toString().isEmpty() &&
                mSelectedFromAccount != null &&
                mSelectedToAccount != null;

        mReviewBtnEnabled = enabled;
        ViewUtils.setEnabledRecursively(mBtnReviewPayment, enabled);
    }

    /**
     * Requests the transfer limits, passing the analytics page and the prefixed source. Code 30
     * ties a later failure to this request in handleApiErrorResponse.
     */
    private void trackScreen() {
        TransferLimitsApi.loadTransferLimits(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_transferbetweenaccounts)), 30);
    }

    /**
     * Maps the destination type to its formatted limit. A null type falls through to null.
     */
    private String getFormattedLimit() {
        if (mToAccountType == AccountType.INTERNAL) {
            return mFormattedDailyTransferLimitStandard;
        } else if (mToAccountType == AccountType.THIRD_PARTY) {
            return mFormattedDailyTransferLimitThirdParty;
        } else if (mToAccountType == AccountType.BILL) {
            return mFormattedDailyTransferLimitBill;
        }
        return null;
    }

    /**
     * Maps the destination type to its numeric limit. A null type falls through to 0.
     */
    private double getDailyLimit() {
        if (mToAccountType == AccountType.INTERNAL) {
            return mDailyTransferLimitStandard;
        } else if (mToAccountType == AccountType.THIRD_PARTY) {
            return mDailyTransferLimitThirdParty;
        } else if (mToAccountType == AccountType.BILL) {
            return mDailyTransferLimitBill;
        }
        return 0;
    }

    /**
     * Runs on both gaining and losing focus. Non-empty text is stripped of the euro sign, signs
     * and commas, then rewritten in two-decimal form. If the formatted text has no digits, it is
     * replaced with "0.00". Setting the text fires the TextWatcher again.
     */
    private void onAmountFocusChange(View v, boolean hasFocus) {

        String formatAmount;

        // Get amount
        String currentVal = mEtAmount.getText().toString();
        currentVal = currentVal.replaceAll("[€\\-+,]", "");
        // Check there is something there
        // and ensure is to 2 decimal places
        if (currentVal.length() >= 1) {
            // Format to 2 decimal places
            formatAmount = MoneyFormatter.formatTwoDecimals(currentVal);
            // Regex to remove all non numeric values
            String finalValue = formatAmount.replaceAll("\\D+", "");
            // if there is no value, then set as default
            if (finalValue.length() == 0) {
                formatAmount = "0.00";
            }
            mEtAmount.setText(formatAmount);
            updateReviewButton();
        }
        // This helps to make the button state
        // color correctly on orientation rotations
        updateReviewButton();
    }

    /**
     * Looks up the dialog by its tag first, so repeated triggers never stack a second copy of the
     * same dialog.
     */
    private void showVisaCardError(String message) {
        if (getActivity().getSupportFragmentManager().findFragmentByTag("DIALOG_VISA_CARD_ERROR_TAG") == null) {

            DiallerDialog.newInstance(
                    getResources().getString(R.string.review_standingorder_error_title),
                    message,
                    getResources().getString(R.string.support_phone_number),
                    null,
                    null
            ).show(
                    getActivity().getSupportFragmentManager(),
                    "DIALOG_VISA_CARD_ERROR_TAG"
            );
        }
    }

    /**
     * Uses the same tag check as the visa dialog, so rapid destination changes show at most one
     * warning. The message names the limit for the current type.
     */
    private void showLimitWarning() {
        if (getActivity().getSupportFragmentManager().findFragmentByTag("DIALOG_LIMIT_WARNING_TAG") == null) {
            AlertErrorDialog
                    .newInstance(AlertErrorDialog.IconType.ALERT,
                            getString(R.string.pay_bill_future_dated_limit_alert_header),
                            String.format(getString(R.string.transfer_limit_alert_message_generic), getFormattedLimit())
                    )
                    .show(getActivity().getSupportFragmentManager(), "DIALOG_LIMIT_WARNING_TAG");
        }
    }

    /**
     * Opens the source picker and passes the destination's account number, if any, as the other
     * selected account. On tablets the choice returns through onAccountSelected; on phones it
     * returns through onActivityResult with code 10.
     */
    @OnClick
    void fromAccountClicked() {

        if (!mBtnFromAccount.isEnabled()) {
            return;
        }

        Logger.debug(this, "FromAccountClicked");

        isSelectingSource = true;

        if (getPtsbActivity().isTablet()) {
            SelectAccountFragment
                    .newInstance(true,
                            true,
                            mSelectedToAccount != null ? mSelectedToAccount.getAccountNumber() : null,
                            SelectAccountFragment.ServiceType.INTERNAL_TRANSFER,
                            null,
                            null,
                            null)
                    .show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");
        } else {
            // Phone UI
            Intent intent = new Intent(getContext(), SelectAccountActivity.class);

            // On phones, the selected-account, source and service-type extras are attached only
            // when a destination is already set.
            if (mSelectedToAccount != null) {
                intent.putExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT", mSelectedToAccount.getAccountNumber());
                intent.putExtra("SelectAccountActivity.EXTRA_IS_SOURCE", true);
                intent.putExtra("SelectAccountActivity.EXTRA_SERVICE_TYPE", SelectAccountFragment.ServiceType.INTERNAL_TRANSFER);
            }

            startActivityForResult(intent, 10);
        }

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(getString(R.string.analytics_transferbetweenaccounts), getString(R.string.analytics_from)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_payment_internal)
        );
    }

    /**
     * Sets the activity's kill-on-network-error flag only when the failing request is the limits
     * load (code 30), and clears it for every other code. It then hides the spinner and ends
     * loading so the inputs become usable again before the base handling runs.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        if (event.getRequestCode()==30 ){
            getPtsbActivity().setKillOnNetworkError(true);
        }else {
            getPtsbActivity().setKillOnNetworkError(false);
        }

        mProgressSpinner.setVisibility(View.GONE);
        setLoading(false);

        super.handleApiErrorResponse(event);
    }

    /**
     * Tablet path for account selection. isSelectingSource, set when the picker opened, decides
     * which side is filled. The review button state is recomputed afterwards.
     */
    @Subscribe
    public void onAccountSelected(AccountSelection event) {
        Logger.debug(this, "Account Selected:" + event.getSelectedAccount().getName());
        if (isSelectingSource) {
            mSelectedFromAccount = event.getSelectedAccount();
            refreshFromAccount();
        } else {
            mSelectedToAccount = event.getSelectedAccount();
            refreshToAccount();
        }

        updateReviewButton();
    }

    /**
     * Handles only successful results and reads extras from data without a null check. The
     * clear-form flag is tested before the request code, so any screen, including the review
     * screen launched with code 0, can reset the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            boolean clearForm = data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false);
            if (clearForm) {
                resetForm();
                return;
            }

            switch (requestCode) {
                case 10:
                    mSelectedFromAccount = data.getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
                    refreshFromAccount();
                    break;
                case 20:
                    mSelectedToAccount = data.getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
                    refreshToAccount();
                    break;
            }

            updateReviewButton();
        }
    }

    @Subscribe
    public void onCreateDynamicLinkResponseEvent(CreateDynamicLinkResponseEvent event){
        // Only the response to the 2112 request made in reviewPaymentClicked moves on to the
        // review screen; other dynamic-link responses are ignored.
        if(event.getRequestCode() == 2112){
            setLoading(false);
            launchReviewConfirmation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_internal_transfer,
                container,
                false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the screen view on every resume, not only on first creation.
        Analytics2.logScreenView(getActivity(), ScreenName.TRANSFER_BETWEEN_YOUR_ACCOUNTS, ScreenClass.PAYMENTS_AND_TRANSFERS);

    }

    @Subscribe
    public void onTransferLimitsResponseEvent(TransferLimitsResponseEvent event) {
        // Completes the load started by trackScreen; applyTransferLimits reveals the form.
        applyTransferLimits(event.getTransferLimitsResponse());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_transfer_between_accounts));

        // Reformats the amount whenever focus changes in either direction.
        mEtAmount.setOnFocusChangeListener((v, hasFocus) -> onAmountFocusChange(v, hasFocus));
        // Limits typing to at most 9 whole-number digits, ignoring commas, and at most 2 decimal
        // places. An edit that breaks either rule is undone by restoring the snapshot taken before
        // it. For example, typing a third decimal in "12.34" splits "12.345" into "12" and "345",
        // so the text goes back to "12.34".
        mEtAmount.addTextChangedListener(new TextWatcher() {
            // We use this to keep track of the formatted value that it should be
            String preChange = "";
            // We use this to ignore text changes we doing when correcting the value, to stop infinite loop
            boolean ignoreChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Take a snapshot of the value before any changes are made
                preChange = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If this change is one we are making to correct the format, ignore, if not correct
                if (!ignoreChange) {
                    // Split on the . if there is one, we use a regex as it is a special character
                    String[] split = s.toString().split("[.]");
                    // Java's split drops trailing empty strings, so text made only of dots such as
                    // "." gives an empty array and skips both checks.
                    if (split.length > 0) {
                        // Get the whole number, take out the comma separator so can work out length
                        String wholeNum = split[0].replace(",", "");
                        // If when we replace its longer than 9, then this should be invalid
                        if (wholeNum.length() > 9) {
                            // Set flag so we don't infinitly recurse
                            ignoreChange = true;
                            // Set the value back to pre change and change cursor back so one char
                            mEtAmount.setText(preChange);
                            // setText fires this watcher again synchronously; the ignoreChange
                            // flag set just before it makes that nested call do nothing. The
                            // cursor goes to one before the end of the restored text.
                            mEtAmount.setSelection(Math.min(preChange.length() - 1, mEtAmount.length()));
                            // Set the flag so we pick up changes again
                            ignoreChange = false;
                        }
                        // If there is a part after the . make sure it is not longer than 2 chars
                        if (split.length >= 2) {
                            String afterDecimal = split[1];
                            if (afterDecimal.length() > 2) {
                                // Set flag so we don't infinitly recurse
                                ignoreChange = true;
                                // Set the value back to pre change and change cursor back so one char
                                mEtAmount.setText(preChange);
                                mEtAmount.setSelection(Math.min(preChange.length() - 1, mEtAmount.length()));
                                // Set the flag so we pick up changes again
                                ignoreChange = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the reverts above, so the review button always
                // tracks whether the field is empty.
                updateReviewButton();
            }
        });

        // On first creation only, any preselected accounts are read from the arguments and the
        // limits load is started.
        if (savedInstanceState == null) {
            if (getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT") != null) {
                mSelectedFromAccount =
                        getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
            }

            if (getArguments().getParcelable("InternalTransferActivity.EXTRA_SELECTED_TO_ACCOUNT") != null) {
                mSelectedToAccount =
                        getArguments().getParcelable("InternalTransferActivity.EXTRA_SELECTED_TO_ACCOUNT");
                // Marks the destination as preselected so refreshToAccount skips the limit
                // warning.
                mToAccountSetByArgument = true;
            }

            refreshFromAccount();
            refreshToAccount();

            trackScreen();
        } else {
            mProgressSpinner.setVisibility(View.GONE);

            // A positive limit means the limits were loaded before the state was saved, so the
            // form is shown again and rebuilt from the restored fields. Otherwise no reload is
            // made here and the content visibility is left as inflated.
            if (mDailyTransferLimitStandard > 0 || mDailyTransferLimitThirdParty > 0 || mDailyTransferLimitBill > 0) {
                mContainerContent.setVisibility(View.VISIBLE);
                mContainerFooter.setVisibility(View.VISIBLE);

                mTilAmount.setHint(String.format(mLblEnterAmount,getFormattedLimit()));

                refreshFromAccount();
                refreshToAccount();
            }
        }

        // Runs on both paths so the review button reflects the restored or initial inputs.
        updateReviewButton();
    }

    /**
     * Validates first, then asks for a dynamic link carrying the cleaned amount as a float
     * together with the destination's number and name. The review screen opens only when the 2112
     * response arrives. Loading is turned on to lock the inputs until that response, or an error,
     * comes back.
     */
    @OnClick
    void reviewPaymentClicked() {

        if (!mBtnReviewPayment.isEnabled()) {
            return;
        }

        Logger.debug(this, "ReviewPayment clicked");

        if(!validateAmount(mEtAmount.getText().toString())){
            return;
        }

        DynamicLinkService.createDynamicLink(
                "MP-not-set",
                "MP-not-set",
                new CreateDynamicLinkRequest(Float.parseFloat(mEtAmount.getText().toString()
                                .replaceAll("[€\\-+,]", "")),
                        mSelectedToAccount.getAccountNumber(),
                        null,
                        mSelectedToAccount.getName(),
                        null
                ),
                2112
        );
        setLoading(true);
    }

    @OnClick
    void toAccountClicked() {

        // The handler is also reached while loading, when setLoading has disabled the button, so
        // this early return drops those taps.
        if (!mBtnToAccount.isEnabled()) {
            return;
        }

        Logger.debug(this, "ToAccountClicked");

        // A user-chosen destination should get the limit warning, so the argument flag is cleared
        // here.
        mToAccountSetByArgument = false;

        isSelectingSource = false;
        // Mirrors the source picker with isSource set to false. Tablets return through
        // onAccountSelected; phones always attach the source flag and service type and return
        // through code 20.
        if (getPtsbActivity().isTablet()) {
            SelectAccountFragment
                    .newInstance(true,
                            false,
                            mSelectedFromAccount != null ? mSelectedFromAccount.getAccountNumber() : null,
                            SelectAccountFragment.ServiceType.INTERNAL_TRANSFER,
                            null,
                            null,
                            null)
                    .show(getActivity().getSupportFragmentManager(), "Tablet_SelectTo_Account");
        } else {

            // Phone UI alternative
            Intent intent = new Intent(getContext(), SelectAccountActivity.class);

            if (mSelectedFromAccount != null) {
                intent.putExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT", mSelectedFromAccount.getAccountNumber());
            }

            intent.putExtra("SelectAccountActivity.EXTRA_IS_SOURCE", false);
            intent.putExtra("SelectAccountActivity.EXTRA_SERVICE_TYPE", SelectAccountFragment.ServiceType.INTERNAL_TRANSFER);

            startActivityForResult(intent, 20);
        }

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(getString(R.string.analytics_paymentstransfers), getString(R.string.analytics_to)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_payment_internal)
        );

    }

    // keep track of account types so that limits can be applied correctly
    public enum AccountType {
        /**
         * Used for a null destination, a null visa status, or any status other than "0" or "1"; it
         * selects the standard limit.
         */
        INTERNAL,
        /**
         * Chosen when the destination's visa status is "1".
         */
        THIRD_PARTY,
        /**
         * Chosen when the destination's visa status is "0".
         */
        BILL
    }
}
