/*
 * Collects the details of a new standing order from the user, validates them, and hands them to a
 * review-and-confirm screen. Text watchers, focus listeners, dialog callbacks and bus events each
 * update the saved form fields and then call updateReviewButton, which enables the review button
 * only when every required value is present. When review is pressed, the amount and IBAN are
 * checked, then a dynamic-link request goes out with request code 7251. The matching response
 * event is what calls startReview, which builds the request, the last-payment date and the lists
 * of field labels and values for ReviewConfirmationActivity. A result from that screen can clear
 * the whole form or only the IBAN and BIC.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.api.services.DynamicLinkService;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.StandingOrderDetail;
import ie.calronia.api.models.events.CreateDynamicLinkResponseEvent;
import ie.calronia.api.models.requests.CreateDynamicLinkRequest;
import ie.calronia.api.models.requests.CreateStandingOrderRequest;
import ie.calronia.ptsbandroid.base.utils.AllowedCharsFilter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.listeners2.ActionCallback;
import ie.calronia.ptsbandroid.models.NumberedLabel;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupStandingOrderActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupThirdPartyPayeeActivity;
import ie.calronia.ptsbandroid.ui.activities.StandingOrderListActivity;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetupStandingOrderFragment extends PtsbBaseFragment implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener, ActionCallback {


    /**
     * Tag under which the date picker is added to the activity's fragment manager; showDatePicker
     * and onResume both look it up by this tag.
     */
    private final static String DATE_PICKER_TAG = "datePicker";
    /**
     * Request code passed to startActivityForResult. onActivityResult switches only on the result
     * code, so this value is not compared there.
     */
    private final static int RESULT_MODAL_REVIEW_CONFIRMATION = 0;

    @BindView(R.id.buttonSelectFromAccount)
    TwoLabelButton mBtnFromAccount;

    @BindView(R.id.radioButtonContinue)
    View mBtnRadioButtonContinue;
    @BindView(R.id.radioButtonLimit)
    View mBtnRadioButtonLimit;

    @BindView(R.id.buttonReviewStandingOrder)
    RelativeLayout mBtnReviewStandingOrder;

    @BindString(R.string.error_invalid_amount)
    String mErrInvalidAmount;
    @BindString(R.string.error_amount_greater_than_zero)
    String mErrAmountGreaterThanZero;

    @BindString(R.string.error_min_iban)
    String mErrInvalidIban;
    @BindString(R.string.error_min_bic)
    String mErrInvalidBic;

    @BindView(R.id.editTextAmount)
    EditText mEtAmount;
    @BindView(R.id.editTextBic)
    EditText mEtBic;
    @BindView(R.id.editTextFirstPayment)
    EditText mEtFirstPayment;
    @BindView(R.id.spinnerWithHintFrequency)
    EditText mEtFrequency;
    @BindView(R.id.editTextIban)
    EditText mEtIban;
    @BindView(R.id.editTextLimitNumber)
    EditText mEtLimitNumber;
    @BindView(R.id.editTextName)
    EditText mEtName;
    @BindView(R.id.editTextNote)
    EditText mEtNote;
    @BindView(R.id.editTextRef)
    EditText mEtRef;
    @BindView(R.id.dummy_focuser)
    RelativeLayout mDummyFocuser;

    @BindString(R.string.setupstandingorder_select_payment_account)
    String mLblFromAccount;

    @BindView(R.id.textInputLayoutAmount)
    TextInputLayout mTilAmount;
    @BindView(R.id.textInputLayoutBic)
    TextInputLayout mTilBic;
    @BindView(R.id.textInputLayoutFirstPayment)
    TextInputLayout mTilFirstPayment;
    @BindView(R.id.textInputLayoutFrequency)
    TextInputLayout mTilFrequency;
    @BindView(R.id.textInputLayoutIban)
    TextInputLayout mTilIban;
    @BindView(R.id.textInputLayoutName)
    TextInputLayout mTilName;
    @BindView(R.id.textInputLayoutNote)
    TextInputLayout mTilNote;
    @BindView(R.id.textInputLayoutRef)
    TextInputLayout mTilRef;

    @BindView(R.id.textViewButtonRounded)
    TextView mTvBtnRounded;
    @BindView(R.id.textViewErrorAmount)
    TextView mTvErrorAmount;
    @BindView(R.id.textViewErrorBic)
    TextView mTvErrorBic;
    @BindView(R.id.textViewErrorIban)
    TextView mTvErrorIban;

    @BindView(R.id.textViewRadioContinue)
    TextView mTvRadioContinue;
    @BindView(R.id.textViewRadioLimit)
    TextView mTvRadioLimit;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.containerRadioContinue)
    View mRadioContainerContinue;
    @BindView(R.id.containerRadioLimit)
    View mRadioContainerLimit;

    @BindView(R.id.containerContent)
    ViewGroup mContainerContent;
    @BindView(R.id.containerFooter)
    ViewGroup mContainerFooter;
    @BindView(R.id.containerRadio)
    ViewGroup mContainerRadio;



    /**
     * The fields marked with State are kept across recreation. onViewCreated relies on them being
     * restored before it runs, because it redraws the error labels, the radio choice and the
     * account button from them.
     */
    @State
    Date mMinFutureDate;
    @State
    Date mMaxFutureDate;
    @State
    AccountSummary mSelectedFromAccount;
    /**
     * Frequency choices shown in the dialog, built once from two parallel resource arrays. The
     * dialog's "which" index is used directly as a position in this list.
     */
    @State
    ArrayList<NumberedLabel> mFrequencyItems;
    @State
    NumberedLabel mSelectedFrequency;
    @State
    Date mSelectedFirstPaymentDate;
    /**
     * True means payments continue until cancelled; false means a fixed number of payments is
     * entered in mEtLimitNumber. It starts as true, and onAction resets it to true.
     */
    @State
    boolean mRadioContinuePaymentsSelected = true;
    @State
    boolean mReviewBtnEnabled = false;
    @State
    boolean isCalledByTransfer;
    /**
     * Last error text shown for each field, or null when there is none. The setXError methods
     * write these so that an error is shown again after the view is recreated.
     */
    @State
    String mErrorMessageAmount;
    @State
    String mErrorMessageBic;
    @State
    String mErrorMessageIban;

    /**
     * Format used both for the first-payment field and for the computed last-payment date, so the
     * two dates look alike on the review screen.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);

    private DatePickerDialog mDatePickerDialog;

    /**
     * Used only for the delayed radio refresh. onDestroyView removes its pending posts.
     */
    private Handler mHandler = new Handler();

    /**
     * Takes no arguments. The caller may still attach an arguments bundle, which onViewCreated
     * reads for the transfer flag.
     */
    public static SetupStandingOrderFragment newInstance() {
        return new SetupStandingOrderFragment();
    }

    /**
     * Only inflates the layout. All wiring of listeners and the restoring of state happens in
     * onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_standing_order, container, false);
    }

    /**
     * Order matters here: visibility, saved state, filters, listeners and frequency items are all
     * set up before the final updateReviewButton call, which reads all of them.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The amount is reformatted both when the field gains focus and when it loses it, because
        // formatAmountOnFocus ignores hasFocus.
        mEtAmount.setOnFocusChangeListener(
                (v, hasFocus) -> formatAmountOnFocus(v, hasFocus)
        );



        mProgressBar.setVisibility(View.GONE);
        mContainerContent.setVisibility(View.VISIBLE);
        mContainerRadio.setVisibility(View.VISIBLE);
        mContainerFooter.setVisibility(View.VISIBLE);

        // The transfer flag is read from the arguments only on first creation. After recreation,
        // the restored State field is kept instead.
        if (savedInstanceState == null && getArguments() != null) {
            isCalledByTransfer = getArguments().getBoolean(SetupThirdPartyPayeeActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);
        }

        // initDatePicker returns early if a dialog already exists, so calling it on every view
        // creation does not replace a dialog that is already built.
        initDatePicker();
        updateFromAccountView();
        scheduleRadioUpdate();

        // Re-applies errors restored from saved state. When a message is null, the label is hidden
        // instead.
        setAmountError(mErrorMessageAmount);
        setBicError(mErrorMessageBic);
        setIbanError(mErrorMessageIban);

        // Each free-text field accepts only characters that match the SEPA validation pattern, and
        // each has its own length cap taken from MoneyFormatter.
        mEtName.setFilters(new InputFilter[]{new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA)), new InputFilter.LengthFilter(MoneyFormatter.sizeStandard)});
        mEtNote.setFilters(new InputFilter[]{new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA)), new InputFilter.LengthFilter(MoneyFormatter.sizeWide)});

        mEtIban.setFilters(new InputFilter[]{new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA)), new InputFilter.LengthFilter(MoneyFormatter.sizeMediumSmall)});
        mEtBic.setFilters(new InputFilter[]{new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA)), new InputFilter.LengthFilter(MoneyFormatter.sizeSmall)});
        mEtRef.setFilters(new InputFilter[]{new AllowedCharsFilter(MoneyFormatter.getValidationPattern(MoneyFormatter.PaymentScheme.SEPA)), new InputFilter.LengthFilter(MoneyFormatter.sizeCell)});

        // The shared watcher only re-evaluates the review button after each edit. The amount field
        // gets its own watcher below.
        mEtName.addTextChangedListener(mTextWatcher);
        mEtNote.addTextChangedListener(mTextWatcher);
        mEtIban.addTextChangedListener(mTextWatcher);
        mEtBic.addTextChangedListener(mTextWatcher);
        mEtRef.addTextChangedListener(mTextWatcher);
        mEtLimitNumber.addTextChangedListener(mTextWatcher);





        // The limit is checked only when the field loses focus, so the user can type freely until
        // they leave it.
        mEtLimitNumber.setOnFocusChangeListener(
                (v, hasFocus) -> validateLimitOnFocus(v, hasFocus)
        );

        // Caps the amount at 9 digits before the decimal point (commas are not counted) and 2
        // digits after it. An edit that breaks either limit is rolled back to the text from before
        // that edit.
        mEtAmount.addTextChangedListener(new TextWatcher() {
            // Text captured in beforeTextChanged, so it holds the field's value from before the
            // current edit.
            String previousText = "";
            // Guards against re-entry: setText inside onTextChanged fires this watcher again, and
            // without the flag the rollback would be checked against itself.
            boolean isUpdating = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }



            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!isUpdating) {
                    // Splitting on a literal dot gives the whole and fraction parts. For example,
                    // "1,234.567" gives "1,234" and "567", so the fraction has 3 digits and the
                    // edit is rolled back. A trailing dot such as "12." gives only one part,
                    // because split drops trailing empty strings.
                    String[] arr = s.toString().split("[.]");
                    if (arr.length > 0) {
                        String amountWhole = arr[0].replace(",", "");
                        // For example, typing a tenth digit into "123456789" gives a whole part of
                        // length 10, so the field goes back to "123456789".
                        if (amountWhole.length() > 9) {
                            // Character limit reached
                            isUpdating = true;

                            mEtAmount.setText(previousText);
                            // The cursor goes one character before the end of the restored text.
                            // For empty text it goes to 0, because of the Math.max.
                            mEtAmount.setSelection(Math.max(previousText.length() - 1, 0));

                            isUpdating = false;

                        }

                        if (arr.length >=2) {
                            String fraction = arr[1];
                            if (fraction != null) {

                                if (fraction.length() > 2) {
                                    isUpdating = true;

                                    mEtAmount.setText(previousText);
                                    mEtAmount.setSelection(Math.max(previousText.length() - 1, 0));

                                    isUpdating = false;
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This still runs after a rollback, so the button reflects whatever text remains
                // in the field.
                updateReviewButton();
            }
        });


        // Focus and click both lead to showDatePicker. Its own guard stops a tap that causes both
        // from opening the picker twice.
        mEtFirstPayment.setOnFocusChangeListener(
                (v, hasFocus) -> onFirstPaymentFocus(v, hasFocus)
        );


        mEtFirstPayment.setOnClickListener(
                v -> onFirstPaymentClick(v)
        );

        // The values array supplies the labels and the _idx array supplies their numbers, matched
        // by position. The index array needs at least as many entries as the values array, and
        // each entry must parse as an integer.
        final String[] frequencyValues = getResources().getStringArray(R.array.setupstandingorder_spinner_frequency);
        final String[] frequencyIndexes = getResources().getStringArray(R.array.setupstandingorder_spinner_frequency_idx);

        // The list is built only when it was not restored from saved state, so a restored list is
        // kept as it is.
        if (mFrequencyItems == null) {
            mFrequencyItems = new ArrayList<>();
            for (int i = 0; i < frequencyValues.length; i++) {
                mFrequencyItems.add(new NumberedLabel(Integer.parseInt(frequencyIndexes[i]), frequencyValues[i]));
            }
        }


        // Both the click and the focus paths show the same list. Selection stores the
        // NumberedLabel at the tapped index and copies its label into the field.
        mEtFrequency.setOnClickListener(
                v -> showFrequencyDialog(frequencyValues, v)
        );

        mEtFrequency.setOnFocusChangeListener(
                (v, hasFocus) -> showFrequencyDialogOnFocus(frequencyValues, v, hasFocus)
        );




        // Update button state
        updateReviewButton();
    }

    /**
     * Opens the account chooser as a dialog. The chosen account comes back as an AccountSelection
     * bus event handled in onAccountSelected, not as a return value.
     */
    @OnClick
    void fromAccountClicked() {
        Logger.log(this, "FromAccountClicked");

        SelectAccountFragment.newInstance(true, true, null, SelectAccountFragment.ServiceType.STANDING_ORDER, getString(R.string.title_transfer_from), null, null)
                .show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(
                        getString(R.string.analytics_set_up_standing_order),
                        getString(R.string.analytics_from)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_account),
                getString(R.string.analytics_categorylevel1_manage_standingorders)
        );
    }


    /**
     * Does nothing when no account is chosen, so clearing the button is left to the caller, as
     * onAction does. Euro signs and commas are removed from the balance before it is reformatted
     * to two decimals.
     */
    private void updateFromAccountView() {
        if (mSelectedFromAccount != null) {
            mBtnFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
            mBtnFromAccount.setText2(String.format(getString(R.string.available_funds_label),
                    MoneyFormatter.formatTwoDecimals(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""))));

            mBtnFromAccount.setSelected(true);
        }
    }

    /**
     * The refresh runs 200 ms later on the main thread instead of immediately.
     */
    private void scheduleRadioUpdate() {
        mHandler.postDelayed(() -> updateRadioButtons(), 200);
    }

    /**
     * If the fragment has no context yet, it reschedules itself every 200 ms until one is
     * attached. Only then are the colours resolved and the views updated.
     */
    private void updateRadioButtons() {

        if (getContext() == null) {
            scheduleRadioUpdate();
        } else {
            // The container of the option already selected is disabled, so only the other option
            // reacts to taps.
            mRadioContainerContinue.setEnabled( ! mRadioContinuePaymentsSelected);
            mRadioContainerLimit.setEnabled(mRadioContinuePaymentsSelected);

            if (mRadioContinuePaymentsSelected) {
                mBtnRadioButtonContinue.setBackgroundResource(R.drawable.ic_radio_button_selected);
                mBtnRadioButtonLimit.setBackgroundResource(R.drawable.ic_radio_button_empty);

                mTvRadioContinue.setTextColor(ContextCompat.getColor(this.getContext(), R.color.primaryTextColor));
                mTvRadioLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.accent));

                mTvRadioLimit.setText(R.string.setupstandingorder_radio_limit);
                // Choosing continue clears and hides the limit count. The XOR in
                // updateReviewButton then sees no limit text, which it needs in order to allow the
                // button.
                mEtLimitNumber.setText("");
                // INVISIBLE rather than GONE keeps the field's space, so the layout does not shift
                // when the option changes.
                mEtLimitNumber.setVisibility(View.INVISIBLE);

            } else {
                mBtnRadioButtonContinue.setBackgroundResource(R.drawable.ic_radio_button_empty);
                mBtnRadioButtonLimit.setBackgroundResource(R.drawable.ic_radio_button_selected);

                mTvRadioContinue.setTextColor(ContextCompat.getColor(this.getContext(), R.color.accent));
                mTvRadioLimit.setTextColor(ContextCompat.getColor(this.getContext(), R.color.primaryTextColor));

                mTvRadioLimit.setText(R.string.setupstandingorder_radio_limit_to);

                mEtLimitNumber.setVisibility(View.VISIBLE);


            }
            updateReviewButton();
        }
    }

    /**
     * Builds a new dialog on every call. Cancel only dismisses it and leaves the current selection
     * unchanged.
     */
    private void showFrequencyDialog(@NonNull final String[] frequencyValues, @NonNull final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(getString(R.string.setupstandingorder_field_hint_frequency));

        builder.setItems(frequencyValues, (dialog, which) -> onFrequencyItemSelected(dialog, which));

        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * The index from the dialog maps directly into mFrequencyItems, which was built in the same
     * order as frequencyValues.
     */
    private void onFrequencyItemSelected(final DialogInterface dialog, final int which) {
        mSelectedFrequency = mFrequencyItems.get(which);
        mEtFrequency.setText(mSelectedFrequency.getLabel());
        updateReviewButton();
    }

    /**
     * Shows the dialog only when focus is gained, so losing focus does nothing.
     */
    private void showFrequencyDialogOnFocus(@NonNull final String[] frequencyValues, @NonNull final View v, boolean hasFocus) {

        if (hasFocus) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setTitle(getString(R.string.setupstandingorder_field_hint_frequency));

            builder.setItems(frequencyValues, (dialog, which) -> onFrequencyItemSelectedFromFocus(dialog, which));

            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }


    }


    /**
     * Stores the selection the same way as onFrequencyItemSelected, for a choice made from the
     * dialog opened on focus.
     */
    private void onFrequencyItemSelectedFromFocus(final DialogInterface dialog, final int which) {
        mSelectedFrequency = mFrequencyItems.get(which);
        mEtFrequency.setText(mSelectedFrequency.getLabel());
        updateReviewButton();
    }

    /************************************************************
     * Datepicker
     *************************************************************/

    private void showDatePicker() {
        // Shows the picker only if none is already attached under the tag and the prepared dialog
        // is not added. This stops the focus and click listeners, or a restored dialog, from
        // stacking a second picker. The keyboard is hidden first.
        if (getActivity().getSupportFragmentManager().findFragmentByTag(DATE_PICKER_TAG) == null && mDatePickerDialog != null && !mDatePickerDialog.isAdded()) {
            ViewUtils.hideKeyboard(mActivity);
            mDatePickerDialog.show(getActivity().getSupportFragmentManager(), DATE_PICKER_TAG);
        }
    }


    /**
     * The allowed range is from tomorrow to one year from now. Only the hour and minute are set at
     * the ends of the range, so the seconds and milliseconds of the current time stay in both
     * bounds.
     */
    private void initDatePicker() {
        if (mDatePickerDialog != null) {
            return;
        }

        // Set min future date for selector
        Calendar minDateCal = Calendar.getInstance();
        // For example, if now is 14:35:20 on day D, the lower bound is 00:00:20 on day D+1. The
        // picker also opens on day D+1.
        minDateCal.setTime(new Date());
        minDateCal.add(Calendar.DATE, 1);
        minDateCal.set(Calendar.HOUR_OF_DAY, 0);
        minDateCal.set(Calendar.MINUTE, 0);
        mMinFutureDate = minDateCal.getTime();

        // Set max future date for selector
        Calendar maxDateCal = Calendar.getInstance();
        maxDateCal.add(Calendar.YEAR, 1);
        maxDateCal.set(Calendar.HOUR_OF_DAY, 23);
        maxDateCal.set(Calendar.MINUTE, 59);
        mMaxFutureDate = maxDateCal.getTime();

        // The picker is given its limits from the same calendars as the stored bounds, so the two
        // ranges agree.
        mDatePickerDialog = DatePickerDialog.newInstance(SetupStandingOrderFragment.this, minDateCal.get(Calendar.YEAR), minDateCal.get(Calendar.MONTH), minDateCal.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.setOnCancelListener(SetupStandingOrderFragment.this);
        mDatePickerDialog.setMinDate(minDateCal);
        mDatePickerDialog.setMaxDate(maxDateCal);
    }

    /**
     * Calendar.set keeps the current time of day, so the chosen date is compared against the
     * bounds with that time attached. The first payment date is stored before the range check, and
     * a date outside the range only clears the text of the field.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        mSelectedFirstPaymentDate = cal.getTime();
        if (mSelectedFirstPaymentDate.after(mMaxFutureDate) || mSelectedFirstPaymentDate.before(mMinFutureDate)) {
            // The date is out of range
            mEtFirstPayment.setText("");
        } else {
            mEtFirstPayment.setText(mDateFormat.format(cal.getTime()));
            mEtFirstPayment.setTextColor(ContextCompat.getColor(this.getContext(), R.color.primaryTextColor));
        }
        updateReviewButton();
        // Moving focus to the dummy view means the next tap on the date field fires a new focus
        // change and opens the picker again.
        mDummyFocuser.requestFocus();
    }

    /************************************************************
     * Radio Container
     *************************************************************/

    @OnClick
    public void radioContainerContinueClicked() {
        // Logs the interaction before switching the option.
        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_radio_standingordersetup_continuepayments),
                getString(R.string.analytics_placement_centre)
        );
        selectContinuePayments();
    }

    /**
     * Switches to a limited number of payments only when continue is currently selected. Focus
     * then moves to the count field so the user can type the number straight away.
     */
    @OnClick
    public void radioContainerLimitClicked() {
        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_radio_standingordersetup_limitpayments),
                getString(R.string.analytics_placement_centre)
        );
        if (mRadioContinuePaymentsSelected) {
            mRadioContinuePaymentsSelected = false;
            scheduleRadioUpdate();

            mEtLimitNumber.requestFocus();
        }
    }

    /**
     * Sets the flag only when it is changing, then refreshes the radio views after the delay.
     * validateLimitOnFocus also calls this to fall back to continue.
     */
    private void selectContinuePayments() {
        if ( ! mRadioContinuePaymentsSelected) {
            mRadioContinuePaymentsSelected = true;
            scheduleRadioUpdate();
        }
    }


    /************************************************************
     * Info Buttons
     *************************************************************/

    @OnClick
    public void infoButtonNoteClick() {

        // Each info button opens an InfoDialog with its own title and text. All of them use the
        // same "info_dialog" tag.
        InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_note_title),
                getString(R.string.setupstandingorder_info_note)
        ).show(getActivity().getSupportFragmentManager(), "info_dialog");

    }

    @OnClick
    public void infoButtonIbanClick() {

        InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_iban_title),
                getString(R.string.setupstandingorder_info_iban)
        ).show(getActivity().getSupportFragmentManager(), "info_dialog");

    }

    @OnClick
    public void infoButtonBicClick() {

        InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_bic_title),
                getString(R.string.setupstandingorder_info_bic)
        ).show(getActivity().getSupportFragmentManager(), "info_dialog");

    }

    @OnClick
    public void infoButtonNameClick() {

        InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_name_title),
                getString(R.string.setupstandingorder_info_name)
        ).show(getActivity().getSupportFragmentManager(), "info_dialog");

    }

    @OnClick
    public void infoButtonRefClick() {

        InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_reference_title),
                getString(R.string.setupstandingorder_info_reference)
        ).show(getActivity().getSupportFragmentManager(), "info_dialog");

    }

    @OnClick
    public void infoButtonRadioContinueClick() {

        InfoDialog.newInstance(
                getString(R.string.setupstandingorder_info_frequency_title),
                getString(R.string.setupstandingorder_info_frequency)
        ).show(getActivity().getSupportFragmentManager(), "info_dialog");

    }


    /************************************************************
     * Error Messages
     *************************************************************/


    private boolean setAmountError(String errorMsg) {
        // Returns true when the message is null, meaning the field is valid. That lets
        // validateAmount pass this result straight back as its own.
        mErrorMessageAmount = errorMsg;
        if (errorMsg != null) {
            mTvErrorAmount.setText(errorMsg);
            mTvErrorAmount.setVisibility(View.VISIBLE);
            // The shake-style error animation plays only when an error is shown. Clearing the
            // error just hides the label.
            mTvErrorAmount.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation));
            return false;
        } else {
            mTvErrorAmount.setText("");
            mTvErrorAmount.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * Follows the same pattern as setAmountError, for the BIC label and its saved message.
     */
    private boolean setBicError(String errorMsg) {
        mErrorMessageBic = errorMsg;
        if (errorMsg != null) {
            mTvErrorBic.setText(errorMsg);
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
     * Follows the same pattern as setAmountError, for the IBAN label. validateIban uses the
     * boolean it returns.
     */
    private boolean setIbanError(String errorMsg) {
        mErrorMessageIban = errorMsg;
        if (errorMsg != null) {
            mTvErrorIban.setText(errorMsg);
            mTvErrorIban.setVisibility(View.VISIBLE);
            mTvErrorIban.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation));
            return false;
        } else {
            mTvErrorIban.setText("");
            mTvErrorIban.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /************************************************************
     * onFocusChange
     *************************************************************/


    private void onFirstPaymentClick(@NonNull final View v) {
        // Handles taps while the field already has focus. In that case no new focus change fires,
        // so this is what opens the picker.
        showDatePicker();
    }

    /**
     * When focus leaves the field, the button state is checked again.
     */
    private void onFirstPaymentFocus(@NonNull final View v, boolean hasFocus) {
        if (hasFocus) {
            showDatePicker();
        } else {
            updateReviewButton();
        }
    }


    /**
     * Removes euro signs, minus and plus signs, and commas, then formats the rest to two decimals.
     * For example, "€1,250" becomes "1250" and is then formatted. If the formatted text holds no
     * digits, "0.00" is used instead. An empty field, after the characters are removed, is left as
     * it is.
     */
    private void formatAmountOnFocus(@NonNull final View v, boolean hasFocus) {

        String originalAmount = mEtAmount.getText().toString();
        final String etAmount = originalAmount.replaceAll("[€\\-+,]", "");

        if (etAmount.length() >= 1) {

            String formattedAmount = MoneyFormatter.formatTwoDecimals(etAmount);
            // Fall back to zero when the formatted amount contains no digits
            String extractedNoFormatting = formattedAmount.replaceAll("\\D+", "");
            if (extractedNoFormatting.length() == 0) {
                formattedAmount = "0.00";
            }
            mEtAmount.setText(formattedAmount);
            updateReviewButton();
        }
    }

    /**
     * When the field loses focus, a count outside 1 to 999 is cleared and continue is selected
     * again. For example, "1000" or "0" is cleared. Text that does not parse as a number, such as
     * an empty field, falls back to continue without clearing it here, and the delayed radio
     * refresh clears it.
     */
    private void validateLimitOnFocus(@NonNull final View v, boolean hasFocus) {

        if (!hasFocus) {
            try {
                int numberOfPayments = Integer.parseInt(mEtLimitNumber.getText().toString());
                if (numberOfPayments <= 0 || numberOfPayments > 999) {
                    selectContinuePayments();
                    mEtLimitNumber.setText("");
                }
            } catch (NumberFormatException e) {
                selectContinuePayments();
            }
        }
    }


    /**
     * Only euro signs are removed for the empty check, so "€" alone gives the invalid-amount
     * error.
     */
    private boolean validateAmount(final String originalAmount) {
        String etAmount;

        // if empty text
        if (originalAmount.replaceAll("€", "").isEmpty()) {
            etAmount = mErrInvalidAmount;
        } else {
            try {
                // When nothing is left after removing the symbols, as with "-", the amount becomes
                // Double.MIN_VALUE. That is a tiny positive number below 0.01, so the result is
                // the greater-than-zero error. "0.004" gives the same error. A string such as
                // "1.2.3" throws and is reported as invalid.
                double amount = !originalAmount.replaceAll("[€\\-+,]", "").isEmpty() ? Double.parseDouble(originalAmount.replaceAll("[€\\-+,]", "")) : Double.MIN_VALUE;
                if (amount < 0.01) {
                    etAmount = mErrAmountGreaterThanZero;
                } else {
                    etAmount = null;
                }
            } catch (NumberFormatException e) {
                etAmount =  mErrInvalidAmount;
            }
        }

        return setAmountError(etAmount);
    }

    /**
     * Empty means zero characters; a field holding only spaces counts as having text.
     */
    private boolean hasText(final EditText et) {
        return !et.getText().toString().isEmpty();
    }


    private boolean validateIban() {
        // Only the length is checked. An IBAN shorter than MoneyFormatter.sizeMedium shows
        // the error.
        return setIbanError(mEtIban.length() < MoneyFormatter.sizeMedium ? mErrInvalidIban : null);
    }

    /************************************************************
     * Review Button
     *************************************************************/

    private void updateReviewButton() {
        // Requires an account, a name, an IBAN, an amount, a reference, a first-payment date and a
        // frequency. It also requires exactly one of these: continue is selected, or the limit
        // field has text. So continue with a leftover count, or limit mode with no count, keeps
        // the button disabled. The non-short-circuit | operators evaluate every hasText call, and
        // the result is the same as with ||.
        mReviewBtnEnabled = !(mSelectedFromAccount == null | !hasText(mEtName) | !hasText(mEtIban) | !hasText(mEtAmount))
                && hasText(mEtRef)
                && mSelectedFirstPaymentDate != null
                && hasText(mEtFrequency)
                && mSelectedFrequency != null
                && (mRadioContinuePaymentsSelected ^ hasText(mEtLimitNumber));

        // Enables or disables the whole button group, including its label, to match the computed
        // state.
        ViewUtils.setEnabledRecursively(mBtnReviewStandingOrder, mReviewBtnEnabled);
    }

    @OnClick
    void reviewStandingOrderClicked() {
        Logger.log(this, "ReviewStandingOrder clicked");
        // Uses | instead of || so that both checks always run and both error labels are updated in
        // one tap.
        if (!validateAmount(mEtAmount.getText().toString()) | !validateIban()) {
            return;
        }
        // The button stays disabled while the request is out. The response handler turns it back
        // on through updateReviewButton.
        mProgressBar.setVisibility(View.VISIBLE);
        ViewUtils.setEnabledRecursively(mBtnReviewStandingOrder, false);
        // The amount is sent as a float after the same symbols are removed as in validateAmount.
        // The code 7251 is what onCreateDynamicLinkResponseEvent checks to take only its own
        // response.
        DynamicLinkService.createDynamicLink("MP-not-set", "MP-not-set",
                new CreateDynamicLinkRequest(
                        Float.parseFloat(mEtAmount.getText().toString().replaceAll("[€\\-+,]", "")),
                        null,
                        mEtIban.getText().toString(),
                        mEtName.getText().toString(),
                        null),
                7251);
    }



    /**
     * Runs only from the dynamic-link response. It assumes an account, a frequency and a
     * first-payment date are set, which the enabled review button required.
     */
    private void startReview() {
        Logger.log(this, "CreatingStandingOrderRequest with freq: " + StandingOrderDetail.Frequency.fromInt(mSelectedFrequency.getNumber()));
        final CreateStandingOrderRequest request = new CreateStandingOrderRequest(
                mEtBic.getText().toString(),
                mEtIban.getText().toString(),
                mEtNote.getText().toString(),
                mEtName.getText().toString(),
                mSelectedFirstPaymentDate, //Start Date
                mEtRef.getText().toString(),
                StandingOrderDetail.Frequency.fromInt(mSelectedFrequency.getNumber()),
                mSelectedFromAccount.getAccountNumber(),
                "", // Message
                mRadioContinuePaymentsSelected ? "999" : mEtLimitNumber.getText().toString(),
                mEtAmount.getText().toString()
        );

        // Set Last Payment Date depending on ContinueUntilCancelled or FixedPayments
        String lastPaymentDate = "";
        // For a fixed count, the last date is the first date plus (count − 1) periods. For
        // example, 4 weekly payments add 3 weeks, 4 fortnightly payments add 6 weeks, and 3
        // monthly payments add 2 months. A label that matches none of the first four array entries
        // leaves the last date equal to the first.
        if (mRadioContinuePaymentsSelected) {
            lastPaymentDate = getString(R.string.review_standingorder_field_last_payment_default);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mSelectedFirstPaymentDate);

            final String[] standingOrderFreqs = getResources().getStringArray(R.array.setupstandingorder_spinner_frequency);
            int numOfPayments = Integer.parseInt(mEtLimitNumber.getText().toString());

            // The frequency is matched by its label against fixed positions in the resource array,
            // so the order of that array sets what each branch means.
            if (mSelectedFrequency.getLabel().equals(standingOrderFreqs[0])) {

                // Weekly
                cal.add(Calendar.WEEK_OF_MONTH, (numOfPayments - 1));

            } else if (mSelectedFrequency.getLabel().equals(standingOrderFreqs[1])) {

                // Fortnightly
                cal.add(Calendar.WEEK_OF_MONTH, (numOfPayments - 1) * 2);

            } else if (mSelectedFrequency.getLabel().equals(standingOrderFreqs[2])) {

                // Monthly
                cal.add(Calendar.MONTH, (numOfPayments - 1));

            } else if (mSelectedFrequency.getLabel().equals(standingOrderFreqs[3])) {

                // Yearly
                cal.add(Calendar.YEAR, (numOfPayments - 1));
            }


            lastPaymentDate = mDateFormat.format(cal.getTime());
        }






        final Bundle args = new Bundle();
        args.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
        args.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, SetupStandingOrderActivity.class.getName());
        args.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, StandingOrderListActivity.class.getName());

        // Create the array of field names
        ArrayList<String> fieldNames = new ArrayList<>();
        // Names and values are two parallel lists read by the review screen by position. Every
        // optional entry, such as the BIC, has to be added or skipped in both lists together.
        fieldNames.add(getString(R.string.review_standingorder_field_name));
        fieldNames.add(getString(R.string.review_standingorder_field_amount));
        fieldNames.add(getString(R.string.review_standingorder_field_from));

        if ( ! mEtBic.getText().toString().isEmpty()) {
            fieldNames.add(getString(R.string.review_standingorder_field_bic));
        }
        fieldNames.add(getString(R.string.review_standingorder_field_iban));
        fieldNames.add(getString(R.string.review_standingorder_field_ref));

        fieldNames.add(getString(R.string.payee_note));

        fieldNames.add(getString(R.string.review_standingorder_field_first_payment));
        fieldNames.add(getString(R.string.review_standingorder_field_last_payment));
        fieldNames.add(getString(R.string.review_standingorder_field_frequency));

        args.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, fieldNames);

        // Create the array of field values
        ArrayList<String> fieldValues = new ArrayList<>();
        fieldValues.add(mEtName.getText().toString());

        // The amount shown comes from the built request and is formatted as currency, not copied
        // from the raw field text.
        fieldValues.add(MoneyFormatter.formatCurrency(request.getAmount()));
        fieldValues.add(String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));

        if ( ! mEtBic.getText().toString().isEmpty()) {
            fieldValues.add(mEtBic.getText().toString());
        }
        fieldValues.add(mEtIban.getText().toString());
        fieldValues.add(mEtRef.getText().toString());

        // An empty note is shown with the default empty-field text, so the review screen never
        // shows a blank value.
        if (mEtNote.getText().toString().isEmpty()) {
            fieldValues.add(getString(R.string.default_empty_field));
        } else {
            fieldValues.add(mEtNote.getText().toString());

        }
        fieldValues.add(mEtFirstPayment.getText().toString());
        fieldValues.add(lastPaymentDate);
        fieldValues.add(mSelectedFrequency.getLabel());

        args.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, fieldValues);

        args.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.title_review_setup_standing_order);
        args.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_perform_setup_standing_order);
        args.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.title_success_setup_standing_order);
        args.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.title_fail_setup_standing_order);
        args.putInt(ReviewConfirmationActivity.EXTRA_TRANSFER_DESTINATION_RES_ID, R.string.review_transfer_destination);
        args.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.review_standingorder_action_button);
        args.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.review_standingorder_success_title);
        args.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.full_string);
        args.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.review_standingorder_failed_title);
        args.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.review_standingorder_repeat_button);

        // Passes on whether this flow was started from a transfer, as read from the arguments in
        // onViewCreated.
        args.putBoolean(ReviewConfirmationActivity.EXTRA_IS_CALLED_BY_TRANSFER, isCalledByTransfer);

        final Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
        intent.putExtras(args);

        startActivityForResult(intent, RESULT_MODAL_REVIEW_CONFIRMATION);
    }


    /**
     * Shared by the name, note, IBAN, BIC, reference and limit fields. It only re-evaluates the
     * review button after each change.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            updateReviewButton();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


    /************************************************************
     * Activity Result
     *************************************************************/
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Only the result code is checked. An OK result either clears the whole form or clears
        // just the IBAN and BIC, depending on a boolean extra. Clearing the whole form takes
        // priority when both extras are set.
        Logger.log(this, "onActivityResult");
        switch (resultCode) {
            case Activity.RESULT_OK:

                if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
                    onAction();
                } else if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_IBAN_AND_BIC", false)) {
                    clearBicAndIban();
                }

                break;

            case Activity.RESULT_CANCELED:
                // If the result is cancelled, leave the form


                break;
        }
    }


    /**
     * Clearing these two fields disables the review button again, because the IBAN is required.
     */
    private void clearBicAndIban() {
        mEtBic.setText("");
        mEtIban.setText("");
        updateReviewButton();
    }


    /************************************************************
     * ActionCallback
     *************************************************************/


    @Override
    public void onAction() {
        // Clear The Form


        // From Account
        mSelectedFromAccount = null;
        // The button label is reset to the prompt here, because updateFromAccountView does nothing
        // once the account is null.
        mBtnFromAccount.setText1(mLblFromAccount);
        mBtnFromAccount.setText2("");
        mBtnFromAccount.setSelected(false);
        updateFromAccountView();


        // Clear text fields
        mEtAmount.setText("");
        mEtBic.setText("");
        mEtIban.setText("");
        mEtName.setText("");
        mEtNote.setText("");
        mEtRef.setText("");

        mEtFirstPayment.setText("");
        mEtFrequency.setText("");
        mEtLimitNumber.setText("");


        // Clear selected things
        mSelectedFrequency = null;
        mSelectedFirstPaymentDate = null;

        // Revert radio button back to continue
        mRadioContinuePaymentsSelected = true;
        // The delayed radio refresh also hides and clears the limit field. The review button is
        // computed again right away, with the limit text already empty.
        scheduleRadioUpdate();


        updateReviewButton();
    }

    /**
     * Called when the date picker is dismissed without a choice. Focus moves away so the next tap
     * on the date field opens the picker again.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        mDummyFocuser.requestFocus();
    }

    /************************************************************
     * Account Selected Event
     *************************************************************/

    @Subscribe
    public void onAccountSelected(@NonNull final AccountSelection accountSelection) {
        // Receives the account chosen in the dialog opened by fromAccountClicked. It then redraws
        // the account button and the review button state.
        Logger.log(this, "Account Selected:" + accountSelection.getSelectedAccount().getName());
        mSelectedFromAccount = accountSelection.getSelectedAccount();
        updateFromAccountView();
        updateReviewButton();
    }

    /************************************************************
     * Lifecycle
     *************************************************************/


    @Override
    public void onResume() {
        // A date picker restored by the fragment manager after recreation is picked up again. Its
        // date and cancel listeners are pointed at this instance so choices still reach onDateSet
        // and onCancel.
        super.onResume();

        // Restore date picker listeners
        if (getActivity().getSupportFragmentManager().findFragmentByTag(DATE_PICKER_TAG) != null) {
            mDatePickerDialog = (DatePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag(DATE_PICKER_TAG);
            mDatePickerDialog.setOnDateSetListener(SetupStandingOrderFragment.this);
            mDatePickerDialog.setOnCancelListener(SetupStandingOrderFragment.this);
        }

        AnalyticsTracker.getInstance().trackPageView(
                AnalyticsTracker.joinNonNull(
                        getString(R.string.analytics_set_up_standing_order),
                        getString(R.string.analytics_step1)),
                getString(R.string.analytics_section_payments),
                getString(R.string.analytics_contenttype_account),
                getString(R.string.analytics_categorylevel1_manage_standingorders)
        );
    }

    /**
     * Removes pending radio refreshes before the views are released, so a delayed post does not
     * run against views from a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }







    /************************************************************
     * Bus Events
     *************************************************************/
    @Subscribe
    public void onCreateDynamicLinkResponseEvent(final CreateDynamicLinkResponseEvent event) {
        // Acts only on the response to this fragment's own request code. It hides the progress
        // bar, works out the button state again, and continues to the review screen.
        if (event.getRequestCode() == 7251) {
            mProgressBar.setVisibility(View.GONE);
            updateReviewButton();
            startReview();
        }
    }

}
