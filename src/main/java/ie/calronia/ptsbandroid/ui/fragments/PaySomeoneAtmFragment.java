/*
 * Runs a two-step form for sending emergency cash to a mobile number. Step one collects a source
 * account, a mobile number and a network; step two picks one of three amounts, and a confirmation
 * dialog then leads to a review activity. When the view is created it asks the API whether the
 * service is available; a positive answer triggers the network list request. Results arrive as
 * event-bus subscriptions that fill the network selector and reveal the form. Selections, the
 * current step and the availability flags are kept in @State fields so a recreated view returns to
 * the same step. Picker and review results come back through onActivityResult.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.EmergencyCashApi;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.EmergencyCashAmounts;
import ie.calronia.api.models.EmergencyCashAmountsDetail;
import ie.calronia.api.models.MobileNetwork;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.EmergencyCashAmountsEvent;
import ie.calronia.api.models.events.EmergencyCashInfoEvent;
import ie.calronia.api.models.events.EmergencyCashNetworksListEvent;
import ie.calronia.api.models.requests.SendEmergencyCashRequest;
import ie.calronia.ptsbandroid.adapters.NetworkArrayAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.EmergencyCashHowToUseActivity;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneAtmActivity;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.PaymentsAndTransfersMenuActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SelectAccountActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnClickListener so the three amount buttons share the single onClick handler,
 * which toggles the selection between them.
 */
public class PaySomeoneAtmFragment extends EventBusFragment implements View.OnClickListener {

    @BindString(R.string.emergency_cash_important_info_alert_title)
    String mDialogAlertTitle;
    @BindString(R.string.emergency_cash_important_info_alert_message)
    String mDialogAlertMessage;
    @BindString(R.string.ok)
    String mOk;
    @BindString(R.string.cancel)
    String mCancel;
    @BindView(R.id.buttonSelectFromAccount)
    TwoLabelButton mBtnFromAccount;
    @BindView(R.id.clickToSelectEditTextTopupNetwork)
    ClickToSelectEditText<MobileNetwork> mClickToSelectTopupNetwork;
    @BindView(R.id.editTextMobileNumber)
    EditText mEditTextMobileNumber;
    @BindView(R.id.textViewErrorMobileNumber)
    TextView mTextViewErrorMobileNumber;
    @BindString(R.string.mobile_topup_number_format_error)
    String mNumberFormatErrorMessage;
    @BindString(R.string.invalid_mobile_number_entered_error_label)
    String mNumberInvalidErrorMessage;
    /**
     * Becomes true once the availability answer or its error has arrived. When the network list is
     * empty, onViewCreated checks this flag to decide whether to ask again.
     */
    @State
    boolean mCheckedIsAvailable;
    /**
     * True only when the info response reports emergency cash as available. If it is false after
     * the check, onViewCreated hides the progress bar and returns before any listeners are
     * attached.
     */
    @State
    boolean mIsAvailable;
    /**
     * Holds the last enabled state applied to mBtnContinue. Whichever update method fits the
     * current step recomputes it.
     */
    @State
    boolean mReviewBtnEnabled;
    /**
     * Guards requestEmergencyCashInfo and requestTopupNetworks so a second request is not sent
     * while this is set. It is cleared by the info event handler and by the info error branch.
     */
    @State
    boolean mRequestInProgress;
    /**
     * Set through onNetworkSelected. Step one's continue rule requires it, and openReviewScreen
     * reads its id and description.
     */
    @State
    MobileNetwork mSelectedNetwork;
    /**
     * Holds the tag string of the chosen amount button, or null when none is chosen. It is
     * compared with the button tags to restore the selection and to find the charge.
     */
    @State
    String mSelectedAmount;
    @BindView(R.id.buttonContinue)
    ViewGroup mBtnContinue;
    /**
     * Filled from the networks event. A non-empty list lets a recreated view skip the availability
     * check and rebuild the selector directly.
     */
    @State
    ArrayList<MobileNetwork> mMobileTopupsNetworkList;
    @State
    AccountSummary mSelectedFromAccount;
    /**
     * Fetched the first time step two is shown and then reused, so later visits and onResume only
     * repopulate the buttons from it.
     */
    @State
    EmergencyCashAmounts mEmergencyCashAmounts;
    @BindView(R.id.emergency_cash_setup_20_euro)
    RelativeLayout btnAmount20Euro;
    @BindView(R.id.emergency_cash_setup_50_euro)
    RelativeLayout btnAmount50Euro;
    @BindView(R.id.emergency_cash_setup_100_euro)
    RelativeLayout btnAmount100Euro;
    @BindView(R.id.emergency_cash_setup_20_euro_text_view)
    TextView mTvAmount20Euro;
    @BindView(R.id.emergency_cash_setup_50_euro_text_view)
    TextView mTvAmount50Euro;
    @BindView(R.id.emergency_cash_setup_100_euro_text_view)
    TextView mTvAmount100Euro;
    @BindString(R.string.review_payment)
    String mButtonTextReviewPayment;
    @BindString(R.string.continue_only)
    String mButtonTextContinue;
    @BindView(R.id.pageOneLayout)
    RelativeLayout mPageOneLayout;
    @BindView(R.id.pageTwoLayout)
    RelativeLayout mPageTwoLayout;
    @BindView(R.id.svRoot)
    ViewGroup mContainerRoot;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.textViewButtonRounded)
    TextView mTvFooterButton;
    @BindView(R.id.information_box)
    FrameLayout mFlInformationBox;
    /**
     * Records which page is visible. It chooses the continue-button rule, the footer text and what
     * the back button does.
     */
    @State
    boolean mCurrentScreenIsStepOne;
    /**
     * Not saved as state. onViewCreated rebuilds it by matching mSelectedAmount against the button
     * tags.
     */
    private RelativeLayout selectedAmountButton;

    /**
     * A fresh form starts on step one with no availability check done and no request pending.
     */
    public PaySomeoneAtmFragment() {
        // Required empty public constructor
        mCurrentScreenIsStepOne = true;
        mCheckedIsAvailable = false;
        mIsAvailable = false;
        mReviewBtnEnabled = false;
        mRequestInProgress = false;
    }

    /**
     * Returns true when errorMessage is null, which means the input is valid; it then blanks and
     * hides the view. Given a message, it shows it with a shake animation and returns false, so
     * callers can return the result directly as their validation outcome.
     */
    private boolean setErrorMessage(TextView errorView, String errorMessage) {
        if (errorMessage != null) {
            errorView.setText(errorMessage);
            errorView.setVisibility(View.VISIBLE);
            Animation shakeAnimation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation);
            errorView.startAnimation(shakeAnimation);
            return false;
        } else {
            errorView.setText("");
            // INVISIBLE rather than GONE keeps the error row's space, so the layout does not shift
            // when errors appear and disappear.
            errorView.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * Does nothing when no account is selected, so the placeholder label set by resetForm stays.
     * Otherwise it shows the name with the last four digits and the formatted available balance,
     * then re-applies the step-one continue rule.
     */
    private void updateFromAccountDisplay() {
        if (mSelectedFromAccount != null) {
            mBtnFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
            mBtnFromAccount.setText2(String.format(MoneyFormatter.formatCurrency(mSelectedFromAccount.getAvailableBalance())));
            mBtnFromAccount.setSelected(true);
            updateContinueButtonState();
        }
    }

    /**
     * Expects the amount TextView to be the button's first child. Selecting swaps the background
     * to the filled drawable and the text to the white colour state list.
     */
    private void selectAmountButton(RelativeLayout button) {
        button.setBackgroundResource(R.drawable.button_rounded_orange_stroke_none);
        button.setSelected(true);

        TextView amountTextView = (TextView) button.getChildAt(0);
        amountTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.button_text_white_pressed_orange));
    }

    /**
     * Mirror of selectAmountButton: restores the outlined background and the orange text colour,
     * and clears the selected state.
     */
    private void deselectAmountButton(RelativeLayout button) {
        button.setBackgroundResource(R.drawable.button_rounded_white_stroke_orange);
        button.setSelected(false);

        TextView amountTextView = (TextView) button.getChildAt(0);
        amountTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.button_text_orange_pressed_white));
    }

    /**
     * The first three characters must be one of the entries in the mobile_prefixes array, and the
     * whole entry must be exactly 10 characters. A 10-character number with a listed prefix
     * passes. Seven characters with a listed prefix get the invalid-number message. Two
     * characters, or an unlisted prefix, get the format message.
     */
    private boolean validateMobileNumber() {
        //validate mobile number
        String phoneNumber = mEditTextMobileNumber.getText().toString();
        String[] mobileNumberPrefixes = getResources().getStringArray(R.array.mobile_prefixes);

        String phoneNumberErrorMessage = null;

        if (phoneNumber.length() >= 3 && Arrays.asList(mobileNumberPrefixes).contains(phoneNumber.substring(0, 3))) {
            if (phoneNumber.length() != 10) {
                phoneNumberErrorMessage = mNumberInvalidErrorMessage;
            }
        } else {
            phoneNumberErrorMessage = mNumberFormatErrorMessage;
        }

        return setErrorMessage(mTextViewErrorMobileNumber, phoneNumberErrorMessage);
    }

    /**
     * Step-one rule: an account, a non-empty number and a network. Only emptiness is checked here;
     * the number's format is checked when continue is pressed.
     */
    private void updateContinueButtonState() {
        mReviewBtnEnabled = mSelectedFromAccount != null
                && !mEditTextMobileNumber.getText().toString().isEmpty()
                && mSelectedNetwork != null;
        ViewUtils.setEnabledRecursively(mBtnContinue, mReviewBtnEnabled);
    }

    /**
     * Step-two rule: the button is enabled exactly when an amount string is present.
     */
    private void updateAmountContinueState() {
        if (mSelectedAmount == null || mSelectedAmount.isEmpty()) {
            mReviewBtnEnabled = false;
        } else {
            mReviewBtnEnabled = true;
        }
        ViewUtils.setEnabledRecursively(mBtnContinue, mReviewBtnEnabled);
    }

    /**
     * The response arrives as EmergencyCashInfoEvent, or as an error with request code 3523, and
     * either one clears the in-progress flag. Both analytics arguments use the same prefixed page.
     */
    private void requestEmergencyCashInfo() {
        if (!mRequestInProgress) {
            mRequestInProgress = true;
            EmergencyCashApi.getEmergencyCashInfo(
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    3523
            );
        }
    }

    /**
     * Only reached from the info event handler after it clears the in-progress flag. The response
     * arrives as EmergencyCashNetworksListEvent, or as an error with code 3527.
     */
    private void requestTopupNetworks() {
        if (!mRequestInProgress) {
            mRequestInProgress = true;
            EmergencyCashApi.getMobileNetworks(
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    3527
            );
        }
    }

    /**
     * Copies the detail list in order onto the three amount text views. Entries past the third are
     * ignored, and a shorter list leaves the remaining views unchanged. A null or empty result
     * leaves all views as they were, which lets onResume and onViewCreated call this freely.
     */
    private void populateAmountButtons() {
        if (mEmergencyCashAmounts != null && !mEmergencyCashAmounts.getDetailList().isEmpty()) {
            List<EmergencyCashAmountsDetail> amountsList = mEmergencyCashAmounts.getDetailList();
            TextView[] amountsTextViewsArray = {mTvAmount20Euro, mTvAmount50Euro, mTvAmount100Euro};

            for (int i = 0; i < amountsList.size(); i++) {
                if (i < amountsTextViewsArray.length) {
                    amountsTextViewsArray[i].setText(MoneyFormatter.formatWholeCurrency(amountsList.get(i).getAmount()));
                    // The tag holds the charge amount returned by the api for this option
                    amountsTextViewsArray[i].setTag(amountsList.get(i).getChargeAmount());
                }
            }
        }
    }

    private void setupNetworkSelector() {
        // A new adapter is built from the current list on each call, so the selector reflects
        // whatever list the last networks event delivered.
        NetworkArrayAdapter networkAdapter = new NetworkArrayAdapter(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, mMobileTopupsNetworkList);

        mClickToSelectTopupNetwork.setAdapter(networkAdapter);
        mClickToSelectTopupNetwork.setOnItemSelectedListener((mobileNetwork, index) -> {
            onNetworkSelected(mobileNetwork, index);
        });
    }

    private void onNetworkSelected(MobileNetwork mobileNetwork, int index) {
        mSelectedNetwork = mobileNetwork;
        mClickToSelectTopupNetwork.setText(mobileNetwork.getDescription());
        updateContinueButtonState();
    }

    /**
     * Passes ReviewConfirmationActivity the request built from the four selections, plus two
     * parallel lists in which title i labels value i, so their order must match. It relies on an
     * account and a network being set, which the step-one continue rule requires.
     */
    private void openReviewScreen() {
        SendEmergencyCashRequest sendEmergencyCashRequest = new SendEmergencyCashRequest(
                mEditTextMobileNumber.getText().toString(),
                mSelectedAmount,
                mSelectedNetwork.getId(),
                mSelectedFromAccount.getAccountNumber());

        Bundle extras = new Bundle();
        extras.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, sendEmergencyCashRequest);
        extras.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, PaySomeoneMenuActivity.class.getName());
        extras.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, PaymentsAndTransfersMenuActivity.class.getName());

        ArrayList<String> displayTitles = new ArrayList<>();
        displayTitles.add(getString(R.string.review_mobile_top_up_from));
        displayTitles.add(getString(R.string.emergency_cash_confirmation_payee_mobile_number));
        displayTitles.add(getString(R.string.emergency_cash_confirmation_payee_mobile_network));
        displayTitles.add(getString(R.string.review_mobile_top_up_amount));
        displayTitles.add(getString(R.string.emergency_cash_confirmation_charge));

        extras.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, displayTitles);

        ArrayList<String> displayValues = new ArrayList<>();
        displayValues.add(String.format("%1$s - %2$s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
        displayValues.add(mEditTextMobileNumber.getText().toString());
        displayValues.add(mSelectedNetwork.getDescription());
        displayValues.add(MoneyFormatter.formatCurrency(mSelectedAmount));

        // The charge is found by matching mSelectedAmount against each button's tag, then reading
        // the tag that populateAmountButtons stored on the paired text view. For example, if the
        // 50 button's tag matches, the charge comes from mTvAmount50Euro's tag. When no amount is
        // set, no charge row is added, leaving one value fewer than titles.
        if (mSelectedAmount != null && !mSelectedAmount.isEmpty()) {
            String chargeAmount;
            if (mSelectedAmount.equals(btnAmount20Euro.getTag().toString())) {
                chargeAmount = mTvAmount20Euro.getTag().toString();
            } else if (mSelectedAmount.equals(btnAmount50Euro.getTag().toString())) {
                chargeAmount = mTvAmount50Euro.getTag().toString();
            } else if (mSelectedAmount.equals(btnAmount100Euro.getTag().toString())) {
                chargeAmount = mTvAmount100Euro.getTag().toString();
            } else {
                // No matching amount button, so no charge is known
                chargeAmount = "0";
            }
            displayValues.add(MoneyFormatter.formatCurrency(chargeAmount));
        }

        extras.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, displayValues);

        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.emergency_cash_review_navbar_title);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_performing_transfer);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.emergency_cash_confirmation_navbar_title_success);
        extras.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.emergency_cash_confirmation_navbar_title_fail);
        extras.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.title_activity_send_emergency_cash);

        extras.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.transaction_setup_successful);
        extras.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.transaction_number);
        extras.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.transaction_setup_unsuccessful);

        extras.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.emergency_cash_repeat_setup_button_title);

        extras.putInt(ReviewConfirmationActivity.EXTRA_ALERT_MESSAGE_RES_ID, R.string.emergency_cash_review_warning_label);
        extras.putBoolean(ReviewConfirmationActivity.EXTRA_DISPLAY_PAY_AGAIN_BUTTON, false);

        Intent reviewTransfer = new Intent(getContext(), ReviewConfirmationActivity.class);
        reviewTransfer.putExtras(extras);

        // The review result is not matched by this request code; onActivityResult checks the
        // clear-form and edit-form flags before its switch.
        startActivityForResult(reviewTransfer, 0);

    }
    /**
     * Clears the account, number, network and amount, then returns to step one. The button is
     * deselected before its reference is dropped so its visuals match the cleared state. Fetched
     * networks and amounts are kept.
     */
    public void resetForm() {
        mSelectedFromAccount = null;
        mBtnFromAccount.setText1(getResources().getString(R.string.mobile_topup_select_payment_account));
        mBtnFromAccount.setText2("");
        mBtnFromAccount.setSelected(false);

        mEditTextMobileNumber.setText("");

        mSelectedNetwork = null;
        mClickToSelectTopupNetwork.setText("");

        if (selectedAmountButton != null) {
            deselectAmountButton(selectedAmountButton);
        }
        mSelectedAmount = null;
        selectedAmountButton = null;

        showStepOne();
    }

    /**
     * On tablets a select-account dialog fragment is shown. On phones an activity is started with
     * code 111, and its result is read in onActivityResult. AccountSelection bus events are
     * handled separately by onAccountSelected.
     */
    @OnClick
    void fromAccountClicked() {
        Logger.log(this, "FromAccountClicked");

        if (getPtsbActivity().isTablet()) {
            SelectAccountFragment.newInstance(true, true, null, SelectAccountFragment.ServiceType.THIRD_PARTY_TRANSFER, null, null,
                    getString(R.string.emergency_cash_no_payees))
                    .show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");
        } else {

            Intent selectFrom = new Intent(getContext(), SelectAccountActivity.class);

            selectFrom.putExtra("SelectAccountActivity.ARG_EMPTY_MESSAGE", getString(R.string.emergency_cash_no_payees));
            selectFrom.putExtra("SelectAccountActivity.EXTRA_SERVICE_TYPE", SelectAccountFragment.ServiceType.THIRD_PARTY_TRANSFER);

            // 111: select "from" account request
            startActivityForResult(selectFrom, 111);
        }

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(
                        getString(R.string.analytics_emergency_cash_pay_someone_step1),
                        getString(R.string.analytics_from)
                ),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_emergency_cash)
        );
    }

    /**
     * The kill-on-network-error flag is set to true for this screen's three loading requests and
     * false for any other request. For the info request, loading ends and the check is marked done
     * so a recreated view will not ask again. A cancelable alert appears only when there is an
     * error body. Every error is then passed on to the base handler.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {

        // 3523: info, 3527: networks, 333: amounts
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 3523
                || event.getRequestCode() == 3527
                || event.getRequestCode() == 333);


        if (event.getRequestCode() == 3523) {
            mProgressBar.setVisibility(View.GONE);
            mRequestInProgress = false;
            mCheckedIsAvailable = true;
            if (event.getErrorResponse() != null) {
                AlertErrorDialog dialog = AlertErrorDialog.newInstanceFromErrorCancelable(AlertErrorDialog.IconType.ALERT,
                        event.getErrorData(),
                        PtsbBaseActivity.RESULT_NETWORK_TIMEOUT_NOTIFICATION, false);
                dialog.show(getActivity().getSupportFragmentManager(), "error_dialog");
            }
        } 

        super.handleApiErrorResponse(event);
    }

    /**
     * Bus counterpart of the code-111 activity result: it stores the chosen account and refreshes
     * the button and continue state.
     */
    @Subscribe
    public void onAccountSelected(AccountSelection accountSelection) {
        Logger.log(this, "Account Selected:" + accountSelection.getSelectedAccount().getName());
        mSelectedFromAccount = accountSelection.getSelectedAccount();
        updateFromAccountDisplay();

    }

    /**
     * Review-screen flags are checked before the request-code switch, and each returns early:
     * clear resets the whole form, edit only returns to step one. The final update runs for every
     * other result, including cancelled ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this, "Got activity result, reqCode:" + requestCode + ", result:" + resultCode);

        if (resultCode == Activity.RESULT_OK) {

            if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
                this.resetForm();
                return;
            }

            if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_EDIT_FORM", false)) {
                showStepOne();
                return;
            }

            switch (requestCode) {
                case 111 : {
                    mSelectedFromAccount = data.getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
                    updateFromAccountDisplay();
                    break;
                }

                // picked a contact
                case 222: {
                    // Reads only the NUMBER column of the picked phone row, then strips every
                    // non-digit character.
                    Uri fixedUri = data.getData();

                    String[] fixedProjection = new String[]{
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                    };

                    Cursor cursor = getActivity().getContentResolver().query(fixedUri, fixedProjection, null, null, null);
                    String selectedNumber = null;
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                                selectedNumber = cursor.getString(numberColumnIndex).replaceAll("[^0-9]", "");
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    if (selectedNumber == null) {
                        break;
                    }

                    // Turns an international Irish number into local form. For example, "+353 12
                    // 345 6789" becomes "353123456789" after stripping, then "0123456789". A
                    // number starting "00353" does not start with "353", so it reaches the second
                    // branch.
                    if (selectedNumber.startsWith("353")) {
                        selectedNumber = selectedNumber.replaceFirst("353", "0");
                    } else if (selectedNumber.startsWith("00353")) {
                        selectedNumber = selectedNumber.replaceFirst("00353", "0");
                    }

                    mEditTextMobileNumber.setText(selectedNumber);
                    updateContinueButtonState();
                    break;
                }

                default: {
                    break;
                }

            }

        }

        updateContinueButtonState();
    }

    /**
     * Toggles the amount selection. Tapping 20 and then 50 deselects 20 and stores the 50 button's
     * tag; tapping 50 again clears both the button and the amount. Step two's continue rule is
     * then re-applied.
     */
    @Override
    public void onClick(View view) {
        // clicked a button
        // check it's a different button
        if (selectedAmountButton != view) {
            // if so, deselect the current and select the new one
            if (selectedAmountButton != null) {
                deselectAmountButton(selectedAmountButton);
            }
            selectedAmountButton = (RelativeLayout) view;
            selectAmountButton(selectedAmountButton);
        } else {
            // clicked the currently selected button, deselect it
            deselectAmountButton(selectedAmountButton);
            selectedAmountButton = null;
            mSelectedAmount = null;
        }

        if (selectedAmountButton != null) {
            mSelectedAmount = selectedAmountButton.getTag().toString();
        }
        updateAmountContinueState();
    }

    @OnClick
    public void onContactsButtonClicked() {
        // Restricting the pick to the phone content type makes the returned URI point at a phone
        // row, which the code-222 branch queries for NUMBER.
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_add_mobile_contact), getString(R.string.analytics_placement_centre_right));
        Intent contactsIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        contactsIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactsIntent, 222);
    }

    @OnClick
    public void onContinueButtonClicked() {
        // On step one, the mobile number is validated before the page swap; a failed check keeps
        // the user on step one with the error shown. Amounts are requested with code 333 only when
        // none are cached. The root container stays hidden until onEmergencyCashAmountsEvent
        // reveals it.
        if (mCurrentScreenIsStepOne) {
            // Check validation
            if (!validateMobileNumber()) {
                return;
            }

            mPageOneLayout.setVisibility(View.GONE);
            mPageTwoLayout.setVisibility(View.VISIBLE);
            mFlInformationBox.setVisibility(View.VISIBLE);
            mCurrentScreenIsStepOne = false;
            mTvFooterButton.setText(mButtonTextReviewPayment);

            if (mEmergencyCashAmounts == null || mEmergencyCashAmounts.getDetailList().isEmpty()) {
                mProgressBar.setVisibility(View.VISIBLE);
                mContainerRoot.setVisibility(View.GONE);
                EmergencyCashApi.getEmergencyCashAmounts(
                        AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_emergency_cash_pay_someone_step1)),
                        AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_emergency_cash_pay_someone_step2)),
                        333
                );
            }
            updateAmountContinueState();


        } else {
            // On step two, the important-info dialog is shown with index 8527. Confirming it
            // reaches onDialogResult, which opens the review screen.
            ActionCancelDialog dialog = ActionCancelDialog.newInstance(mDialogAlertTitle, mDialogAlertMessage, mOk, mCancel, 8527);
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the menu that holds the action_info item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.fragment_emergency_cash_history, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_pay_atm, container, false);
    }

    /**
     * onIntResultEvent also subscribes to SelectableIndex, so every such event reaches both
     * handlers, and each acts only on its own index values.
     */
    @Subscribe
    public void onDialogResult(SelectableIndex index) {
        switch (index.getIndex()) {
            // confirmed the review dialog
            case 8527: {
                openReviewScreen();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Stores the amounts for reuse, fills the buttons, and reveals the form that
     * onContinueButtonClicked hid while loading.
     */
    @Subscribe
    public void onEmergencyCashAmountsEvent(EmergencyCashAmountsEvent event) {
        mEmergencyCashAmounts = event.getEmergencyCashAmounts();
        populateAmountButtons();
        mProgressBar.setVisibility(View.GONE);
        mContainerRoot.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEmergencyCashInfoEvent(EmergencyCashInfoEvent event) {
        // When cash is not available the check is marked done, the in-progress flag is cleared
        // and the progress bar is hidden.
        if (event.getEmergencyCashInfo().isEmergencyCashAvailable()) {
            // The flag must be cleared first, because requestTopupNetworks does nothing while it
            // is set. The progress bar stays visible until the networks arrive.
            mRequestInProgress = false;
            requestTopupNetworks();
            mCheckedIsAvailable = true;
            mIsAvailable = true;
        } else {
            mProgressBar.setVisibility(View.GONE);
            mRequestInProgress = false;
            mCheckedIsAvailable = true;
        }
    }

    @Subscribe
    public void onEmergencyCashNetworksListEvent(EmergencyCashNetworksListEvent event) {
        updateContinueButtonState();
        // The cast requires the event to return an ArrayList, which the @State field type needs.
        mMobileTopupsNetworkList = (ArrayList<MobileNetwork>) event.getEmergencyCashNetworkList();
        // populate the network selector
        setupNetworkSelector();
        mProgressBar.setVisibility(View.GONE);
        mContainerRoot.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex index) {
        switch (index.getIndex()) {
            // Index 3524 closes the hosting activity.
            case 3524: {
                getActivity().finish();
                break;
            }

            // The back button goes back to step one when on step two, and closes the screen when
            // already on step one.
            case PaySomeoneAtmActivity.REQUEST_BACK_BUTTON_PRESSED: {
                if (mCurrentScreenIsStepOne) {
                    getActivity().finish();
                } else {
                    showStepOne();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The info item opens the how-to screen, sliding it in from the bottom while the current
     * screen holds in place.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_info:
                Intent intent = new Intent(getActivity(), EmergencyCashHowToUseActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_bottom, R.anim.hold);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Repopulates the amounts and re-applies the continue rule for the current step, then records
     * a form page view for step one or step two.
     */
    @Override
    public void onResume() {
        super.onResume();

        populateAmountButtons();
        if (mCurrentScreenIsStepOne) {
            updateContinueButtonState();
        } else {
            updateAmountContinueState();
        }
        AnalyticsTracker.getInstance().trackFormPageView(
                getString(mCurrentScreenIsStepOne ? R.string.analytics_emergency_cash_pay_someone_step1 : R.string.analytics_emergency_cash_pay_someone_step2),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_payment),
                getString(R.string.analytics_categorylevel1_emergency_cash),
                null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a fresh start reads a preselected account from the arguments; a recreated view
        // takes its account from the saved state.
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT") != null) {
                mSelectedFromAccount = getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
            }
            updateFromAccountDisplay();
        }

        // With no networks and no completed check, the availability request starts the loading
        // chain. Otherwise the saved list is reused, unless the service was found unavailable.
        if ((mMobileTopupsNetworkList == null || mMobileTopupsNetworkList.isEmpty())
                && !mCheckedIsAvailable) {
            requestEmergencyCashInfo();
        } else {
            if (!mIsAvailable) {
                mProgressBar.setVisibility(View.GONE);
                return;
            }
            setupNetworkSelector();
            updateFromAccountDisplay();
            mProgressBar.setVisibility(View.GONE);
            mContainerRoot.setVisibility(View.VISIBLE);
        }

        mEditTextMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-applies the step-one rule after every edit, so clearing the number disables
                // continue at once.
                updateContinueButtonState();
            }
        });

        // Amount buttons
        btnAmount20Euro.setOnClickListener(this);
        btnAmount50Euro.setOnClickListener(this);
        btnAmount100Euro.setOnClickListener(this);
        // Restore the selected amount button
        if (mSelectedAmount != null && !mSelectedAmount.isEmpty()) {
            if (mSelectedAmount.equals(btnAmount20Euro.getTag().toString())) {
                selectedAmountButton = btnAmount20Euro;
            } else if (mSelectedAmount.equals(btnAmount50Euro.getTag().toString())) {
                selectedAmountButton = btnAmount50Euro;
            } else if (mSelectedAmount.equals(btnAmount100Euro.getTag().toString())) {
                selectedAmountButton = btnAmount100Euro;
            }
            selectAmountButton(selectedAmountButton);
        }

        // load amounts if available
        populateAmountButtons();

        // Applies the same page, information-box and footer setup as showStepOne or the continue
        // click, depending on the saved step.
        if (mCurrentScreenIsStepOne) {
            updateContinueButtonState();
            mPageOneLayout.setVisibility(View.VISIBLE);
            mPageTwoLayout.setVisibility(View.GONE);
            mFlInformationBox.setVisibility(View.GONE);
            mTvFooterButton.setText(mButtonTextContinue);
        } else {
            updateAmountContinueState();
            mPageOneLayout.setVisibility(View.GONE);
            mPageTwoLayout.setVisibility(View.VISIBLE);
            mFlInformationBox.setVisibility(View.VISIBLE);
            mTvFooterButton.setText(mButtonTextReviewPayment);
        }

    }

    /**
     * Leaves every selection in place, so going forward again shows the previous amount. It is
     * used by back, by the edit-form result and by resetForm.
     */
    public void showStepOne() {
        mPageOneLayout.setVisibility(View.VISIBLE);
        mPageTwoLayout.setVisibility(View.GONE);
        mFlInformationBox.setVisibility(View.GONE);
        mCurrentScreenIsStepOne = true;
        mTvFooterButton.setText(mButtonTextContinue);
        updateContinueButtonState();
    }

}
