/*
 * Shows one direct debit record taken from the fragment arguments and, for records where isSepaDD
 * is true, lets the user change how many upcoming payments are refused, or cancel the debit. Each
 * action first opens a confirmation dialog with request code 10 (cancel) or 20 (update refusals);
 * submitRequest sends the matching API call under the same code. The response handler and the
 * error override use that code to match results to requests. On success the host activity finishes
 * with result 15; on an API error the progress bar is hidden and the views are rebound.
 * mRequestInProgress and mPreviousRefusals are shared by all handlers and decide whether the save
 * and delete buttons are enabled.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.ApiClient;
import app.api.services.DirectDebitApi;

import icepick.State;

import ie.calronia.api.models.DirectDebitRecord;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.requests.CancelDirectDebitRequest;
import ie.calronia.api.models.requests.UpdateDirectDebitRequest;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.ManageDirectDebitActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ManageDirectDebitFragment extends PtsbBaseFragment {

    @BindView(R.id.manage_direct_debit_refusals)
    EditText mEtRefusals;

    @BindString(R.string.manage_direct_debit_refusals_hint_active)
    String mRefusalsHintActive;

    @BindString(R.string.manage_direct_debit_refusals_hint)
    String mRefusalsHintInactive;

    @BindString(R.string.empty_field_direct_debit)
    String mEmptyField;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.infoButtonRefusals)
    ImageButton mRlInfoButtonRefusals;

    @BindView(R.id.manage_direct_debit_last_refusal_container)
    LinearLayout mContainerLastRefusal;

    @BindView(R.id.manage_direct_debit_next_due_date_container)
    LinearLayout mContainerNextDueDate;

    @BindView(R.id.manage_direct_debit_trading_as_container)
    LinearLayout mContainerTradingAs;

    @BindView(R.id.button_save)
    RelativeLayout mButtonSave;

    @BindView(R.id.dummy_focuser)
    RelativeLayout mDummyFocuser;

    @BindView(R.id.root_scroll_view)
    ScrollView mSvRoot;

    @BindView(R.id.manage_direct_debit_from_account)
    TextView mTvFromAccount;

    @BindView(R.id.manage_direct_debit_last_presented)
    TextView mTvLastPresented;

    @BindView(R.id.manage_direct_debit_last_refusal)
    TextView mTvLastRefusal;

    @BindView(R.id.manage_direct_debit_next_due_date)
    TextView mTvNextDueDate;

    @BindView(R.id.manage_direct_debit_payee_name)
    TextView mTvOriginatorName;

    @BindView(R.id.manage_direct_debit_originator_number)
    TextView mTvOriginatorNumber;

    @BindView(R.id.manage_direct_debit_refusals_originator_plus)
    TextView mTvOriginatorPlusMessage;

    @BindView(R.id.manage_direct_debit_ref)
    TextView mTvRef;

    @BindView(R.id.manage_direct_debit_trading_as)
    TextView mTvTradingAs;

    @BindView(R.id.manage_direct_debit_refusals_container)
    RelativeLayout mRlRefusalsContainer;

    @BindView(R.id.manage_direct_debit_refusals_layout)
    LinearLayout mLlRefusals;

    @BindView(R.id.manage_direct_debit_refusals_button_layout)
    LinearLayout mLlRefusalsButton;

    @BindView(R.id.manage_direct_debit_refusals_button)
    TextView mTvRefusalsButton;

    @BindView(R.id.manage_direct_debit_refusals_show_edit_container)
    LinearLayout mLlRefusalsShowEditContainer;

    @BindView(R.id.manage_direct_debit_refusals_title)
    TextView mTvRefusalsHint;

    /**
     * The record being managed; every method here dereferences it without a null check, so
     * onViewCreated leaves early when it is null.
     */
    @State
    DirectDebitRecord mDirectDebitRecord;

    /**
     * Last refusal count loaded from the record or confirmed by the server; the save button and
     * the validity check both treat it as the baseline.
     */
    @State
    int mPreviousRefusals;

    /**
     * True while the "refuse payments" button is shown instead of the editable refusal count.
     */
    @State
    boolean mRefusalButtonActive = true;

    @State
    boolean mRefusalEditing = false;

    /**
     * Set by submitRequest and cleared by the response or error handler; while true, the delete
     * and save buttons are disabled.
     */
    @State
    boolean mRequestInProgress = false;

    @State
    boolean mSaveButtonEnabled = false;

    @BindView(R.id.button_delete)
    RelativeLayout mButtonDelete;

    @BindView(R.id.button_delete_centered)
    RelativeLayout mButtonDeleteCentered;

    /**
     * Formats the last presented, next due and last refusal dates for display.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);

    /**
     * Parses the field and accepts only values from 0 to 99 that differ from the baseline; for
     * example, with a baseline of 2, "5" is valid, "2" is not, and text that fails to parse
     * returns false.
     */
    private boolean hasValidChangedRefusals() {
        try {
            int currentRefusals = Integer.parseInt(mEtRefusals.getText().toString());
            return (currentRefusals >= 0 && currentRefusals <= 99 && currentRefusals != mPreviousRefusals);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Both delete variants are refreshed because bindRecordDetails decides which one is visible.
     */
    private void updateDeleteButtons() {
        ViewUtils.setEnabledRecursively(mButtonDelete, !mRequestInProgress);
        ViewUtils.setEnabledRecursively(mButtonDeleteCentered, !mRequestInProgress);
    }

    /**
     * Keeps mSaveButtonEnabled and the save button's enabled state in step; non-SEPA records hide
     * the save button, so they are skipped.
     */
    private void updateSaveButton() {

        if (!mDirectDebitRecord.isSepaDD()) return;

        String currentRefusalsStr = mEtRefusals.getText().toString();

        // This is a plain text comparison with the baseline, unlike hasValidChangedRefusals; with
        // a baseline of 3, the text "3" disables save and "4" enables it.
        mSaveButtonEnabled = !currentRefusalsStr.equals(String.format("%d", mPreviousRefusals)) && !mRequestInProgress;

        ViewUtils.setEnabledRecursively(mButtonSave, mSaveButtonEnabled);
    }

    /**
     * Resets the refusal state from the record each time the view is created; bindRecordDetails
     * then applies the fields set here.
     */
    private void populateRefusals() {

        if (!mDirectDebitRecord.isSepaDD()) return;

        mPreviousRefusals = mDirectDebitRecord.getNumberPaymentsToBeRefused();
        mEtRefusals.setText(String.format("%d", mPreviousRefusals));

        // A count above zero means refusals already exist, so the edit field is shown straight
        // away instead of the refuse button.
        if (mPreviousRefusals > 0) {
            mRefusalButtonActive = false;
            mLlRefusalsButton.setVisibility(View.INVISIBLE);
            mLlRefusalsShowEditContainer.setVisibility(View.VISIBLE);
        } else {
            mRefusalButtonActive = true;
            mLlRefusalsButton.setVisibility(View.VISIBLE);
            mLlRefusalsShowEditContainer.setVisibility(View.INVISIBLE);
        }

        mRefusalEditing = false;
        mTvRefusalsHint.setText(mRefusalsHintInactive);
    }

    /**
     * On focus the hint switches to the active text with 99 filled in as the maximum; on blur the
     * text is normalised before the save button is re-evaluated.
     */
    private void onRefusalsFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            mTvRefusalsHint.setText(String.format(mRefusalsHintActive, 99));
            mTvRefusalsHint.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
        } else {

            // An empty field on blur becomes "0", so the parse below normally sees digits.
            if (mEtRefusals.getText().toString().isEmpty()) {
                mEtRefusals.setText("0");
                mEtRefusals.setSelection(1);
            }

            // If parsing fails, refusals stays 0, so no clamping happens.
            int refusals = 0;

            try {
                refusals = Integer.parseInt(mEtRefusals.getText().toString());
            } catch (NumberFormatException e) {
                // No need to handle error - refusals stays 0
            }

            // Clamps the value on blur, for example 150 becomes 99; the upper bound matches the 99
            // used in the hint and in hasValidChangedRefusals.
            if(refusals > 99) {
                mEtRefusals.setText(String.format("%d", 99));
            }

            mTvRefusalsHint.setText(mRefusalsHintInactive);
            mTvRefusalsHint.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryLight));

            updateSaveButton();
        }
    }

    /**
     * Click target for the edit container; it focuses the field and puts the cursor after the last
     * digit.
     */
    private void focusRefusalsInput(View v) {
        ViewUtils.simulateTap(mEtRefusals);
        mEtRefusals.setSelection(mEtRefusals.getText().length());
    }

    /**
     * Fills every text view from the record, putting mEmptyField in place of null dates and null
     * or empty trading names, then sets visibility from the record type and the refusal state
     * fields.
     */
    private void bindRecordDetails() {
        mTvOriginatorName.setText(mDirectDebitRecord.getOriginator());
        mTvOriginatorNumber.setText(mDirectDebitRecord.getOriginatorNumber());
        mTvLastPresented.setText(mDirectDebitRecord.getLastPresented() != null ?
                dateFormat.format(mDirectDebitRecord.getLastPresented()) : mEmptyField);
        mTvRef.setText(mDirectDebitRecord.getReference());
        mTvFromAccount.setText(mDirectDebitRecord.getMaskedFromAccount());
        mTvTradingAs.setText(mDirectDebitRecord.getTradingAs() != null && !mDirectDebitRecord.getTradingAs().isEmpty() ?
                mDirectDebitRecord.getTradingAs() : mEmptyField);
        mTvNextDueDate.setText(mDirectDebitRecord.getNextPresented() != null ?
                dateFormat.format(mDirectDebitRecord.getNextPresented()) : mEmptyField);
        mTvLastRefusal.setText(mDirectDebitRecord.getLastRefusal() != null ?
                dateFormat.format(mDirectDebitRecord.getLastRefusal()) : mEmptyField);

        // SEPA records show the extra date and trading rows plus the refusal controls; other
        // records hide the refusal controls, the save button and the left delete button and show
        // the centred delete button.
        if (mDirectDebitRecord.isSepaDD()) {

            mContainerTradingAs.setVisibility(View.VISIBLE);
            mContainerNextDueDate.setVisibility(View.VISIBLE);
            mContainerLastRefusal.setVisibility(View.VISIBLE);

            // The field is written from mPreviousRefusals, not from the record, so after a
            // successful update it shows the count returned by the server.
            mEtRefusals.setText(String.format("%d", mPreviousRefusals));

            // The hint colour follows mRefusalEditing, so a recreated view shows the same active
            // or inactive hint as before.
            if (!mRefusalButtonActive) {
                mLlRefusalsButton.setVisibility(View.INVISIBLE);
                mLlRefusalsShowEditContainer.setVisibility(View.VISIBLE);

                if (!mRefusalEditing) {
                    mTvRefusalsHint.setText(mRefusalsHintInactive);
                    mTvRefusalsHint.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryLight));
                } else {
                    mTvRefusalsHint.setText(String.format(mRefusalsHintActive, 99));
                    mTvRefusalsHint.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
                }

            } else {
                mLlRefusalsButton.setVisibility(View.VISIBLE);
                mLlRefusalsShowEditContainer.setVisibility(View.INVISIBLE);
            }

        } else {

            mLlRefusalsButton.setVisibility(View.GONE);
            mLlRefusalsShowEditContainer.setVisibility(View.GONE);
            mTvOriginatorPlusMessage.setVisibility(View.VISIBLE);

            mButtonSave.setVisibility(View.GONE);
            mButtonDelete.setVisibility(View.GONE);
            mButtonDeleteCentered.setVisibility(View.VISIBLE);

            mRlInfoButtonRefusals.setVisibility(View.GONE);
        }
    }

    /**
     * Only differs from deleteButtonClick in the analytics placement; both open the same
     * confirmation dialog with request code 10.
     */
    @OnClick(R.id.button_delete_centered)
    public void deleteButtonCenteredClick() {

        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_delete),
                getString(R.string.analytics_placement_bottom_centre));

        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_direct_debits_delete));

        // Request code 10 given to the dialog is the code submitRequest treats as a cancel.
        ActionCancelDialog.newInstance( getString(R.string.manage_direct_debit_delete_dialog_title),
                getString(R.string.manage_direct_debit_delete_dialog_message),
                getString(R.string.delete), getString(R.string.cancel),
                10).show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    @OnClick(R.id.button_delete)
    public void deleteButtonClick() {

        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_delete),
                getString(R.string.analytics_placement_bottom_left));

        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_direct_debits_delete));

        ActionCancelDialog.newInstance( getString(R.string.manage_direct_debit_delete_dialog_title),
                getString(R.string.manage_direct_debit_delete_dialog_message),
                getString(R.string.delete), getString(R.string.cancel),
                10).show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    /**
     * Errors for the cancel (10) and update (20) requests end the in-progress state and rebind the
     * views, which also rewrites the refusal field from mPreviousRefusals; the delete buttons are
     * refreshed for any code.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        super.handleApiErrorResponse(event);
        if (event.getRequestCode() == 10 || event.getRequestCode() == 20) {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);

            bindRecordDetails();
        }

        updateDeleteButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_direct_debit, container, false);
    }

    @OnClick(R.id.infoButtonRefusals)
    public void onInfoButtonRefusalsClicked() {
        InfoDialog.newInstance(getString(R.string.manage_direct_debit_refusals_dialog_title),
                mPreviousRefusals > 0
                    ? getString(R.string.manage_direct_debit_refusals_dialog_message)
                    : getString(R.string.manage_direct_debit_no_refusals_dialog_message)).show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Otto delivers string responses here; the request code picks which action completed.
     */
    @Subscribe
    public void onStringOnlyResponse(StringOnlyResponseEvent event) {
        // A completed cancel closes the screen with result 15 so the caller can react.
        if (event.getRequestCode() == 10) {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);

            getActivity().setResult(15, null);
            getActivity().finish();
        } else if (event.getRequestCode() == 20) {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);

            mRefusalEditing = false;

            try {
                // The response data must be the new refusal count as an integer; a parse failure
                // is rethrown as a RuntimeException, not handled.
                mPreviousRefusals = Integer.parseInt(event.getStringOnlyResponse().getData());
                // Rebuilds the record with the new count passed in two constructor positions and
                // every other value copied from the old record, so bindRecordDetails shows the
                // updated state.
                mDirectDebitRecord = new DirectDebitRecord(
                        mDirectDebitRecord.getId(),
                        mDirectDebitRecord.getName(),
                        mDirectDebitRecord.getFromAccountNumber(),
                        mDirectDebitRecord.getOriginator(),
                        mDirectDebitRecord.getOriginatorNumber(),
                        mDirectDebitRecord.getReference(),
                        mDirectDebitRecord.getTradingAs(),
                        mDirectDebitRecord.getPrimaryNumber(),
                        mDirectDebitRecord.getPaymentAuthorisation(),
                        mDirectDebitRecord.isSepaDD(),
                        mDirectDebitRecord.getLastPresented(),
                        mDirectDebitRecord.getNextPresented(),
                        mDirectDebitRecord.getLastRefusal(),
                        mDirectDebitRecord.getLastPresentedDate(),
                        mDirectDebitRecord.getNextPresentedDate(),
                        mDirectDebitRecord.getLastRefusalDate(),
                        mPreviousRefusals,
                        mDirectDebitRecord.getNumberOfRefusalsProcessed(),
                        mPreviousRefusals,
                        mDirectDebitRecord.getMaskedFromAccount(),
                        mDirectDebitRecord.isShowRefusalsRemaining()
                );
            } catch (NumberFormatException ex) {
                throw new RuntimeException("Expected to receive updated updated refusals in StringOnlyResponse, parse error");
            }

            bindRecordDetails();

            // Moves focus off the refusal field, which runs its blur handling once more.
            mDummyFocuser.requestFocus();

            getActivity().setResult(15, null);
            getActivity().finish();
        } else {
            // Responses with other request codes only refresh the button states.
            updateDeleteButtons();
            updateSaveButton();
        }
    }

    /**
     * Loads the record, sets up the refusal state, binds the views and attaches the listeners for
     * the refusal field and its container.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With saved state present, the record is not re-read from the arguments and comes from
        // the @State field.
        if (savedInstanceState == null) {
            mDirectDebitRecord = getArguments().getParcelable(ManageDirectDebitActivity.EXTRA_DIRECT_DEBIT_RECORD);
        }

        // Without a record nothing can be shown, so the screen is left through back navigation
        // before any view is touched.
        if(mDirectDebitRecord == null) {
            Logger.log(this, "DirectDebitRecord cannot be null");
            getActivity().onBackPressed();
            return;
        }

        populateRefusals();

        // The progress bar stays visible only if a request was still running when the state was
        // saved.
        if(!mRequestInProgress) {
            mProgressBar.setVisibility(View.GONE);
        }

        mSvRoot.setVisibility(View.VISIBLE);

        bindRecordDetails();

        mEtRefusals.setOnFocusChangeListener((v, hasFocus) -> onRefusalsFocusChanged(v, hasFocus));
        // The Done key clears focus, which triggers the blur normalisation, and hides the
        // keyboard; returning false lets the editor's default handling run as well.
        mEtRefusals.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus();
                ViewUtils.hideKeyboardFromView(v);
            }
            return false;
        });

        // Keeps the field as a whole number with no leading zero and never empty, and re-evaluates
        // the save button after each edit.
        mEtRefusals.addTextChangedListener(new TextWatcher() {

            // Stops onTextChanged from handling the setText it calls itself; afterTextChanged is
            // not guarded by this flag.
            boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing "5" after "0" gives "05", which is reduced to "5" with the cursor after
                // it.
                if (!isFormatting) {

                    String currentString = mEtRefusals.getText().toString();

                    // Strip a leading zero, e.g. "05" becomes "5"
                    if (currentString.length() == 2 && currentString.charAt(0) == '0') {

                        isFormatting = true;

                        mEtRefusals.setText(String.format("%c", currentString.charAt(1)));
                        mEtRefusals.setSelection(1);

                        isFormatting = false;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Deleting the last digit puts "0" back, so the field is never left empty.
                if (mEtRefusals.getText().toString().isEmpty()) {
                    mEtRefusals.setText("0");
                    mEtRefusals.setSelection(1);
                }

                updateSaveButton();

            }
        });

        mLlRefusalsShowEditContainer.setOnClickListener(this::focusRefusalsInput);

        updateDeleteButtons();
        updateSaveButton();
    }

    /**
     * Always records the tap in analytics, but opens the confirmation dialog (request code 20)
     * only when hasValidChangedRefusals accepts the value.
     */
    @OnClick(R.id.button_save)
    public void saveButtonClick() {

        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_save),
                getString(R.string.analytics_placement_bottom_right));

        if (hasValidChangedRefusals()) {

            ActionCancelDialog.newInstance(getString(R.string.manage_direct_debit_update_dialog_title),
                    getString(R.string.manage_direct_debit_update_dialog_message), getString(R.string.save),
                    getString(R.string.cancel), 20).show(getActivity().getSupportFragmentManager(), "info_dialog");
        }
    }

    /**
     * Swaps the refuse button for the edit field and focuses it with the cursor at the end, so the
     * user can type a count immediately.
     */
    @OnClick(R.id.manage_direct_debit_refusals_button)
    public void refusalsButtonClick() {

        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_direct_debits_refuse));

        mRefusalButtonActive = false;
        mLlRefusalsButton.setVisibility(View.INVISIBLE);
        mLlRefusalsShowEditContainer.setVisibility(View.VISIBLE);

        ViewUtils.simulateTap(mEtRefusals);
        mEtRefusals.setSelection(mEtRefusals.getText().length());
    }

    // Request code 10 cancels the direct debit, 20 updates its refusals
    public void submitRequest(int requestCode) {

        // Both branches mark the request as in progress and show the progress bar before calling
        // the API, so the button refresh at the end disables save and delete while the call runs.
        if (requestCode == 10) {

            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);

            DirectDebitApi.cancelDirectDebit(
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    new CancelDirectDebitRequest(ApiClient.encodeToBase64(mDirectDebitRecord)),
                    10);
        } else if (requestCode == 20) {

            // The update sends the field text as entered together with the record passed through
            // ApiClient.encodeToBase64.
            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);

            DirectDebitApi.updateDirectDebit(
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    AnalyticsTracker.getInstance().getPrefixedPage(),
                    new UpdateDirectDebitRequest(mEtRefusals.getText().toString(), ApiClient.encodeToBase64(mDirectDebitRecord)),
                    20);

        }

        // Runs for any request code, including codes that send nothing.
        updateDeleteButtons();
        updateSaveButton();
    }
}
