/*
 * Runs an international payment form where the user picks a source account and an international
 * payee, enters an amount and a note, and gets a quote before moving to a review screen. On the
 * first view creation it asks whether the SWIFT channel is up and loads the transfer limits,
 * keeping the content hidden behind a spinner until the limits arrive. API results come back as
 * event-bus events to the @Subscribe methods, which tell them apart by request code. A review
 * click first requests a dynamic link, its response triggers confirmTransfer, and that response
 * builds label and value lists for ReviewConfirmationActivity. Fields marked @State keep the
 * selections, the request and the progress flags across recreation.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.ApiClient;
import app.api.services.DynamicLinkService;
import app.api.services.InternationalTransferApi;
import app.api.services.PreLaunchCheckerService;
import app.api.services.TransferLimitsApi;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.InternationalTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.ConfirmInternationalTransferResponseEvent;
import ie.calronia.api.models.events.CreateDynamicLinkResponseEvent;
import ie.calronia.api.models.events.PreLaunchCheckerInfoResponseEvent;
import ie.calronia.api.models.events.TransferLimitsResponseEvent;
import ie.calronia.api.models.requests.ConfirmInternationalTransferRequest;
import ie.calronia.api.models.requests.CreateDynamicLinkRequest;
import ie.calronia.api.models.requests.PerformInternationalTransferRequest;
import ie.calronia.api.models.responses.ConfirmInternationalTransferResponse;
import ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse;
import ie.calronia.api.models.responses.TransferLimitsResponse;
import ie.calronia.ptsbandroid.base.utils.AllowedCharsFilter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.listeners2.ActionCallback;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.events.AccountOptionHolder;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.ui.activities.InternationalPaymentActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.PayeeListActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SelectAccountActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;

import java.util.ArrayList;

/**
 * Implements ActionCallback so that onAction can reset the whole form, for example after the
 * review screen asks for the form to be cleared.
 */
public class InternationalPaymentFragment extends PtsbBaseFragment implements ActionCallback {

    @BindView(R.id.buttonSelectFromAccount)
    TwoLabelButton mBtnFromAccount;

    @BindView(R.id.buttonRounded)
    RelativeLayout mBtnRounded;

    @BindView(R.id.textViewButtonRounded)
    TextView mTvBtnRounded;

    @BindView(R.id.buttonSelectToAccount)
    TwoLabelButton mBtnToAccount;

    @BindView(R.id.editTextAmount)
    EditText mEtAmount;

    @BindView(R.id.editTextNote)
    EditText mEtNote;

    @BindView(R.id.textInputLayoutAmount)
    TextInputLayout mTilAmount;

    @BindView(R.id.textInputLayoutNote)
    TextInputLayout mTilNote;

    /**
     * Last amount validation error, or null when the amount passed; on recreation it is shown
     * again through showAmountError.
     */
    @State
    String mErrorMessage;

    @BindView(R.id.textViewError)
    TextView mTvError;

    @BindView(R.id.textViewDailyLimit)
    TextView mTvDailyLimit;

    /**
     * Daily international limit with the euro sign removed. It stays null until the limits
     * response arrives, and it is kept so a recreated view can show the label without asking
     * again.
     */
    @State
    String mFormattedDailyTransferLimit;

    /**
     * Source account. Whenever it changes, updateFromAccountView drops a payee whose pay-from
     * account number does not equal this account's number.
     */
    @State
    AccountSummary mSelectedFromAccount;

    /**
     * Chosen payee. The rest of the flow reads its getInternationalAccount(), so it only works
     * fully for international payees.
     */
    @State
    TransferSelection mSelectedToAccount;

    /**
     * Result of the last updateReviewButton check: both accounts chosen, the amount not empty, and
     * a note that is not made only of spaces.
     */
    @State
    boolean mReviewBtnEnabled = false;

    @BindString(R.string.international_payment_from_account)
    String mLblFromAccount;

    @BindString(R.string.international_payment_to_account)
    String mLblToAccount;

    @BindString(R.string.error_invalid_amount)
    String mErrInvalidAmount;

    @BindString(R.string.error_amount_greater_than_zero)
    String mErrAmountGreaterThanZero;

    @BindString(R.string.international_transfer_amount_field_info)
    String mLblDailyLimit;

    /**
     * Request sent by submitTransfer. The confirm response handler reads it to build the review
     * payload, so it must be set before that response arrives.
     */
    @State
    ConfirmInternationalTransferRequest mRequest;

    /**
     * True only from submitTransfer until the confirm response or an API error. While set, it
     * blocks requestTransferLimits and further review clicks.
     */
    @State
    boolean mRequestInProgress = false;

    @BindView(R.id.progress_spinner)
    ProgressBar mProgressSpinner;

    @BindView(R.id.progress_bar)
    ConstraintProgressBar mProgressBar;

    @BindView(R.id.containerContent)
    ViewGroup mContainerContent;

    @BindView(R.id.containerFooter)
    ViewGroup mContainerFooter;

    @BindView(R.id.international_payment_warning_container)
    LinearLayout mWarningContainer;

    @BindView(R.id.international_payment_divider_terms_top)
    View mVDividerTop;

    @BindView(R.id.international_payment_divider_terms_bottom)
    View mVDividerBottom;

    /**
     * Moves from NOT_REQUESTED to REQUESTING, then to AVAILABLE or NOT_AVAILABLE once the checker
     * responds. Because it is saved state, a recreated fragment does not check again.
     */
    @State
    SwiftChannelStatus swiftChannelStatus = SwiftChannelStatus.NOT_REQUESTED;

    public enum SwiftChannelStatus {
        NOT_REQUESTED,
        REQUESTING,
        AVAILABLE,
        NOT_AVAILABLE
    }

    /**
     * Sets no arguments, so getArguments() stays null in onViewCreated unless the caller sets
     * arguments itself.
     */
    public static InternationalPaymentFragment newInstance() {

        InternationalPaymentFragment fragment = new InternationalPaymentFragment();

        return fragment;
    }

    /**
     * Fills the source button from mSelectedFromAccount, or shows the placeholder label when
     * nothing is chosen.
     */
    private void updateFromAccountView() {
        if (mSelectedFromAccount != null) {
            mBtnFromAccount.setText1(
                    String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
            // Euro signs and commas are removed before two-decimal formatting. For example,
            // "€1,234.5" becomes "1234.5" before it goes to formatTwoDecimals.
            mBtnFromAccount.setText2(String.format(getString(R.string.available_funds_label), MoneyFormatter.formatTwoDecimals(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""))));
            mBtnFromAccount.setSelected(true);

            // A payee is tied to one pay-from account. Changing the source to a different account
            // clears the payee and its button so a mismatched pair cannot reach review.
            if (mSelectedToAccount != null &&
                !mSelectedToAccount.getInternationalAccount().getPayFromAccountNumber().equals(mSelectedFromAccount.getAccountNumber()))
            {
                mSelectedToAccount = null;
                updateToAccountView();
            }

        } else {
            mBtnFromAccount.setText1(mLblFromAccount);
            mBtnFromAccount.setText2("");
            mBtnFromAccount.setSelected(false);
        }
    }

    /**
     * Shows the payee's masked name and a "country, currency account" line, or the placeholder
     * when no payee is set.
     */
    private void updateToAccountView() {
        if (mSelectedToAccount != null) {
            if(mSelectedToAccount.getInternationalAccount() != null) {
                mBtnToAccount.setText1(mSelectedToAccount.getInternationalAccount().getMaskedAccountNameDigits());

                mBtnToAccount.setText2(
                        String.format("%s, %s account", mSelectedToAccount.getInternationalAccount().getCountry(),
                                mSelectedToAccount.getInternationalAccount().getCurrency()));
                mBtnToAccount.setSelected(true);
            } else {
                // For a payee with no international account, only a toast is shown and the button
                // labels are left as they were.
                Toast.makeText(getContext(), "Not an international account", Toast.LENGTH_SHORT).show();
            }
        } else {
            mBtnToAccount.setText1(mLblToAccount);
            mBtnToAccount.setText2("");
            mBtnToAccount.setSelected(false);
        }
    }

    /**
     * The parameter means "request in progress": true shows the progress bar and disables every
     * input. The click handlers check isEnabled and return early, so disabling also blocks taps on
     * the custom layouts.
     */
    private void setFormEnabled(boolean requestInProgress) {
        mProgressBar.setVisibility(requestInProgress ? View.VISIBLE : View.GONE);
        mBtnFromAccount.setEnabled(!requestInProgress);
        mBtnToAccount.setEnabled(!requestInProgress);
        mTilAmount.setEnabled(!requestInProgress);
        mTilNote.setEnabled(!requestInProgress);
        mWarningContainer.setEnabled(!requestInProgress);
        mBtnRounded.setEnabled(!requestInProgress);
    }

    /**
     * Returns true only for a positive amount up to 999,999,999.99. Euro signs, plus and minus
     * signs and commas are removed before parsing, so "-5" is read as 5 and passes. "1,000.50"
     * parses to 1000.5 and is valid, "€" alone is empty and invalid, and "1.2.3" throws and is
     * treated as invalid.
     */
    private boolean validateAmount(String amountInput) {
        String errorMessage = null;

        if (amountInput.replaceAll("€", "").isEmpty()) {
            errorMessage = mErrInvalidAmount;
        } else {
            try {
                // Double.MIN_VALUE is the smallest positive double. When stripping leaves nothing
                // (for example "€-"), the amount stays at this value and fails the 0.00001 check
                // below.
                double amount = Double.MIN_VALUE;

                if(!amountInput.replaceAll("[€\\-+,]", "").isEmpty()) {
                    amount = Double.parseDouble(amountInput.replaceAll("[€\\-+,]", ""));
                }

                if (amount > 999999999.99) {
                    errorMessage = "The entered amount cannot exceed 999,999,999.99";
                } else if (amount <= 0.00001) {
                    errorMessage = mErrInvalidAmount;
                }

            } catch (NumberFormatException e) {
                errorMessage = mErrInvalidAmount;
            }
        }

        // showAmountError also updates the visible error, so a failed validation is shown at once.
        return showAmountError(errorMessage);
    }

    /**
     * Only emptiness of the amount is checked here; its value is checked by validateAmount when
     * review is clicked.
     */
    private void updateReviewButton() {
        mReviewBtnEnabled = mSelectedFromAccount != null &&
                mSelectedToAccount != null &&
                !mEtAmount.getText().toString().isEmpty() &&
                !mEtNote.getText().toString().replace(" ", "").isEmpty();

        // Enables or disables the rounded review button and all of its children together.
        ViewUtils.setEnabledRecursively(mBtnRounded, mReviewBtnEnabled);
    }

    /**
     * Skipped while a transfer request is running. Request code 5919 is also what
     * handleApiErrorResponse uses to treat a failure as fatal.
     */
    private void requestTransferLimits() {
        if (!mRequestInProgress) {
            final String sourceAction = AnalyticsTracker.getInstance().getPrefixedPage();
            final String destinationAction = AnalyticsTracker.getInstance().getPrefixedPage();
            TransferLimitsApi.loadTransferLimits(sourceAction, destinationAction, 5919);
        }

    }

    /**
     * Shows the international daily limit and reveals the form content; the content stays hidden
     * until this runs after the first view creation.
     */
    private void showTransferLimits(TransferLimitsResponse transferLimits) {
        // Throws NumberFormatException when the limit is not numeric, which stops here before any
        // view is changed.
        Double.parseDouble(transferLimits.getInternational());
        String formatted = MoneyFormatter.formatCurrency(transferLimits.getInternational());
        formatted = formatted.replace("€", "");

        mFormattedDailyTransferLimit = formatted;

        mTvDailyLimit.setText(String.format(mLblDailyLimit, mFormattedDailyTransferLimit));
        mTvDailyLimit.setVisibility(View.VISIBLE);

        mContainerContent.setVisibility(View.VISIBLE);
        mContainerFooter.setVisibility(View.VISIBLE);

        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on focus gained and on focus lost. It rewrites the amount to two decimals after
     * removing euro signs, signs and commas, so "1,234.5" is passed as "1234.5" to
     * formatTwoDecimals.
     */
    private void formatAmount(View field, boolean hasFocus) {
        String editFieldInput = mEtAmount.getText().toString().replaceAll("[€\\-+,]", "");

        if (editFieldInput.length() >= 1) {
            editFieldInput = MoneyFormatter.formatTwoDecimals(editFieldInput);
            // If formatting leaves no digits at all, "0.00" is written instead.
            if (editFieldInput.replaceAll("\\D+","").length() == 0) {
                editFieldInput = "0.00";
            }
            // setText fires the amount TextWatcher, so the digit limits are applied to the
            // formatted text too.
            mEtAmount.setText(editFieldInput);
            updateReviewButton();
        }
    }

    /**
     * Stores the message so it survives recreation. A null message clears the error and uses
     * INVISIBLE rather than GONE, so the layout does not move; the return value is true only when
     * there is no error.
     */
    private boolean showAmountError(String errorMessage) {
        mErrorMessage = errorMessage;
        if (errorMessage != null) {
            mTvError.setText(errorMessage);
            mTvError.setVisibility(View.VISIBLE);
            mTvError.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation));
            return false;
        } else {
            mTvError.setText("");
            mTvError.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * Runs only from NOT_REQUESTED, so at most one check is made per saved state. Code 3892 is
     * matched in both the response handler and the error handler.
     */
    private void requestSwiftChannelCheck() {
        if (swiftChannelStatus == SwiftChannelStatus.NOT_REQUESTED) {
            swiftChannelStatus = SwiftChannelStatus.REQUESTING;
            PreLaunchCheckerService.requestPreLaunchCheckerInfo(
                    "android_b24",
                    "1.1",
                    3892);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_international_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logs the analytics event on every view creation, including recreations.
        SwrveSDKBase.event(getString(R.string.swrve_event_international_payments));

        // When the channel is known to be down, the method returns before any listeners, filters
        // or data are set up.
        if(this.swiftChannelStatus == SwiftChannelStatus.NOT_AVAILABLE) {
            return;
        }

        if(this.swiftChannelStatus == SwiftChannelStatus.NOT_REQUESTED) {
            requestSwiftChannelCheck();
        }

        //region setup listeners
        mEtAmount.setOnFocusChangeListener((v, hasFocus) -> formatAmount(v, hasFocus));
        //endregion
        //region setup data
        if (savedInstanceState == null) {

            // Only one preselection is read, and a source account takes priority over a payee.
            if(getArguments() != null) {
                if(getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT") != null) {
                    this.mSelectedFromAccount = getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
                    Logger.log(this, "onViewCreated: got from account");
                }else if(getArguments().getParcelable(InternationalPaymentActivity.EXTRA_TRANSFER_TO_ACCOUNT) != null) {
                    this.mSelectedToAccount = getArguments().getParcelable(InternationalPaymentActivity.EXTRA_TRANSFER_TO_ACCOUNT);
                    Logger.log(this, "onViewCreated: got to account");
                }
            }

            // On the first creation the content is hidden and the spinner shown until
            // showTransferLimits reveals the form.
            updateFromAccountView();
            updateToAccountView();

            requestTransferLimits();

            mContainerContent.setVisibility(View.INVISIBLE);
            mContainerFooter.setVisibility(View.INVISIBLE);

            mProgressSpinner.setVisibility(View.VISIBLE);

        } else {
            // On recreation the limits are not requested again, so the content is shown at once
            // with the saved selections and error.
            mContainerContent.setVisibility(View.VISIBLE);
            mContainerFooter.setVisibility(View.VISIBLE);

            mProgressSpinner.setVisibility(View.INVISIBLE);

            updateFromAccountView();
            updateToAccountView();
            showAmountError(mErrorMessage);
        }

        // Uses the saved limit when there is one; otherwise the label stays hidden until the
        // response arrives.
        if (mFormattedDailyTransferLimit != null) {
            mTvDailyLimit.setText(String.format(mLblDailyLimit, mFormattedDailyTransferLimit));
            mTvDailyLimit.setVisibility(View.VISIBLE);
        } else {
            mTvDailyLimit.setVisibility(View.INVISIBLE);
        }

        // Keeps at most 9 whole digits (commas not counted) and 2 decimals by putting back the
        // text from before the edit. For example, typing a tenth digit after "123456789" reverts
        // to "123456789", and "12.345" reverts to "12.34".
        mEtAmount.addTextChangedListener(new TextWatcher() {

            // Captured before each change so that an edit over the limit can be undone.
            String previousText = "";
            // Set around the reverting setText so that the nested onTextChanged call it causes
            // does not run the checks again.
            boolean editing = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!editing) {
                    // Splits on a literal dot. Java drops trailing empty parts, so "12." yields
                    // just ["12"] and is allowed.
                    String[] splitText = s.toString().split("[.]");

                    if (splitText.length > 0) {
                        if (splitText[0].replace(",", "").length() > 9) {
                            editing = true;
                            mEtAmount.setText(previousText);
                            // Puts the cursor one place before the end of the restored text,
                            // capped at the field length.
                            mEtAmount.setSelection(Math.min(previousText.length() - 1, mEtAmount.length()));
                            editing = false;
                        }

                        if (splitText.length >= 2 && splitText[1].length() > 2) {
                            editing = true;
                            mEtAmount.setText(previousText);
                            mEtAmount.setSelection(Math.min(previousText.length() - 1, mEtAmount.length()));
                            editing = false;
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after reverts too, so the review button always matches the final text.
                updateReviewButton();
            }
        });

        // The note accepts only characters matching the SWIFT pattern and is capped at
        // MoneyFormatter.sizeLarge characters.
        mEtNote.setFilters(new InputFilter[]{
                new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SWIFT)),
                new InputFilter.LengthFilter(MoneyFormatter.sizeLarge)});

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
        //endregion

        updateReviewButton();
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // Failures of the limits request (5919) or the SWIFT check (3892) make the activity close
        // on a network error, because the form cannot work without them.
        boolean isErrorFatal = event.getRequestCode() == 5919 || event.getRequestCode() == 3892;

        getPtsbActivity().setKillOnNetworkError(isErrorFatal);

        Logger.log(this, "handleApiErrorResponse");
        mRequestInProgress = false;

        // The spinner stays only while the SWIFT check is still pending; otherwise this failure
        // ends the loading.
        mProgressSpinner.setVisibility(swiftChannelStatus == SwiftChannelStatus.REQUESTING ? View.VISIBLE : View.INVISIBLE);

        // Re-enables the inputs so the user can try again.
        setFormEnabled(false);
        super.handleApiErrorResponse(event);
    }

    /**
     * Validates the amount, then requests a dynamic link for the payee's IBAN, name and currency
     * under code 2118. The transfer itself is submitted only when that response arrives.
     */
    @OnClick({R.id.my_rounded_body, R.id.tv_btn_rounded}) public void
    reviewButtonClicked() {
        if(!mBtnRounded.isEnabled()){
            return;
        }
        if (!mRequestInProgress && validateAmount(mEtAmount.getText().toString())) {
            DynamicLinkService.createDynamicLink(
                    "MP-not-set",
                    "MP-not-set",
                    new CreateDynamicLinkRequest(
                            Float.parseFloat(mEtAmount.getText().toString().replaceAll("[€\\-+,]", "")),
                            null,
                            mSelectedToAccount.getInternationalAccount().getIban(),
                            mSelectedToAccount.getInternationalAccount().getName(),
                            mSelectedToAccount.getInternationalAccount().getCurrency()),
                    2118
            );

            // Disables the form while the link request runs.
            setFormEnabled(true);
        }
    }

    @Subscribe
    public void onCreateDynamicLinkResponseEvent(CreateDynamicLinkResponseEvent createDynamicLinkResponseEvent) {
        // Ignores dynamic-link responses with other request codes.
        if (createDynamicLinkResponseEvent.getRequestCode() == 2118) {
            setFormEnabled(false);
            submitTransfer();
        }
    }

    /**
     * Builds the confirm request from the raw amount text (commas included) and the note, with the
     * payee object Base64-encoded by ApiClient. It then sends it with request code 0 and marks a
     * request as in progress.
     */
    private void submitTransfer() {
        mRequest = new ConfirmInternationalTransferRequest(
                mSelectedFromAccount.getAccountNumber(),
                ApiClient.encodeToBase64(mSelectedToAccount.getInternationalAccount()),
                mEtAmount.getText().toString(),
                mEtNote.getText().toString());

        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_review_payment), getString(R.string.analytics_placement_bottom_centre));
        SwrveSDKBase.event(getString(R.string.swrve_event_international_payments_review_payment));

        InternationalTransferApi.confirmTransfer(
                AnalyticsTracker.getInstance().getPrefixedPage(),
                AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_international_payment), getString(R.string.analytics_review)),
                mRequest,
                0
        );

        // Set after the call; the confirm response or an API error clears it again.
        mRequestInProgress = true;

        setFormEnabled(true);
    }

    /**
     * Codes 10 and 20 match the startActivityForResult calls for the source and payee pickers. A
     * clear-form flag from the review screen resets the form through onAction instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this, "onActivityResult");

        // Non-OK results change nothing, but they still fall through to updateReviewButton.
        if (resultCode != Activity.RESULT_OK) {
            //do nothing
        } else if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
            // Returns early because onAction already calls updateReviewButton.
            onAction();
            return;
        } else {

            switch (requestCode) {
                case 10:
                    this.mSelectedFromAccount = data.getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
                    updateFromAccountView();
                    break;
                case 20:
                    mSelectedToAccount = data.getParcelableExtra(PayeeListActivity.EXTRA_SELECTED_ACCOUNT);
                    // A payee without an international account is only skipped for logging;
                    // updateToAccountView then shows the toast.
                    if (this.mSelectedToAccount.getInternationalAccount() != null) {
                        Logger.log(this, "Account Selected (Payee):" + mSelectedToAccount.getInternationalAccount().getName());
                    }
                    updateToAccountView();
                    break;
            }

        }
        updateReviewButton();
    }

    /**
     * Clears the in-progress state and starts the review screen with the confirmed quote.
     */
    @Subscribe
    public void onConfirmInternationalTransferResponseEvent(ConfirmInternationalTransferResponseEvent confirmInternationalTransferResponseEvent) {
        Logger.log(this, "onConfirmInternationalTransferResponseEvent");
        mRequestInProgress = false;
        setFormEnabled(false);

        mProgressSpinner.setVisibility(View.INVISIBLE);

        // Wraps the request saved by submitTransfer, so the review screen sees exactly what was
        // quoted.
        PerformInternationalTransferRequest reviewDataRequest = new PerformInternationalTransferRequest(mRequest);
        Bundle extras = new Bundle();
        extras.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, reviewDataRequest);
        extras.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, InternationalPaymentActivity.class.getName());
        extras.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, MainActivity.class.getName());

        // Eleven labels. The values list below adds eleven entries in the same order, so the two
        // lists must change together.
        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.review_transfer_from));
        labels.add(getString(R.string.review_transfer_to));
        labels.add(getString(R.string.international_payment_review_destinationacc));
        labels.add(getString(R.string.international_payment_review_destinationcountry));
        labels.add(getString(R.string.international_payment_review_currency));
        labels.add(getString(R.string.international_payment_review_chargetype));
        labels.add(getString(R.string.international_payment_review_paymentdetails));
        labels.add(getString(R.string.international_payment_review_beneficiatramnt));
        labels.add(getString(R.string.international_payment_review_amnttransferred));
        labels.add(getString(R.string.international_payment_review_transfercharge));
        labels.add(getString(R.string.international_payment_review_total));

        extras.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, labels);


        ArrayList<String> values = new ArrayList<>();
        values.add(String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));

        final InternationalTransferAccount toAccount = mSelectedToAccount.getInternationalAccount();
        values.add(toAccount.getName());
        values.add(toAccount.getIban());
        values.add(toAccount.getCountry());

        final ConfirmInternationalTransferResponse toAccountConfirm = confirmInternationalTransferResponseEvent.getConfirmInternationalTransferResponse();

        // Currency and exchange rate in one field; for example, currency "USD" and rate "1.08"
        // give "USD / 1.08".
        values.add(String.format("%s / %s", toAccount.getCurrency(), toAccountConfirm.getExchangeRate()));
        values.add(toAccountConfirm.getChargeType());
        values.add(reviewDataRequest.getPaymentNote());
        // Beneficiary amount with the euro sign removed and the payee's currency in brackets.
        values.add(String.format("%s (%s)",
                MoneyFormatter.formatCurrency(toAccountConfirm.getBeneficaryAmount()).replace("€", ""),
                toAccount.getCurrency()));

        // Amount, charge and total keep the currency formatting as returned by formatCurrency.
        values.add(MoneyFormatter.formatCurrency(toAccountConfirm.getAmount()));
        values.add(MoneyFormatter.formatCurrency(toAccountConfirm.getTransferCharge()));
        values.add(MoneyFormatter.formatCurrency(toAccountConfirm.getTotal()));

        extras.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, values);

        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.international_payment_review_pagetitle);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_performing_international_payment);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.international_payment_confirmed);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.international_payment_failed);
        final int actionId = R.string.international_payment_review_button_confirm;
        extras.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, actionId);
        extras.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.international_payment_successbanner);
        extras.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.international_payment_successful_message);
        extras.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.international_payment_errorbanner);
        extras.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.international_payment_repeat);

        Intent reviewIntent = new Intent(getContext(), ReviewConfirmationActivity.class);
        reviewIntent.putExtras(extras);

        // The result comes back to onActivityResult, where the clear-form flag is checked.
        startActivityForResult(reviewIntent, 0);
    }

    /**
     * Opens the source-account picker, filtered to the payee's pay-from account when a payee is
     * set. Tablets get a dialog; phones get SelectAccountActivity with code 10, whose result
     * onActivityResult handles.
     */
    @OnClick({R.id.from_account_frame_layout, R.id.from_account_inner_frame_layout}) void
    fromAccountClicked() {
        if(!mBtnFromAccount.isEnabled()){
            return;
        }
        Logger.log(this, "FromAccountClicked");
        Logger.log(this, "fromAccountClicked, mSelectedToAccount: " + (mSelectedToAccount != null ? mSelectedToAccount.getInternationalAccount().getPayFromAccountNumber() : null));

        if (getPtsbActivity().isTablet()) {
            SelectAccountFragment frag = SelectAccountFragment.newInstance(true, true, null, SelectAccountFragment.ServiceType.INTERNATIONAL_PAYMENT, null,
                    mSelectedToAccount != null ? mSelectedToAccount.getInternationalAccount().getPayFromAccountNumber() : null, null);
            frag.show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");
        } else {
            Intent selectMenu = new Intent(getContext(), SelectAccountActivity.class);
            selectMenu.putExtra("SelectAccountActivity.EXTRA_SERVICE_TYPE", SelectAccountFragment.ServiceType.INTERNATIONAL_PAYMENT);
            if (mSelectedToAccount != null) {
                selectMenu.putExtra("SelectAccountActivity.EXTRA_FILTER_MATCH_ACCOUNT", mSelectedToAccount.getInternationalAccount().getPayFromAccountNumber());
            }
            startActivityForResult(selectMenu, 10);
        }

        // Logs a page view for the source picker on both tablets and phones.
        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(getString(R.string.analytics_international_payment), getString(R.string.analytics_from)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_international_payment));
    }

    /**
     * Replacing the source may clear a payee with a different pay-from account inside
     * updateFromAccountView.
     */
    @Subscribe
    public void onAccountSelected(AccountSelection accountSelection) {
        Logger.log(this, "Account Selected:" + accountSelection.getSelectedAccount().getName());
        this.mSelectedFromAccount = accountSelection.getSelectedAccount();
        updateFromAccountView();
        updateReviewButton();
    }

    /**
     * Accepts any account option, including a third-party one, which is only logged;
     * updateToAccountView then shows the toast for it.
     */
    @Subscribe
    public void onPayeeSelected(AccountOptionHolder accountSelection) {
        Logger.log(this, "onPayeeSelected");
        mSelectedToAccount = accountSelection.getAccountOption();
        if (this.mSelectedToAccount.getThirdPartyAccount() != null) {
            Logger.log(this, "Account Selected (Payee):" + mSelectedToAccount.getThirdPartyAccount().getName());
        } else if (this.mSelectedToAccount.getInternationalAccount() != null) {
            Logger.log(this, "Account Selected (Payee):" + mSelectedToAccount.getInternationalAccount().getName());
        }
        updateToAccountView();
        updateReviewButton();
    }

    /**
     * Opens the list of international payees only, filtered by the chosen source account. Tablets
     * show it as a child dialog; phones start PayeeListActivity from the host activity with code
     * 20.
     */
    @OnClick({R.id.to_account_frame_layout, R.id.to_account_inner_frame_layout}) void
    toAccountClicked() {
        if(!mBtnToAccount.isEnabled()){
            return;
        }
        Logger.log(this, "ToAccountClicked");
        if (getPtsbActivity().isTablet()) {
            Bundle args = new Bundle();
            args.putBoolean(PayeeListActivity.EXTRA_IS_CALLED_BY_TRANSFER, true);
            args.putBoolean(PayeeListActivity.EXTRA_MANAGE_FLOW, false);
            args.putSerializable(PayeeListActivity.EXTRA_LIST_CONTENTS, PayeeListFragment.ListContents.INTERNATIONAL_ONLY);
            if (mSelectedFromAccount != null) {
                args.putString(PayeeListActivity.EXTRA_FILTER_BY_FROM_ACCOUNT, mSelectedFromAccount.getAccountNumber());
            }
            args.putBoolean(PayeeListActivity.EXTRA_IS_DIALOG, true);
            PayeeListFragment frag = new PayeeListFragment();
            frag.setArguments(args);

            frag.show(getChildFragmentManager(), "Tablet_Select_To_Account");
        } else {
            Intent selectMenu = new Intent(getContext(), PayeeListActivity.class);
            if (mSelectedFromAccount != null) {
                // Only the phone path also passes the source account number as
                // EXTRA_SELECTED_ACCOUNT.
                selectMenu.putExtra(PayeeListActivity.EXTRA_SELECTED_ACCOUNT, mSelectedFromAccount.getAccountNumber());
            }

            selectMenu.putExtra(PayeeListActivity.EXTRA_IS_CALLED_BY_TRANSFER, true);
            selectMenu.putExtra(PayeeListActivity.EXTRA_MANAGE_FLOW, false);
            selectMenu.putExtra(PayeeListActivity.EXTRA_LIST_CONTENTS, PayeeListFragment.ListContents.INTERNATIONAL_ONLY);
            if (mSelectedFromAccount != null) {
                selectMenu.putExtra(PayeeListActivity.EXTRA_FILTER_BY_FROM_ACCOUNT, mSelectedFromAccount.getAccountNumber());
            }
            selectMenu.putExtra(PayeeListActivity.EXTRA_IS_DIALOG, false);

            getActivity().startActivityForResult(selectMenu, 20);
        }

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(getString(R.string.analytics_international_payment), getString(R.string.analytics_to)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_international_payment));
    }

    /**
     * Asks for confirmation with dialog code 615. Choosing OK comes back as a SelectableIndex
     * event to onIntResultEvent, which opens the terms document.
     */
    @OnClick({R.id.swift_service_charges_warning_container}) void
    swiftTermsClicked() {
        if(!mWarningContainer.isEnabled()){
            return;
        }
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_international_payment_swift_charges), getString(R.string.analytics_placement_bottom_centre));

        SwrveSDKBase.event(getString(R.string.swrve_event_international_payments_download_swift_charges));

        ActionCancelDialog actionCancelDialog = ActionCancelDialog.newInstance(
                null,
                getString(R.string.dialog_webview_link_click_message),
                getString(R.string.ok),
                getString(R.string.cancel),
                615);

        actionCancelDialog.show(getActivity()
                .getSupportFragmentManager(), "info_dialog");
    }

    /**
     * Does nothing while the note input is disabled during a request.
     */
    @OnClick({R.id.ib_international_payment_info})
    public void onNoteInfoButtonClick() {
        if(!mTilNote.isEnabled()){
            return;
        }
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_international_payment_details_info_button), getString(R.string.analytics_placement_centre_right));

        InfoDialog infoDialog = InfoDialog.newInstance(getString(R.string.international_payment_setup_paymentdetails), getString(R.string.international_payement_paymentdetails_message));
        infoDialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    /**
     * Clears both selections and both fields. Setting the texts fires the TextWatchers, and
     * updateReviewButton then disables review.
     */
    @Override
    public void onAction() {
        this.mSelectedFromAccount = null;
        mBtnFromAccount.setText1(mLblFromAccount);
        mBtnFromAccount.setText2("");
        mBtnFromAccount.setSelected(false);

        this.mSelectedToAccount = null;
        mBtnToAccount.setText1(mLblToAccount);
        mBtnToAccount.setText2("");
        mBtnToAccount.setSelected(false);

        // Redraws the buttons from the now null selections, which gives the same placeholder state
        // set just above.
        updateFromAccountView();
        updateToAccountView();

        mEtAmount.setText("");
        mEtNote.setText("");

        updateReviewButton();
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex selectableIndex) {

        Logger.log(this, "onOkCancelResult: " + selectableIndex.getIndex());

        // Only code 615 is handled here, from the dialog opened in swiftTermsClicked. The document
        // opens in a browser through NetworkUtils with the new-task flag.
        if (selectableIndex.getIndex() == 615){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/globalassets/pdf-documents/terms-and-conditions/swift/swift-transfer-terms-and-conditions.pdf"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NetworkUtils.startBrowserIntentSafely(getContext(), getPtsbActivity().getSupportFragmentManager(), intent);
        }
    }

    @Override public void
    onResume() {
        super.onResume();
        // Logs a screen view every time the fragment resumes.
        Analytics2.logScreenView(getActivity(), ScreenName.INTERNATIONAL_PAYMENTS, ScreenClass.PAYMENTS_AND_TRANSFERS);
    }

    /**
     * Responses are not filtered by request code, so any TransferLimitsResponseEvent updates this
     * screen.
     */
    @Subscribe
    public void onTransferLimitsResponseEvent(TransferLimitsResponseEvent transferLimitsResponseEvent) {
        mRequestInProgress = false;

        showTransferLimits(transferLimitsResponseEvent.getTransferLimitsResponse());
    }

    @Subscribe
    public void onPreLaunchCheckerInfoResponseEvent(PreLaunchCheckerInfoResponseEvent swiftCheckerResponse) {
        // Accepts only a code 3892 response while the check is pending, so late or repeated
        // responses are ignored.
        if (swiftCheckerResponse.getRequestCode() == 3892 && swiftChannelStatus == SwiftChannelStatus.REQUESTING) {

            final PreLaunchCheckerInfoResponse response = swiftCheckerResponse.getPreLaunchCheckerInfoResponse();

            // Stores the checker result on the application object for other screens to read.
            getPtsbActivity().getPtsbApplication().setPreLaunchCheckerInfo(response);

            if(response.getPreLaunchCheckerInfoDto().isSwiftChannelUp()) {
                this.swiftChannelStatus = SwiftChannelStatus.AVAILABLE;
            } else {
                this.swiftChannelStatus = SwiftChannelStatus.NOT_AVAILABLE;

                // The tag lookup keeps a second error dialog from stacking when the fragment sees
                // the down response again.
                if (getPtsbActivity().getSupportFragmentManager().findFragmentByTag("swift_error_dialog") == null) {
                    AlertErrorDialog.newInstanceWithCodeCancelable(AlertErrorDialog.IconType.ERROR,
                            getString(R.string.alert_service_unavailable_title),
                            response.getPreLaunchCheckerInfoDto().getSwiftChannelDownMessage(),
                            PtsbBaseActivity.RESULT_REDIRECT_HOME,
                            false).show(getPtsbActivity().getSupportFragmentManager(), "swift_error_dialog");
                }
            }

            // Hides the spinner whether the channel is up or down.
            mProgressSpinner.setVisibility(View.INVISIBLE);
        }
    }
}
