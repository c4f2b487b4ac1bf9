/*
 * Shows a read-only summary of one pending banking request, sends it when the user confirms, and
 * moves the screen through review, request, one-time-code entry, success, failure or timeout. The
 * request arrives as a Parcelable argument, and its runtime type decides which API call is made,
 * which request code tags the reply and which analytics are sent. Replies come back as Otto events
 * to the @Subscribe methods, which set the shared progressState and redraw views either directly
 * or through updateUiForState. When a payee or bill is added from a transfer flow, the account
 * list is fetched before and after the add, the two lists are compared, and the new account is
 * returned to the calling activity as its result.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.BillPaymentApi;
import app.api.services.EmergencyCashApi;
import app.api.services.InternalTransferApi;
import app.api.services.InternationalTransferApi;
import app.api.services.MobileTopUpService;
import app.api.services.StandingOrderApi;
import app.api.services.ThirdPartyTransferApi;
import app.api.services.VppApi;

import icepick.State;

import ie.calronia.api.models.BillTransferAccount;
import ie.calronia.api.models.ThirdPartyTransferAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.BillTransferAccountListEvent;
import ie.calronia.api.models.events.BillTransferResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.PerformInternationalTransferResponseEvent;
import ie.calronia.api.models.events.SendEmergencyCashResponseEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.events.ThirdPartyTransferAccountListEvent;
import ie.calronia.api.models.events.TransferResponseEvent;
import ie.calronia.api.models.events.VppVisa2FAResponseEvent;
import ie.calronia.api.models.events.VppVisaResponseEvent;
import ie.calronia.api.models.general.TwoFAResponse;
import ie.calronia.api.models.requests.AddBillRequest;
import ie.calronia.api.models.requests.AddPayeeRequest;
import ie.calronia.api.models.requests.BillTransferRequest;
import ie.calronia.api.models.requests.CreateStandingOrderRequest;
import ie.calronia.api.models.requests.DoMobileTopUpRequest;
import ie.calronia.api.models.requests.InternalTransferRequest;
import ie.calronia.api.models.requests.PerformInternationalTransferRequest;
import ie.calronia.api.models.requests.SendEmergencyCashRequest;
import ie.calronia.api.models.requests.ThirdPartyTransferRequest;
import ie.calronia.api.models.requests.VppSendPaymentRequest;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.api.models.responses.VppVisa2FAResponse;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.activities.BillListActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.PayeeListActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaBaseFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * T only lets the argument be cast on arrival; every branch that matters tests request with
 * instanceof against concrete request classes, so a type that no branch matches ends in the
 * unsupported-request dialog in submitRequest.
 */
public class ReviewConfirmationFragment<T extends Parcelable> extends ScaBaseFragment {

    /**
     * Request code given to the add bill, add payee and standing order calls; no handler in this
     * class compares a reply against it.
     */
    private static final int REQUEST_CODE_SCA_REQUIRED = 2200;
    /**
     * The bill and payee step-one codes are both 110, so a reply is routed only by its event type:
     * BillTransferAccountListEvent versus ThirdPartyTransferAccountListEvent.
     */
    private static final int REQ_GET_BILL_ACCOUNTS_STEP_1 = 110;
    private static final int REQ_GET_PAYEE_ACCOUNTS_STEP_1 = 110;
    /**
     * Both after-add codes are 120; as with the step-one pair, the list event type, not the
     * number, tells the bill and payee handlers apart.
     */
    private static final int REQ_GET_ACCOUNTS_AFTER_NEW_BILL_ADDED = 120;
    private static final int REQ_GET_ACCOUNTS_AFTER_NEW_PAYEE_ADDED = 120;

    /**
     * Passed to the cancel dialog; when onIntResultEvent receives this index it leaves the screen,
     * either back to the transfer flow or to MainActivity.
     */
    private static final int REQ_BANK_ACTIVATION = 835;
    /**
     * Attached to the error dialog shown for error id 6476, after which the screen goes back to
     * code entry.
     */
    private static final int REQ_VPP_PAYMENT_REPEAT = 412;

    @BindView(R.id.confirmButton) RelativeLayout mBtnConfirm;
    @BindView(R.id.editButton) RelativeLayout mBtnEdit;
    @BindView(R.id.actionButton) RelativeLayout mBtnAction;
    @BindView(R.id.tvBtnConfirm) TextView mTvBtnConfirm;
    @BindView(R.id.tvBtnAction) TextView mTvBtnAction;
    @BindView(R.id.tvTitleRow1) TextView mTvTitleRow1;
    @BindView(R.id.tvTitleRow2) TextView mTvTitleRow2;
    @BindView(R.id.tvTitleRow3) TextView mTvTitleRow3;
    @BindView(R.id.tvTitleRow4) TextView mTvTitleRow4;
    @BindView(R.id.tvTitleRow5) TextView mTvTitleRow5;
    @BindView(R.id.tvTitleRow6) TextView mTvTitleRow6;
    @BindView(R.id.tvTitleRow7) TextView mTvTitleRow7;
    @BindView(R.id.tvTitleRow8) TextView mTvTitleRow8;
    @BindView(R.id.tvTitleRow9) TextView mTvTitleRow9;
    @BindView(R.id.tvTitleRow10) TextView mTvTitleRow10;
    @BindView(R.id.tvTitleRow11) TextView mTvTitleRow11;
    @BindView(R.id.tvValueRow1) TextView mTvValueRow1;
    @BindView(R.id.tvValueRow2) TextView mTvValueRow2;
    @BindView(R.id.tvValueRow3) TextView mTvValueRow3;
    @BindView(R.id.tvValueRow4) TextView mTvValueRow4;
    @BindView(R.id.tvValueRow5) TextView mTvValueRow5;
    @BindView(R.id.tvValueRow6) TextView mTvValueRow6;
    @BindView(R.id.tvValueRow7) TextView mTvValueRow7;
    @BindView(R.id.tvValueRow8) TextView mTvValueRow8;
    @BindView(R.id.tvValueRow9) TextView mTvValueRow9;
    @BindView(R.id.tvValueRow10) TextView mTvValueRow10;
    @BindView(R.id.tvValueRow11) TextView mTvValueRow11;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.svRoot) ScrollView mSvRoot;
    @BindView(R.id.btnDone) RelativeLayout mBtnDone;
    @BindView(R.id.btnCancel) RelativeLayout mBtnCancel;
    @BindView(R.id.containerSuccessful) RelativeLayout mContainerSuccessful;
    @BindView(R.id.containerFailed) RelativeLayout mContainerFailed;
    @BindView(R.id.tvSuccessTitle) TextView mTvSuccessTitle;
    @BindView(R.id.tvFailTitle) TextView mTvFailTitle;
    @BindView(R.id.tvSuccessMessage) TextView mTvSuccessMessage;
    @BindView(R.id.tvFailMessage) TextView mTvFailMessage;
    @BindView(R.id.container2Fa) ViewGroup mContainer2Fa;
    @BindView(R.id.containerStatus) FrameLayout mContainerStatus;
    @BindView(R.id.containerFooter) FrameLayout mContainerFooter;
    @BindView(R.id.containerActionButton) FrameLayout mContainerActionButton;
    @BindView(R.id.rlTwoFaConfSms) RelativeLayout mRl2FaCode;
    @BindView(R.id.etTwoFaConfSms) EditText mEt2FaCode;
    @BindView(R.id.tvConfTitle) TextView mTvConfTitle;
    @BindView(R.id.tvBody) TextView mTvBody;
    @BindView(R.id.flInformationBox) FrameLayout mFlInformationBox;
    @BindView(R.id.tvAlertMessage) TextView mTvAlertMessage;
    @BindView(R.id.vgTopUpMessages) ViewGroup mVgTopUpMessage;
    @BindView(R.id.tvTransferFlowContinue) TextView mTvTransferFlowContinue;
    @BindView(R.id.btnTransferFlowContinue) RelativeLayout mBtnTransferFlowContinue;
    @BindView(R.id.visaLogoContainer) RelativeLayout mVisaLogoContainer;

    /**
     * Kept as a field, unlike the local title array, because updateActionBarTitle recolours every
     * value view when the request fails.
     */
    private TextView[] valueViews;
    /**
     * Recomputed by updateConfirmButtonState from the code length; the text watcher reads it to
     * decide whether to send the digits-entered analytics event.
     */
    @State boolean mConfirmButtonEnabled = false;
    /**
     * Set only when a VPP payment is submitted; handleApiErrorResponse uses it to try to return to
     * code entry instead of failing.
     */
    @State boolean is2Fa = false;
    /**
     * Set once the Visa code prompt is shown; switches the accepted code length from 6 to 4
     * characters.
     */
    @State boolean mVpp2Fa = false;

    /**
     * Title shown by updateActionBarTitle; it moves from the review id to the performing id, then
     * to the success or fail id.
     */
    @State int currentTitleResId;
    /**
     * The resource ids below use -1 for an argument that was not supplied; only the transfer-flow
     * continue id, the success message id and the destination id are checked against -1 before
     * use.
     */
    @State int actionButtonResId = -1;
    @State int failMessageResId = -1;
    @State int mAlertMessageResId = -1;
    @State int pageTitleFailResId = -1;
    @State int pageTitlePerformingResId = -1;
    @State int pageTitleReviewResId = -1;
    @State int pageTitleSuccessResId = -1;
    @State int successMessageResId = -1;
    @State int successTitleResId = -1;
    @State int transferDestinationResId = -1;
    @State int transferFlowContinueButtonResId = -1;
    /**
     * The request on show; it must be non-null by the end of the argument read in onViewCreated,
     * which throws otherwise.
     */
    @State T request;
    /**
     * Fully qualified class name resolved with Class.forName when the user returns to a menu; null
     * or empty means MainActivity.
     */
    @State String menuActivityClass;
    /**
     * Row labels, paired by index with fieldValues; fieldValues must hold at least as many
     * entries, and showSuccess also reads fieldValues.get(1) for an added bill.
     */
    @State ArrayList<String> fieldNames;
    @State ArrayList<String> fieldValues;
    /**
     * Bill accounts as they were before the add, compared with a later fetch to find the new bill;
     * stays null if that first fetch never ran.
     */
    @State ArrayList<BillTransferAccount> billTransferAccountArrayList;
    /**
     * The same before-add snapshot, kept for payee accounts.
     */
    @State ArrayList<ThirdPartyTransferAccount> thirdPartyTransferAccountArrayList;
    /**
     * True when the screen was opened from a transfer flow to add a payee or bill; it changes
     * which SCA calls run first and which button ends the flow.
     */
    @State boolean isCalledByTransfer;
    @State boolean shouldDisplayPayAgainButton;
    @State boolean shouldShowVisaLogo;
    /**
     * Text for the success or fail panel; kept in state so updateUiForState can draw it again on a
     * redraw.
     */
    @State String actionReturnMessage;
    /**
     * Every handler reads or sets this: buttons and back presses act only in certain states, and
     * updateUiForState draws from it.
     */
    @State ProgressState progressState = ProgressState.REVIEW;

    // Fragment life cycle
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_review_confirmation, container, false);
    }

    /**
     * Binds the screen to its request: reads the arguments on a fresh start, fills the summary
     * rows, wires the code field, draws the current progressState and asks for the options menu.
     */
    @Override public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing these window flags lets the window take focus and work with the soft keyboard,
        // which the code field needs.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Both arrays are in on-screen row order, so index i of the title array pairs with index i
        // of valueViews; eleven rows is the most that can be shown.
        TextView[] titleViews = new TextView[]{ mTvTitleRow1, mTvTitleRow2, mTvTitleRow3, mTvTitleRow4,
                mTvTitleRow5, mTvTitleRow6, mTvTitleRow7, mTvTitleRow8, mTvTitleRow9,
                mTvTitleRow10, mTvTitleRow11 };
        valueViews = new TextView[] { mTvValueRow1, mTvValueRow2, mTvValueRow3, mTvValueRow4, mTvValueRow5,
                mTvValueRow6, mTvValueRow7, mTvValueRow8, mTvValueRow9, mTvValueRow10, mTvValueRow11 };

        // Arguments are read only on a fresh start; after recreation the @State fields are
        // expected to hold the same values.
        if (savedInstanceState == null && getArguments() != null) {
            request = (T) getArguments().get(ReviewConfirmationActivity.EXTRA_REQUEST);
            getArguments().getString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY);
            menuActivityClass = getArguments().getString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY);
            fieldNames = getArguments().getStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME);
            fieldValues = getArguments().getStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES);
            pageTitleReviewResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, -1);
            pageTitlePerformingResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, -1);
            pageTitleSuccessResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, -1);
            pageTitleFailResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, -1);
            transferDestinationResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_TRANSFER_DESTINATION_RES_ID, -1);
            actionButtonResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, -1);
            mAlertMessageResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_ALERT_MESSAGE_RES_ID, -1);
            successTitleResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, -1);
            successMessageResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, -1);
            failMessageResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, -1);
            getArguments().getInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, -1);
            isCalledByTransfer = getArguments().getBoolean(ReviewConfirmationActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);
            shouldShowVisaLogo = getArguments().getBoolean(ReviewConfirmationActivity.EXTRA_DISPLAY_VISA_LOGO, false);
            shouldDisplayPayAgainButton = getArguments().getBoolean(ReviewConfirmationActivity.EXTRA_DISPLAY_PAY_AGAIN_BUTTON, true);
            this.transferFlowContinueButtonResId = getArguments().getInt(ReviewConfirmationActivity.EXTRA_DISPLAY_TRANSFER_FLOW_CONTINUE_BUTTON, -1);
            Logger.warn(this, "should be false: " + shouldDisplayPayAgainButton);

            // The screen starts on the review title.
            currentTitleResId = pageTitleReviewResId;
            Logger.debug(this, "isCalledByTransfer? " + isCalledByTransfer);
        }
        // Neither the arguments nor the restored state supplied a request, so there is nothing to
        // show or send.
        if (request == null) {
            throw new RuntimeException("No mRequest object received by this Fragment (replace this Runtime Exception with graceful handler after for release)");
        }

        // set texts
        mTvBtnAction.setText(actionButtonResId);
        // The action, success title and fail message ids go to setText and getString without a -1
        // check, so callers must supply them; the fail title view receives the fail message id.
        mTvSuccessTitle.setText(getString(successTitleResId));
        mTvFailTitle.setText(getString(failMessageResId));
        // The continue button text is set only when the caller supplied an id for it.
        if( transferFlowContinueButtonResId != -1) {
            mTvTransferFlowContinue.setText(transferFlowContinueButtonResId);
        }
        // Depends on the mobile number stored by the application; see setTwoFaBodyText for the
        // empty and short cases.
        setTwoFaBodyText();

        updateActionBarTitle();
        // Fills the first numRows rows and hides the rest: with four field names, rows one to four
        // are filled and rows five to eleven are GONE. Names past the eleventh are not shown.
        int numRows = fieldNames.size();
        for(int i = 0; i < titleViews.length; i++) {
            if(i < numRows){
                titleViews[i].setText(fieldNames.get(i));
                valueViews[i].setText(fieldValues.get(i));
            } else {
                titleViews[i].setVisibility(View.GONE);
                valueViews[i].setVisibility(View.GONE);
            }
        }
        mSvRoot.setVisibility(View.VISIBLE);
        // The Visa logo follows the caller's flag and is not changed again anywhere in this class.
        mVisaLogoContainer.setVisibility(shouldShowVisaLogo ? View.VISIBLE : View.GONE);

        // Each edit of the code field works out again whether Confirm may be pressed.
        mEt2FaCode.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override public void afterTextChanged(Editable s) {
                updateConfirmButtonState();
                // Sends the digits-entered event on every edit that leaves the code at the
                // required length, so replacing one digit of a full code sends it again.
                if(mConfirmButtonEnabled) {
                    AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_2fa_digits_entered), getString(R.string.analytics_placement_bottom_left));
                }
            }
        });

        // Draws whatever progressState holds, which after recreation may be a later state than
        // REVIEW.
        updateUiForState();

        // Tapping the code row opens the keyboard after a short delay; see onTwoFaFieldClicked.
        mRl2FaCode.setOnClickListener(this::onTwoFaFieldClicked);

        // The options menu is rebuilt so onPrepareOptionsMenu can show or hide the help item for
        // this request type.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override public void onResume() {
        super.onResume();
        // A page view for the current state is recorded on every resume, including returns from
        // dialogs and other activities.
        trackProgressAnalytics();
    }

    /**
     * Hiding the progress bar also resets the screen to REVIEW and redraws it, whatever state it
     * was in before, so the user can submit again.
     */
    @Override protected void setLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if(!loading) {
            progressState = ProgressState.REVIEW;
            updateUiForState();
        }
    }

    /**
     * Runs after a strong customer authentication step: success sends the request again through
     * submitRequest, which sets its own state, and failure returns the screen to REVIEW.
     */
    @Override protected void handleScaOutcome(boolean success) {
        if (success) {
            progressState = ProgressState.REVIEW;
            submitRequest();
        } else {
            progressState = ProgressState.REVIEW;
            updateUiForState();
        }
    }

    /**
     * Tries the VPP, SCA and standard submitters in that order and uses the first that recognises
     * the request type; each one starts an API call whose reply arrives later as an event.
     * Whichever branch runs, the state ends as REQUESTING_STEP_1 or FAILED and the title switches
     * to the performing title.
     */
    private void submitRequest() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Every branch below overwrites this, so REVIEW_ACCEPTED never outlasts this method.
        progressState = ProgressState.REVIEW_ACCEPTED;
        // Hides the code entry and any alert box left from the REVIEW layout.
        mContainer2Fa.setVisibility(View.GONE);
        mTvAlertMessage.setVisibility(View.GONE);
        mFlInformationBox.setVisibility(View.GONE);

        // Only VPP payments set is2Fa, which later lets an error on request code 90 fall back to
        // code entry.
        if (submitVppPayment()) {
            // virtual pay is TwoFA
            is2Fa = true;
            progressState = ProgressState.REQUESTING_STEP_1;
        } else if (submitScaRequest()) {
            // SCA requests, including the transfer-flow ones that fetch a list first, all count as
            // the first step.
            progressState = ProgressState.REQUESTING_STEP_1;
        } else if (submitStandardRequest()) {
            progressState = ProgressState.REQUESTING_STEP_1;
        } else {
            // Unsupported request type
            mProgressBar.setVisibility(View.GONE);
            // No submitter matched: only the progress bar is hidden and an error dialog is shown;
            // updateUiForState is not called here.
            progressState = ProgressState.FAILED;
            AlertErrorDialog
                    .newInstance(AlertErrorDialog.IconType.ERROR,
                            getResources().getString(R.string.review_confirmation_request_error),
                            getResources().getString(R.string.review_confirmation_could_not_make_request))
                    .show(getActivity().getSupportFragmentManager(), "info_dialog");
        }
        // Runs on every branch, including the unsupported one.
        currentTitleResId = pageTitlePerformingResId;
        updateActionBarTitle();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes the activities above
     * it; the host activity is finished as well.
     */
    private void returnToMain() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Finishes with RESULT_OK and a true RESULT_DATA_EDIT_FORM extra, which the calling activity
     * can read to reopen its form for editing.
     */
    private void returnWithEditResult() {
        Intent resultIntent = new Intent();
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("ReviewConfirmationFragment.RESULT_DATA_EDIT_FORM", true);

        resultIntent.putExtras(resultBundle);
        resultIntent.putExtras(resultBundle);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    /**
     * Enables Confirm only when the code has exactly the required length: 4 characters for the
     * Visa prompt, 6 otherwise. On the SMS path "12345" leaves it disabled and "123456" enables
     * it.
     */
    private void updateConfirmButtonState() {
        if(mVpp2Fa){
            mConfirmButtonEnabled = mEt2FaCode.getText().toString().length() == 4;
        } else {
            mConfirmButtonEnabled = mEt2FaCode.getText().toString().length() == 6;
        }
        // Recursive so the child views of the button layout change state with it.
        ViewUtils.setEnabledRecursively(mBtnConfirm, mConfirmButtonEnabled);
    }

    /**
     * Sends a transfer-style request that needs no SCA step and returns true, or returns false for
     * any other type. Each call gets source actions for the review and complete pages plus a
     * request code of 20, 30, 60, 80 or 90, which handleApiErrorResponse checks on failure. The
     * Swrve event is sent as soon as the call is made, before any reply.
     */
    private boolean submitStandardRequest() {
        // Internal transfers use request code 20.
        if (request instanceof InternalTransferRequest) {
            InternalTransferApi.performTransfer(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_transferbetweenaccounts), getString(R.string.analytics_review)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_transferbetweenaccounts), getString(R.string.analytics_complete)),
                    (InternalTransferRequest) request,
                    20
            );

            SwrveSDKBase.event(getString(R.string.swrve_event_transfer_between_accounts_complete));
            return true;
        }

        // Third-party transfers use request code 30.
        if (request instanceof ThirdPartyTransferRequest) {
            ThirdPartyTransferApi.transferToThirdParty(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_paysomeone_bankaccount), getString(R.string.analytics_review)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_paysomeone_bankaccount), getString(R.string.analytics_complete)),
                    (ThirdPartyTransferRequest) request,
                    30
            );

            SwrveSDKBase.event(getString(R.string.swrve_event_transfer_to_another_account_complete));
            return true;
        }

        // Bill payments use request code 60.
        if (request instanceof BillTransferRequest) {
            BillPaymentApi.transferBill(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_bill_pay), getString(R.string.analytics_review)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_bill_pay), getString(R.string.analytics_complete)),
                    (BillTransferRequest) request,
                    60
            );

            SwrveSDKBase.event(getString(R.string.swrve_event_bill_payment_complete));
            return true;
        }

        // Mobile top-ups use request code 80.
        if (request instanceof DoMobileTopUpRequest) {
            MobileTopUpService.submitMobileTopUp(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_mobile_top_up), getString(R.string.analytics_review)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_mobile_top_up), getString(R.string.analytics_complete)),
                    (DoMobileTopUpRequest) request,
                    80
            );
            SwrveSDKBase.event(getString(R.string.swrve_event_mobile_top_up_complete));
            return true;
        }

        // Emergency cash also uses code 80, and its source strings come from prefixSource rather
        // than buildSourceAction.
        if (request instanceof SendEmergencyCashRequest) {
            EmergencyCashApi.sendEmergencyCash(
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_emergency_cash_pay_someone_review)),
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_emergency_cash_pay_someone_complete)),
                    (SendEmergencyCashRequest) request,
                    80
            );
            SwrveSDKBase.event(getString(R.string.swrve_event_emergency_cash_complete));
            return true;
        }

        // International transfers use code 90, which onPerformTransferResponseEvent requires
        // before treating the reply as success.
        if (request instanceof PerformInternationalTransferRequest) {
            InternationalTransferApi.performTransfer(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_international_payment), getString(R.string.analytics_review)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_international_payment), getString(R.string.analytics_complete)),
                    (PerformInternationalTransferRequest) request,
                    90
            );
            SwrveSDKBase.event(getString(R.string.swrve_event_international_payments_complete));
            return true;
        }

        // Returning false makes submitRequest show the unsupported-request dialog.
        return false;
    }

    /**
     * Sends the requests that go through SCA: adding a bill, adding a payee, creating a standing
     * order. From a transfer flow the bill and payee paths first fetch the current account list
     * with a step-one code; the add call itself is then made by the matching list event handler
     * once the snapshot is stored.
     */
    private boolean submitScaRequest() {
        if (request instanceof AddBillRequest) {
            // Intercept to fetch accounts to compare is new account added.
            if (isCalledByTransfer) {
                Logger.debug(this, "createScaRequest : isCalledByTransfer, interception");

                // The reply, a BillTransferAccountListEvent with code 110, stores the snapshot and
                // then calls addBill.
                BillPaymentApi.fetchBillTransferAccounts(
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_bill), getString(R.string.analytics_2FA)),
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_bill), getString(R.string.analytics_complete)),
                        REQ_GET_BILL_ACCOUNTS_STEP_1
                );
            } else {
                Logger.debug(this, "createScaRequest : AddBillRequest");
                BillPaymentApi.addBill(
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_bill), getString(R.string.analytics_2FA)),
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_bill), getString(R.string.analytics_complete)),
                        (AddBillRequest) request,
                        REQUEST_CODE_SCA_REQUIRED
                );
            }
            return true;
        }

        if (request instanceof AddPayeeRequest) {
            // Intercept to fetch accounts to compare is new account added.
            if (isCalledByTransfer) {
                Logger.debug(this, "createScaRequest : isCalledByTransfer, interception");
                // The reply, a ThirdPartyTransferAccountListEvent with code 110, stores the
                // snapshot and then calls addPayee.
                ThirdPartyTransferApi.getThirdPartyTransferAccounts(
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_review)),
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_2FA)),
                        REQ_GET_PAYEE_ACCOUNTS_STEP_1
                );
                return true;
            }
            Logger.debug(this, "createScaRequest : AddPayeeRequest");
            ThirdPartyTransferApi.addPayee(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_review)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_2FA)),
                    (AddPayeeRequest) request,
                    REQUEST_CODE_SCA_REQUIRED
            );
            return true;
        }

        // Standing orders have no transfer-flow variant and are always sent directly.
        if (request instanceof CreateStandingOrderRequest) {
            Logger.debug(this, "createScaRequest : CreateStandingOrderRequest");
            StandingOrderApi.createStandingOrder(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_set_up_standing_order), getString(R.string.analytics_2FA)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_set_up_standing_order), getString(R.string.analytics_complete)),
                    (CreateStandingOrderRequest) request,
                    REQUEST_CODE_SCA_REQUIRED
            );
            return true;
        }
        return false;
    }

    /**
     * First VPP step: asks for the Visa code prompt with request code 90; the reply arrives in
     * onVppVisa2FaResponseEvent, which switches to code entry.
     */
    private boolean submitVppPayment() {
        if (request instanceof VppSendPaymentRequest) {
            VppApi.sendVisa2FAPayment(
                    (VppSendPaymentRequest) request,
                    90
            );
            // Returning true stops submitRequest from trying the other submitters.
            return true;
        }
        return false;
    }

    /**
     * Sends the entered code for the two request types that use it here, add payee and VPP
     * payment; any other type makes no call.
     */
    private void submitTwoFaCode(String twoFaCode) {
        Logger.debug(this, "createTwoFactorAuthStep2Request ...");
        // The payee path repeats the add, or from a transfer flow the list fetch that leads to it;
        // twoFaCode is not passed on this path.
        if (request instanceof AddPayeeRequest) {
            // Intercept to fetch accounts to compare is new account added.
            if (isCalledByTransfer) {
                Logger.debug(this, "createTwoFactorAuthStep2Request : isCalledByTransfer, interception");

                ThirdPartyTransferApi.getThirdPartyTransferAccounts(
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_2FA)),
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_complete)),
                        REQ_GET_PAYEE_ACCOUNTS_STEP_1
                );
            } else {
                Logger.debug(this, "createScaRequest : AddPayeeRequest");
                ThirdPartyTransferApi.addPayee(
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_2FA)),
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_complete)),
                        (AddPayeeRequest) request,
                        REQUEST_CODE_SCA_REQUIRED
                );
            }
        } else if (request instanceof VppSendPaymentRequest) {
            Logger.debug(this, "createTwoFactorAuthStep2Request : VppSendPaymentRequest");
            // The code goes out with the VPP request under code 90; success arrives as
            // VppVisaResponseEvent.
            VppApi.sendVisaPayment(
                    (VppSendPaymentRequest) request,
                    twoFaCode,
                    90
            );
        }
    }

    /**
     * Only a request still in its first step is rolled back to REVIEW; other states are left to
     * their own handlers.
     */
    private void revertToReview() {
        if (progressState == ProgressState.REQUESTING_STEP_1) {
            progressState = ProgressState.REVIEW;
            updateUiForState();
        }
    }

    /**
     * Returns true when the back press is handled here. Success goes to MainActivity, failure
     * returns to the form for editing, and BACK_TO_TRANSFER_FLOW runs the continue action again.
     * While a request is in flight the press is swallowed; in any other state false lets the host
     * activity handle it.
     */
    public boolean handleBackPressed() {
        Logger.debug(this, "onBackPressed");
        if (progressState == ProgressState.SUCCESS) {
            Logger.debug(this, "onBackPressed, SUCCESS");
            returnToMain();
            return true;
        } else if (progressState == ProgressState.FAILED) {
            Logger.debug(this, "onBackPressed, FAILED");
            // A failed request goes back to the form rather than to the main screen.
            returnWithEditResult();
            return true;
        } else if (progressState == ProgressState.BACK_TO_TRANSFER_FLOW) {
            Logger.debug(this, "onBackPressed, BACK_TO_TRANSFER_FLOW");
            // Fetches the account list again with code 120 and stays in BACK_TO_TRANSFER_FLOW.
            buttonConfirmPaymentClicked();
            return true;
        }
        else return progressState == ProgressState.REQUESTING_STEP_1 || progressState == ProgressState.REQUESTING_STEP_2;
    }

    // On click methods
    @OnClick public void buttonCancelClick() {
        // Cancel acts only in settled states; in-flight and code-entry states ignore it. The
        // confirmation dialog carries REQ_BANK_ACTIVATION, which onIntResultEvent treats as
        // leaving the screen.
        if (progressState == ProgressState.REVIEW
                || progressState == ProgressState.SUCCESS
                || progressState == ProgressState.FAILED
                || progressState == ProgressState.NETWORK_ERROR) {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_cancel), getString(R.string.analytics_placement_bottom_left));
            ActionCancelDialog.newInstance(getString(R.string.cancel), getString(R.string.cancel_dialog_body),
                    getString(R.string.button_yes), getString(R.string.button_no), REQ_BANK_ACTIVATION)
                    .show(getPtsbActivity().getSupportFragmentManager(), "alert_dialog");
        }
    }

    /**
     * Done leaves for MainActivity; unlike Cancel and Edit it ignores NETWORK_ERROR.
     */
    @OnClick public void buttonDoneClick() {
        if (progressState == ProgressState.REVIEW
                || progressState == ProgressState.SUCCESS
                || progressState == ProgressState.FAILED) {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_done), getString(R.string.analytics_placement_bottom_right));
            returnToMain();
        }
    }

    /**
     * Edit hands the user back to the form with the edit flag, from REVIEW, a result state or a
     * timeout.
     */
    @OnClick public void buttonEditClick() {
        if (progressState == ProgressState.REVIEW
                || progressState == ProgressState.SUCCESS
                || progressState == ProgressState.FAILED
                || progressState == ProgressState.NETWORK_ERROR) {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_edit), getString(R.string.analytics_placement_bottom_right));
            returnWithEditResult();
        }
    }

    /**
     * Acts only in REVIEW. International payments first show a charges dialog with index 7, and
     * onIntResultEvent calls submitRequest when it receives 7; every other type is submitted at
     * once.
     */
    @OnClick public void buttonReviewClick() {
        if (progressState == ProgressState.REVIEW) {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_international_payment_confirm_payment), getString(R.string.analytics_placement_bottom_centre));
            if (request instanceof PerformInternationalTransferRequest) {
                ActionCancelDialog.newInstanceWithAnalytics(getString(R.string.international_payment_chargespopup_title),
                        getString(R.string.international_payment_chargespopup_text),
                        getString(R.string.international_payment_review_popup_confirm), getString(R.string.cancel),
                        7, getString(R.string.analytics_button_international_payment_dialog_confirm_payment),
                        getString(R.string.analytics_button_cancel))
                        .show(getActivity().getSupportFragmentManager(), "info_dialog");
            } else {
                submitRequest();
            }
        }
    }

    /**
     * Ends a successful flow. Outside a transfer flow it opens the activity named in
     * menuActivityClass, or MainActivity when none is set, clearing the activities above it. From
     * a transfer flow it fetches the account list again with code 120 so the list handler can find
     * the new payee or bill and return it to the caller.
     */
    @OnClick public void buttonConfirmPaymentClicked() {
        if (!isCalledByTransfer) {
            // Return to menu
            Class previousActivity = MainActivity.class;
            if (menuActivityClass != null && !menuActivityClass.isEmpty()){
                try {
                    // A name that does not resolve to a class ends in a RuntimeException rather
                    // than falling back to MainActivity.
                    previousActivity = Class.forName(menuActivityClass);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("menuActivityClass must be set");
                }
            }
            Intent mainIntent = new Intent(getContext(), previousActivity);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mainIntent);
            getActivity().finish();
        } else {
            // Set before the fetch so a back press during it repeats this action instead of
            // leaving.
            progressState = ProgressState.BACK_TO_TRANSFER_FLOW;
            mProgressBar.setVisibility(View.VISIBLE);
            if (request instanceof AddPayeeRequest) {
                // Fetch the accounts again to find the newly added payee
                ThirdPartyTransferApi.getThirdPartyTransferAccounts(
                        AnalyticsTracker.getInstance().getPrefixedPage(),
                        AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_paysomeone_bankaccount)),
                        REQ_GET_ACCOUNTS_AFTER_NEW_PAYEE_ADDED
                );
            } else if (request instanceof AddBillRequest) {
                // This refetch tags its source with the step1 page of the bill payment flow.
                BillPaymentApi.fetchBillTransferAccounts(
                        AnalyticsTracker.getInstance().getPrefixedPage(),
                        AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_bill_pay), getString(R.string.analytics_step1)),
                        REQ_GET_ACCOUNTS_AFTER_NEW_BILL_ADDED
                );
            } else {
                // Only add payee and add bill requests can reach this path.
                throw new RuntimeException("buttonConfirmPaymentClicked should not be enabled unless adding payee or bill from transfer flow");
            }
        }
    }

    /**
     * Redraws the screen for progressState after refreshing the confirm button and the title. Each
     * case sets only the views it names, so a view a case leaves out keeps the visibility it had
     * from the previous state.
     */
    private void updateUiForState() {
        updateConfirmButtonState();
        updateActionBarTitle();

        switch (progressState) {
            case REVIEW:
                mContainerActionButton.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                // Only top-ups and emergency cash show the alert box, with the caller's alert
                // text.
                if (request instanceof DoMobileTopUpRequest || request instanceof SendEmergencyCashRequest) {
                    mTvAlertMessage.setVisibility(View.VISIBLE);
                    mFlInformationBox.setVisibility(View.VISIBLE);
                    mTvAlertMessage.setText(mAlertMessageResId);
                }

                break;
            // Nothing is hidden yet, since submitRequest replaces this state before it returns.
            case REVIEW_ACCEPTED:
                mContainerActionButton.setVisibility(View.VISIBLE);
                break;
            // The action buttons are hidden while the first request is in flight, and the progress
            // bar shows instead.
            case REQUESTING_STEP_1:
                mContainerActionButton.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            // Code entry keeps the action buttons hidden and shows the code field without a
            // spinner.
            case TWOFA_CODE_ENTRY:
                mContainerActionButton.setVisibility(View.GONE);
                mContainer2Fa.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                break;
            // The code field stays visible under the spinner while the code is being checked.
            case REQUESTING_STEP_2:
                mContainerActionButton.setVisibility(View.GONE);
                mContainer2Fa.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                // The fail text uses actionReturnMessage when the error handler set one; otherwise
                // the view is INVISIBLE so the layout keeps its space.
                if (actionReturnMessage != null && !actionReturnMessage.isEmpty()) {
                    mTvFailMessage.setVisibility(View.VISIBLE);
                    mTvFailMessage.setText(actionReturnMessage);
                } else {
                    mTvFailMessage.setVisibility(View.INVISIBLE);
                }

                // INVISIBLE rather than GONE keeps the spinner's space in the layout.
                mProgressBar.setVisibility(View.INVISIBLE);
                mContainerActionButton.setVisibility(View.GONE);
                mContainer2Fa.setVisibility(View.GONE);
                mContainerStatus.setVisibility(View.VISIBLE);
                mContainerFooter.setVisibility(View.VISIBLE);
                mContainerSuccessful.setVisibility(View.GONE);
                mContainerFailed.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.VISIBLE);
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnDone.setVisibility(View.GONE);

                // Failure switches to the fail title; updateActionBarTitle also tints it and every
                // value view.
                currentTitleResId = pageTitleFailResId;
                updateActionBarTitle();
                break;
            case SUCCESS:

                // The success text shows only when the caller supplied a success message id; the
                // text itself is actionReturnMessage as built by showSuccess.
                if(successMessageResId != -1) {
                    mTvSuccessMessage.setText(actionReturnMessage);
                    mTvSuccessMessage.setVisibility(View.VISIBLE);
                }
                else mTvSuccessMessage.setVisibility(View.INVISIBLE);

                mProgressBar.setVisibility(View.INVISIBLE);
                mContainerActionButton.setVisibility(View.GONE);
                mContainer2Fa.setVisibility(View.GONE);
                mContainerStatus.setVisibility(View.VISIBLE);
                mContainerFooter.setVisibility(View.VISIBLE);
                mContainerFailed.setVisibility(View.GONE);
                mContainerSuccessful.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
                // From a transfer flow the continue button takes the place of Done.
                if(!isCalledByTransfer) mBtnDone.setVisibility(View.VISIBLE);
                else mBtnTransferFlowContinue.setVisibility(View.VISIBLE);

                currentTitleResId = pageTitleSuccessResId;
                updateActionBarTitle();
                // Top-ups also show their extra message group on success.
                if(request instanceof DoMobileTopUpRequest) {
                    mVgTopUpMessage.setVisibility(View.VISIBLE);
                }

                break;
            // Same layout as SUCCESS, but the progress bar stays visible while the account list is
            // fetched again.
            case BACK_TO_TRANSFER_FLOW:

                if(successMessageResId != -1) {
                    mTvSuccessMessage.setText(actionReturnMessage);
                    mTvSuccessMessage.setVisibility(View.VISIBLE);
                }
                else mTvSuccessMessage.setVisibility(View.INVISIBLE);

                mContainerActionButton.setVisibility(View.GONE);
                mContainer2Fa.setVisibility(View.GONE);
                mContainerStatus.setVisibility(View.VISIBLE);
                mContainerFooter.setVisibility(View.VISIBLE);
                mContainerFailed.setVisibility(View.GONE);
                mContainerSuccessful.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
                if(!isCalledByTransfer) mBtnDone.setVisibility(View.VISIBLE);
                else mBtnTransferFlowContinue.setVisibility(View.VISIBLE);

                currentTitleResId = pageTitleSuccessResId;
                updateActionBarTitle();
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            // Overrides the fail title and message with the timeout texts; Edit and Cancel still
            // act in this state, Done does not.
            case NETWORK_ERROR:
                mTvFailTitle.setText(R.string.transaction_request_timeout_title);
                mTvFailMessage.setText(R.string.transaction_request_timeout_message);
                mTvFailTitle.setVisibility(View.VISIBLE);
                mTvFailMessage.setVisibility(View.VISIBLE);
                mContainerStatus.setVisibility(View.VISIBLE);
                mContainerFailed.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mContainerActionButton.setVisibility(View.GONE);
                break;
            default:
                mTvAlertMessage.setVisibility(View.GONE);
                mFlInformationBox.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only replies tagged with request code 90 count; the transfer reference is formatted into the
     * success message.
     */
    @Subscribe public void onPerformTransferResponseEvent(PerformInternationalTransferResponseEvent event) {
        // VPP calls also use code 90, but their replies arrive as other event types and never
        // reach this handler.
        if (event.getRequestCode() == 90) {
            mContainerActionButton.setVisibility(View.GONE);
            progressState = ProgressState.SUCCESS;
            showSuccess(event.getPerformInternationalTransferResponse().getReference(), true);
        }
    }

    /**
     * Handles dialog results by index. Index 2 matches the value passed by showInfoDialog and logs
     * out. During code entry nothing else is done, since the screen is still waiting for a code.
     * Index 7 confirms the international charges dialog, REQ_BANK_ACTIVATION leaves the screen,
     * and any other index except -1, 0 and the timeout notice finishes with a flag asking the
     * caller to clear IBAN and BIC.
     */
    @Subscribe public void onIntResultEvent(SelectableIndex event) {
        Logger.debug(this, "onOkCancelResult: " + event.getIndex());

        if (event.getIndex() == 2) {
            getPtsbActivity().logout();
        }

        // do nothing, we are still waiting on result
        if (progressState == ProgressState.TWOFA_CODE_ENTRY) return;

        if (event.getIndex() == 7) {
            submitRequest();
        } else if(event.getIndex() == REQ_BANK_ACTIVATION) {
            // From a transfer flow the caller gets RESULT_OK with an empty intent; otherwise
            // MainActivity is opened with CLEAR_TOP.
            if(isCalledByTransfer) {
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
            } else {
                Intent mainIntent = new Intent(getContext(), MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                getActivity().finish();
            }
        } else if (event.getIndex() != -1 && event.getIndex() != 0 && event.getIndex() != PtsbBaseActivity.RESULT_NETWORK_TIMEOUT_NOTIFICATION) {
            Intent resultIntent = new Intent();
            Bundle resultBundle = new Bundle();
            resultBundle.putBoolean("ReviewConfirmationFragment.RESULT_DATA_CLEAR_IBAN_AND_BIC", true);

            resultIntent.putExtras(resultBundle);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        }

        // A timeout notice while the code is being checked returns to code entry so the code can
        // be sent again; the view is not redrawn here.
        if (event.getIndex() == PtsbBaseActivity.RESULT_NETWORK_TIMEOUT_NOTIFICATION && progressState == ProgressState.REQUESTING_STEP_2) {
            progressState = ProgressState.TWOFA_CODE_ENTRY;
        }
    }


    /**
     * Records one analytics page view for the current state and request type. REVIEW and the two
     * success states send form page views whose TrackingExtra carries 0 for review and 1 for
     * complete; code entry and failure send plain page views. Code entry is tracked only for
     * standing orders, payees and bills, VPP payments match no branch, and other states such as
     * REQUESTING_STEP_1 or NETWORK_ERROR send nothing.
     */
    private void trackProgressAnalytics(){
        if(progressState == ProgressState.REVIEW){
            if (request instanceof InternalTransferRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_transferbetweenaccounts), getString(R.string.analytics_review)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_internal),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_internal_transfer),0));
            } else if (request instanceof ThirdPartyTransferRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_paysomeone_bankaccount), getString(R.string.analytics_review)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_thirdparty),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_transfer_to_bank_account),0));
            } else if (request instanceof BillTransferRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_bill_pay), getString(R.string.analytics_review)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_bill),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_pay_bill),0));
            } else if (request instanceof DoMobileTopUpRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_mobile_top_up), getString(R.string.analytics_review)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_mobile_top_up),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_mobile_topup),0));
            } else if (request instanceof PerformInternationalTransferRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_international_payment), getString(R.string.analytics_review)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_international_payment),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_international_payment),0));
            } else if (request instanceof SendEmergencyCashRequest) {
                // Emergency cash passes its page name as it is, without joinNonNull.
                AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_emergency_cash_pay_someone_review),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_bill),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_pay_bill),0));
            } else if (request instanceof CreateStandingOrderRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_set_up_standing_order), getString(R.string.analytics_review)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_manage_standingorders),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_setup_standing_order), 0));
            } else if (request instanceof AddPayeeRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_payee), getString(R.string.analytics_review)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_payment_thirdparty),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_setup_third_party_payee),0));
            } else if (request instanceof AddBillRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_bill), getString(R.string.analytics_review)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_payment_bill),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_add_bill),0));
            }

        } else if(progressState == ProgressState.TWOFA_CODE_ENTRY) {
            // Code-entry views use trackPageView, with no TrackingExtra.
            if (request instanceof CreateStandingOrderRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_set_up_standing_order), getString(R.string.analytics_2FA)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_manage_standingorders));
            } else if (request instanceof AddPayeeRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_payee), getString(R.string.analytics_2FA)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_payment_thirdparty));
            } else if (request instanceof AddBillRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_payee), getString(R.string.analytics_2FA)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_payment_bill));
            }

        } else if (progressState == ProgressState.SUCCESS || progressState == ProgressState.BACK_TO_TRANSFER_FLOW) {
            // BACK_TO_TRANSFER_FLOW is tracked the same way as SUCCESS.
            if (request instanceof InternalTransferRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_transferbetweenaccounts), getString(R.string.analytics_complete)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_internal),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_internal_transfer), 1));
            } else if (request instanceof ThirdPartyTransferRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_paysomeone_bankaccount), getString(R.string.analytics_complete)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_thirdparty),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_transfer_to_bank_account), 1));
            } else if (request instanceof BillTransferRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_bill_pay), getString(R.string.analytics_complete)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_bill),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_pay_bill), 1));
            } else if (request instanceof DoMobileTopUpRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_mobile_top_up), getString(R.string.analytics_complete)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_mobile_top_up),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_mobile_topup), 1));
            } else if (request instanceof PerformInternationalTransferRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_international_payment), getString(R.string.analytics_complete)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_international_payment),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_international_payment), 1));
            } else if (request instanceof SendEmergencyCashRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_emergency_cash_pay_someone_complete),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_bill),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_pay_bill), 1));
            } else if (request instanceof CreateStandingOrderRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_set_up_standing_order), getString(R.string.analytics_complete)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_manage_standingorders),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_setup_standing_order), 1));
            } else if (request instanceof AddPayeeRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_payee), getString(R.string.analytics_complete)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_payment_thirdparty),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_setup_third_party_payee), 1));
            } else if (request instanceof AddBillRequest) {
                AnalyticsTracker.getInstance().trackFormPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_bill), getString(R.string.analytics_complete)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_payment_bill),
                        new AnalyticsTracker.TrackingExtra(getString(R.string.title_activity_add_bill), 1));
            }

        } else if(progressState == ProgressState.FAILED) {
            // Failures use trackPageView with the error page name for the request type.
            if (request instanceof InternalTransferRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_transferbetweenaccounts), getString(R.string.analytics_error)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_internal));
            } else if (request instanceof ThirdPartyTransferRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_paysomeone_bankaccount), getString(R.string.analytics_error)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_thirdparty));
            } else if (request instanceof BillTransferRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_bill_pay), getString(R.string.analytics_error)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_bill));
            } else if (request instanceof DoMobileTopUpRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_mobile_top_up), getString(R.string.analytics_error)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_mobile_top_up));
            } else if (request instanceof PerformInternationalTransferRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_international_payment), getString(R.string.analytics_error)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_international_payment));
            } else if (request instanceof SendEmergencyCashRequest) {
                AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_emergency_cash_pay_someone_error),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_bill));
            } else if (request instanceof CreateStandingOrderRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_set_up_standing_order), getString(R.string.analytics_error)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_manage_standingorders));
            } else if (request instanceof AddPayeeRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_payee), getString(R.string.analytics_error)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_payment_thirdparty));
            } else if (request instanceof AddBillRequest) {
                AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_add_bill), getString(R.string.analytics_error)),
                        getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_account), getString(R.string.analytics_categorylevel1_payment_bill));
            }
        }
    }

    /**
     * Shows the reply's message text as it is: passing false makes showSuccess skip formatting.
     */
    @Subscribe public void onSendEmergencyCashResponse(SendEmergencyCashResponseEvent event) {
        progressState = ProgressState.SUCCESS;
        showSuccess(event.getSendEmergencyCashResponse().getMessageText(), false);
    }

    /**
     * Accepted without a request-code check; the transfer reference is formatted into the success
     * message.
     */
    @Subscribe public void onTransferResponse(TransferResponseEvent event)
    {
        progressState = ProgressState.SUCCESS;
        showSuccess(event.getTransferResponse().getReference(), true);
    }

    /**
     * Handled like onTransferResponse, using the bill transfer reference.
     */
    @Subscribe public void onBillTransferResponse(BillTransferResponseEvent event)
    {
        progressState = ProgressState.SUCCESS;
        showSuccess(event.getBillTransferResponse().getReference(), true);
    }

    // Callback with String only response
    @Subscribe public void onStringOnlyResponse(StringOnlyResponseEvent event) {
        // Success for any reply that carries only a string; that string is treated as the
        // reference.
        progressState = ProgressState.SUCCESS;
        showSuccess(event.getStringOnlyResponse().getData(), true);
    }

    /**
     * Switches the screen to the success panel and builds its message, which is filled only when a
     * success message id exists and the reference is non-empty. An added bill formats
     * fieldValues.get(1) and the request's own reference; otherwise the boolean decides between
     * formatting the reference into the resource text and using it raw. With a resource text of
     * "Ref %s" and a reference of "R1", true gives "Ref R1" and false gives "R1". Callers set
     * progressState to SUCCESS first.
     */
    private void showSuccess(String coreBankingCreatedReference, boolean showDialingActionButtonOnFail) {
        mContainerActionButton.setVisibility(View.GONE);

        // A null reference, as passed by the VPP handler, or an empty one leaves the message
        // hidden.
        if (successMessageResId != -1 && coreBankingCreatedReference != null && !coreBankingCreatedReference.isEmpty()) {
            Logger.debug(this, "successString: " + coreBankingCreatedReference);
            if (request instanceof AddBillRequest) {
                // The bill case formats the second summary value and the request's own reference,
                // not the reply string.
                actionReturnMessage = String.format(getString(successMessageResId), fieldValues.get(1), ((AddBillRequest) request).getReference());
            } else if (showDialingActionButtonOnFail) {
                actionReturnMessage = String.format(getString(successMessageResId), coreBankingCreatedReference);
            } else {
                actionReturnMessage = coreBankingCreatedReference;
            }

            mTvSuccessMessage.setText(actionReturnMessage);
        }
        else mTvSuccessMessage.setVisibility(View.INVISIBLE);

        mProgressBar.setVisibility(View.INVISIBLE);
        mContainer2Fa.setVisibility(View.GONE);
        mContainerStatus.setVisibility(View.VISIBLE);
        mContainerFooter.setVisibility(View.VISIBLE);
        mContainerFailed.setVisibility(View.GONE);
        mContainerSuccessful.setVisibility(View.VISIBLE);
        mBtnEdit.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);

        // From a transfer flow the continue button takes the place of Done.
        if(!isCalledByTransfer) mBtnDone.setVisibility(View.VISIBLE);
        else mBtnTransferFlowContinue.setVisibility(View.VISIBLE);

        currentTitleResId = pageTitleSuccessResId;
        if(request instanceof DoMobileTopUpRequest) {
            mVgTopUpMessage.setVisibility(View.VISIBLE);
        }
        updateActionBarTitle();

        // Sent after the caller has set SUCCESS, so the complete page is recorded.
        trackProgressAnalytics();
    }

    /**
     * Handles API errors for this screen before, or instead of, the base handler. A few cases are
     * caught first: SIM-swap errors, error ids 6476, 6495 and 6493, and calls that failed
     * outright. Errors on the transfer request codes, other than 401, draw the fail panel here;
     * everything else goes to super.handleApiErrorResponse.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mContainerActionButton.setVisibility(View.GONE);
        ErrorData errorData = event.getErrorData();

        // Takes the first validation error's id, or -1 when there is none.
        int errorId = -1;
        if (errorData != null && errorData.getValidationErrors() != null && !errorData.getValidationErrors().isEmpty()) {
            errorId = errorData.getValidationErrors().get(0).getId();
        }

        // SIM-swap errors are marked handled and shown in an info dialog with index 2, which
        // onIntResultEvent turns into a logout; processing then continues below.
        if(errorData != null) {
            if(errorData.containsValidationError(TwoFAResponse.ERR_SIM_SWAP_DETECTED)) {
                event.setAlreadyHandled(true);
                showInfoDialog(errorData.getHeaderTitle(), errorData.getValidationError(TwoFAResponse.ERR_SIM_SWAP_DETECTED).getMessage());
            }
            else if(errorData.containsValidationError(TwoFAResponse.ERR_24_HOURS_SIM_SWAP_HOLD)) {
                event.setAlreadyHandled(true);
                showInfoDialog(errorData.getHeaderTitle(), errorData.getValidationError(TwoFAResponse.ERR_24_HOURS_SIM_SWAP_HOLD).getMessage());
            }
        }

        // All standard errors should be handled globally, except these
        if (errorId == 6476) {
            // The dialog carries REQ_VPP_PAYMENT_REPEAT, and the state goes back to code entry
            // without a redraw.
            AlertErrorDialog.newInstanceFromError(AlertErrorDialog.IconType.ALERT, errorData, REQ_VPP_PAYMENT_REPEAT)
                    .show(getActivity().getSupportFragmentManager(), "info_dialog");
            progressState = ProgressState.TWOFA_CODE_ENTRY;
            return;
        } else if (errorId == 6495 || errorId == 6493) {
            AlertErrorDialog.newInstanceFromError(AlertErrorDialog.IconType.ERROR, errorData, PtsbBaseActivity.RESULT_REDIRECT_HOME)
                    .show(getActivity().getSupportFragmentManager(), "info_dialog");
            progressState = ProgressState.FAILED;
            return;
        }

        // A call that failed without a usable response goes to the activity's network handler; a
        // first-step request is rolled back to REVIEW.
        if (event.isFailure()) {
            getPtsbActivity().handleNetworkErrorResponse(event.getThrowable(), false);
            event.setAlreadyHandled(true);
            revertToReview();
            return;
        }

        // Covers the request codes used by the transfer and VPP submitters, plus 50 and 70, but
        // not 401 responses, which fall through to super below.
        if (   ((event.getRequestCode() == 20)
                || (event.getRequestCode() == 30)
                || (event.getRequestCode() == 50)
                || (event.getRequestCode() == 60)
                || (event.getRequestCode() == 70)
                || (event.getRequestCode() == 80)
                || (event.getRequestCode() == 90))
                && event.getResponseStatus() != HttpURLConnection.HTTP_UNAUTHORIZED) {

            // Stays null when the error has no data or no validation errors.
            String errorBody = null;
            if(errorData != null) {
                ValidationError error = (errorData.getValidationErrors() != null && !errorData.getValidationErrors().isEmpty())
                        ? errorData.getValidationErrors().get(0) : null;

                // For VPP, if showError reports it handled the error, the state returns to code
                // entry so the code can be entered again.
                if(is2Fa){
                    // attempt to recover from the error to repeat 2fa entry
                    if (getPtsbActivity().showError(errorData, false, 0, true)) {
                        progressState = ProgressState.TWOFA_CODE_ENTRY;
                        return;
                    }
                }

                // Only the first validation error's message is shown.
                errorBody = error != null ? error.getMessage() : null;
                Logger.warn(this, errorBody);
            }


            // This last case bypasses this error handling so it can be specifically handled
            // in the global handler.
            progressState = ProgressState.FAILED;
            // Failure analytics are sent before the error is drawn.
            trackProgressAnalytics();
            // Errors that need the dialler, except the mainframe one, go to super before the fail
            // panel is drawn.
            if (getPtsbActivity().errorIdRequiresDialer(errorId) && errorId != PtsbBaseActivity.ERROR_ID_MAINFRAME) {
                // super handle the error the same way other error responses are handled (special cases only)
                super.handleApiErrorResponse(event);
                return;
            }

            // The first validation message becomes the fail text; without one the view is
            // INVISIBLE.
            if (errorBody != null && !errorBody.isEmpty()) {
                actionReturnMessage = errorBody;
                mTvFailMessage.setVisibility(View.VISIBLE);
                mTvFailMessage.setText(actionReturnMessage);
            } else {
                mTvFailMessage.setVisibility(View.INVISIBLE);
            }

            mContainer2Fa.setVisibility(View.GONE);
            mContainerStatus.setVisibility(View.VISIBLE);
            mContainerFooter.setVisibility(View.VISIBLE);
            mContainerSuccessful.setVisibility(View.GONE);
            mContainerFailed.setVisibility(View.VISIBLE);
            mBtnEdit.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnDone.setVisibility(View.GONE);

            currentTitleResId = pageTitleFailResId;
            updateActionBarTitle();


            // Reached with a dialler error only when errorId is ERROR_ID_MAINFRAME, since the
            // earlier check returned for the rest; that error also goes to super, but after the
            // fail panel is drawn.
            if (getPtsbActivity().errorIdRequiresDialer(errorId)) {
                // super handle the error the same way other error responses are handled (special cases only)
                super.handleApiErrorResponse(event);
                return;
            }
            return;
        }
        // Any other request code, or a 401 on the transfer codes, goes to the base handler; 401
        // and 422 then also mark the screen FAILED for analytics, without a redraw.
        super.handleApiErrorResponse(event);
        //if requestCode was one of the above, but is an auth error, this is still a failed state
        if(event.getResponseStatus() == 401 || event.getResponseStatus() == 422) {
            progressState = ProgressState.FAILED;
            trackProgressAnalytics();
        }
    }

    /**
     * Marks the event handled and shows the timeout panel; from there Cancel and Edit still act.
     */
    @Override protected void handleNetworkErrorResponse(NetworkErrorResponseReceivedEvent event) {
        event.setAlreadyHandled(true);
        progressState = ProgressState.NETWORK_ERROR;
        // The redraw goes through the NETWORK_ERROR case, which overwrites the fail title and
        // message.
        updateUiForState();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.review_confirmation, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem itemHelp = menu.findItem(R.id.action_mobilemoney_help);

        // The help item is shown only for VPP payments; the review_confirmation menu must contain
        // action_mobilemoney_help, or findItem returns null.
        itemHelp.setVisible(request instanceof VppSendPaymentRequest);
    }

    /**
     * Analytics are sent on every press, but the code is sent only in TWOFA_CODE_ENTRY; the state
     * then becomes REQUESTING_STEP_2 and the spinner shows above the code field.
     */
    @OnClick public void confirmButtonClick() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_2fa_confirm), getString(R.string.analytics_placement_bottom_right));
        if (progressState == ProgressState.TWOFA_CODE_ENTRY) {
            mProgressBar.setVisibility(View.VISIBLE);
            submitTwoFaCode(mEt2FaCode.getText().toString());
            progressState = ProgressState.REQUESTING_STEP_2;
        }
    }

    /**
     * Reply to the first VPP step; its first validation error message becomes the code prompt.
     */
    @Subscribe public void onVppVisa2FaResponseEvent(VppVisa2FAResponseEvent event) {
        mContainerActionButton.setVisibility(View.GONE);
        showVisaTwoFaEntry(event.getVppVisa2FAResponse());
    }

    /**
     * The final VPP reply carries no reference, so showSuccess hides the success message.
     */
    @Subscribe public void onVppVisaResponseEvent(VppVisaResponseEvent event) {
        progressState = ProgressState.SUCCESS;
        showSuccess(null, true);
    }

    /**
     * Drives the bill side of the transfer flow. Code 110 stores the pre-add list and only then
     * calls addBill, so the snapshot is always taken before the new bill exists. Code 120 with a
     * stored snapshot compares the fresh list against it and returns the first unmatched account.
     * Any other case is only logged.
     */
    @Subscribe public void onBillTransferAccountListEvent(BillTransferAccountListEvent event) {
        if (event.getRequestCode() == REQ_GET_BILL_ACCOUNTS_STEP_1) {
            // before creation of the add bill attempt
            billTransferAccountArrayList = (ArrayList<BillTransferAccount>) event.getBillTransferAccounts();

            Logger.debug(this, "onBillTransferAccountListEvent got list, now createScaRequest : AddBillRequest");
            BillPaymentApi.addBill(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_bill), getString(R.string.analytics_2FA)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_bill), getString(R.string.analytics_complete)),
                    (AddBillRequest) request,
                    REQUEST_CODE_SCA_REQUIRED
            );

        } else if(event.getRequestCode() == REQ_GET_ACCOUNTS_AFTER_NEW_BILL_ADDED
                && billTransferAccountArrayList != null) {
            // this is a second set - to compare to the first and find the new account

            BillTransferAccount newAccount = null;
            // Takes the first account with no equal entry in the snapshot, going by
            // BillTransferAccount.equals: a snapshot of A and B against a new list of A, B and C
            // yields C. The work grows with the product of the two list sizes.
            for (BillTransferAccount acct : event.getBillTransferAccounts()) {
                boolean exists = false;
                for (BillTransferAccount existing : billTransferAccountArrayList) {
                    if (existing.equals(acct)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    newAccount = acct;
                    break;
                }
            }

            // No unmatched account means the two lists agree, and the fragment throws rather than
            // returning a result.
            if(newAccount == null) {
                Logger.debug(this, "onBillTransferAccountListEvent, couldn't find new account");
                throw new RuntimeException("Can not find newly added bill!");
            }
            Logger.debug(this, "onBillTransferAccountListEvent, Found new account: " + newAccount);

            Intent resultIntent = new Intent();
            Bundle resultBundle = new Bundle();
            // The raw account goes back under BillListActivity.EXTRA_SELECTED_ACCOUNT.
            resultBundle.putParcelable(BillListActivity.EXTRA_SELECTED_ACCOUNT, newAccount);
            resultIntent.putExtras(resultBundle);

            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        } else {
            Logger.debug(this, "onBillTransferAccountListEvent, called in error");
        }
    }

    /**
     * Payee counterpart of onBillTransferAccountListEvent: code 110 stores the pre-add list and
     * calls addPayee, and code 120 with a snapshot finds the new payee and finishes with it.
     */
    @Subscribe public void onThirdPartyTransferAccountListEvent(ThirdPartyTransferAccountListEvent event) {
        // The stored payee list is fetched from submitScaRequest or submitTwoFaCode with
        // isCalledByTransfer. If no list was stored, the code-120 branch below finds none and
        // ends in the logging else.
        if (event.getRequestCode() == REQ_GET_PAYEE_ACCOUNTS_STEP_1) {
            // before creation of the add payee attempt
            thirdPartyTransferAccountArrayList = (ArrayList<ThirdPartyTransferAccount>) event.getThirdPartyTransferAccounts();

            // The add call is made only now, so the snapshot is stored before the payee exists.
            Logger.debug(this, "onThirdPartyTransferAccountListEvent got list, now createScaRequest : AddPayeeRequest");
            ThirdPartyTransferApi.addPayee(
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_2FA)),
                    AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_add_payee), getString(R.string.analytics_complete)),
                    (AddPayeeRequest) request,
                    REQUEST_CODE_SCA_REQUIRED
            );

        } else if(event.getRequestCode() == REQ_GET_ACCOUNTS_AFTER_NEW_PAYEE_ADDED
                && thirdPartyTransferAccountArrayList != null) {
            // this is a second set - to compare to the first and find the new account

            ThirdPartyTransferAccount newAccount = null;
            // First payee with no equal entry in the snapshot, going by
            // ThirdPartyTransferAccount.equals; a snapshot of A and B against A, B and C yields C.
            for (ThirdPartyTransferAccount acct : event.getThirdPartyTransferAccounts()) {
                boolean exists = false;
                for (ThirdPartyTransferAccount existing : thirdPartyTransferAccountArrayList) {
                    if (existing.equals(acct)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    newAccount = acct;
                    break;
                }
            }

            // No unmatched payee ends in a RuntimeException.
            if(newAccount == null) {
                Logger.debug(this, "onThirdPartyTransferAccountListEvent, couldn't find new account");
                throw new RuntimeException("Can not find newly added payee!");
            }
            Logger.debug(this, "onThirdPartyTransferAccountListEvent, Found new account: " + newAccount);

            Intent resultIntent = new Intent();
            Bundle resultBundle = new Bundle();
            // Unlike the bill path, the payee goes back wrapped in a TransferSelection built with
            // its name, under PayeeListActivity.EXTRA_SELECTED_ACCOUNT.
            TransferSelection tempSelection = new TransferSelection(newAccount.getName(), null, newAccount, 0);
            resultBundle.putParcelable(PayeeListActivity.EXTRA_SELECTED_ACCOUNT, tempSelection);
            resultIntent.putExtras(resultBundle);

            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        } else {
            Logger.debug(this, "onThirdPartyTransferAccountListEvent, called in error");
        }
    }

    /**
     * Sets the action bar title from currentTitleResId. In FAILED the title is tinted coral pink
     * over its full length and every value view takes the same colour. In FAILED, SUCCESS and
     * BACK_TO_TRANSFER_FLOW the up arrow is also hidden.
     */
    private void updateActionBarTitle(){
        if (progressState != ProgressState.FAILED) {
            ViewUtils.setActionBarTitle(mActivity.getSupportActionBar(), getResources().getString(currentTitleResId));
        } else {
            final int coralPink = ContextCompat.getColor(getContext(), R.color.coralPink);
            Spannable graySpannable = new SpannableString(getString(currentTitleResId));
            // The span runs from index 0 to the full length, inclusive at both ends.
            graySpannable.setSpan(new ForegroundColorSpan(coralPink), 0, graySpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ViewUtils.setActionBarSpannedTitle(mActivity.getSupportActionBar(), graySpannable);

            // The summary values take the same colour as the failed title.
            for(TextView tv : valueViews) {
                tv.setTextColor(coralPink);
            }
        }

        // Fail / Success / Transfer Flow Continue states adjust the action bar
        if (progressState == ProgressState.FAILED
                || progressState == ProgressState.SUCCESS
                || progressState == ReviewConfirmationFragment.ProgressState.BACK_TO_TRANSFER_FLOW) {
            // The action bar can be absent, so it is checked before the up arrow is changed.
            if(getPtsbActivity().getSupportActionBar() != null) {
                getPtsbActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * Returns a fragment with no arguments; the caller must set arguments holding at least
     * EXTRA_REQUEST and the field lists before the view is created, or onViewCreated throws.
     */
    public static ReviewConfirmationFragment newInstance() {
        return new ReviewConfirmationFragment();
    }

    /**
     * Index 2 is the value onIntResultEvent turns into a logout.
     */
    private void showInfoDialog(String title, String body) {
        DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), title, body, null, 2, getTag());
    }

    /**
     * Builds the SMS code prompt from the last four digits of the stored mobile number and the
     * destination text. A number of "123456" gives "3456", one shorter than four characters shows
     * "XXXX", and a null number leaves the body text unchanged. Without a destination id the
     * second format argument is empty.
     */
    private void setTwoFaBodyText(){
        if (getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber() != null) {
            String localMobileNumber = getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber();
            String mobileLastFour;
            if (localMobileNumber.length() >= 4) {
                mobileLastFour = localMobileNumber.substring(localMobileNumber.length() - 4);
            } else {
                mobileLastFour = "XXXX";
            }

            //Set Body Text for 2FA
            mTvBody.setText(String.format(
                    getString(R.string.twofa_sms_conf_body),
                    mobileLastFour,
                    (transferDestinationResId != -1) ? getString(transferDestinationResId) : ""
            ));
        }
    }

    private void showKeyboardForCode() {
        ViewUtils.simulateTap(mEt2FaCode);
    }

    private void onTwoFaFieldClicked(View v) {
        // The simulated tap on the code field runs 100 ms after the click, through the field's
        // message queue.
        mEt2FaCode.postDelayed(this::showKeyboardForCode, 100);
    }

    /**
     * Turns the code panel into the 4-digit Visa prompt. The body comes from the response's first
     * validation error message, so the response must carry at least one. The views are shown
     * directly here rather than through updateUiForState.
     */
    private void showVisaTwoFaEntry(VppVisa2FAResponse response) {
        mTvBody.setText(response.getValidationErrors().get(0).getMessage());

        mTvConfTitle.setText(getResources().getString(R.string.mobile_money_registration_enter_last_four_digits_message_title));
        mEt2FaCode.setHint(getResources().getString(R.string.mobile_money_registration_enter_last_four_digits_textfield_placeholder));
        // setFilters replaces any filters already on the field with a 4-character cap, matching
        // the length updateConfirmButtonState expects once mVpp2Fa is set.
        mEt2FaCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mVpp2Fa = true;

        progressState = ProgressState.TWOFA_CODE_ENTRY;
        trackProgressAnalytics();

        mContainerActionButton.setVisibility(View.GONE);
        mContainer2Fa.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Opens a dialler dialog whose text has the helpline number string formatted into it; the same
     * string is passed as the number to dial.
     */
    @OnClick public void infoButtonClick(){
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_2fa_info), getString(R.string.analytics_placement_bottom_right));

        DiallerDialog.newInstance(
                getString(R.string.review_standingorder_info_title),
                String.format(getString(R.string.review_standingorder_info), getString(R.string.forgot_password_dialog_phone_number)),
                getString(R.string.forgot_password_dialog_phone_number),
                null,
                null)
                .show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    // Internal enums
    public enum ProgressState {
        /**
         * Summary shown, waiting for the user to submit; the initial state.
         */
        REVIEW,
        /**
         * Set at the start of submitRequest and always replaced before it returns.
         */
        REVIEW_ACCEPTED,
        /**
         * First request sent, waiting for its reply; back presses are swallowed.
         */
        REQUESTING_STEP_1,
        /**
         * Waiting for the user to type a code; dialog results other than logout are ignored here.
         */
        TWOFA_CODE_ENTRY,
        /**
         * Code sent, waiting for the reply; a timeout notice returns to TWOFA_CODE_ENTRY.
         */
        REQUESTING_STEP_2,
        /**
         * The request ended in an error; a back press returns to the form for editing.
         */
        FAILED,
        /**
         * The request succeeded; a back press goes to MainActivity.
         */
        SUCCESS,
        /**
         * Success inside a transfer flow while the account list is fetched again to find the new
         * account.
         */
        BACK_TO_TRANSFER_FLOW,
        /**
         * Set by handleNetworkErrorResponse; shows the timeout panel.
         */
        NETWORK_ERROR
    }
}
