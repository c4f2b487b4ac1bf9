/*
 * Lets the user change the amount and next payment date of one standing order, or delete it,
 * starting from a StandingOrderDetail passed in the fragment arguments. Edits in the amount field
 * and in the date picker feed updateSaveButtonState, which enables save only when the date or
 * amount differs from the server values and no request is running. Save and delete each go through
 * a confirmation dialog. A SelectableIndex event with code 2200 or 1886 then starts the work:
 * delete is sent at once, while an update first creates a dynamic link (code 2113) and only then
 * calls sendUpdateRequest. A success response closes the activity with result 13, and an error for
 * either code clears loading and repopulates the form. mRequestInProgress is shared by every
 * handler to lock both buttons and to keep the progress view shown after recreation.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.api.services.ApiClient;
import app.api.services.DynamicLinkService;
import app.api.services.StandingOrderApi;

import icepick.State;

import ie.calronia.api.models.StandingOrderDetail;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreateDynamicLinkResponseEvent;
import ie.calronia.api.models.events.StringOnlyResponseEvent;
import ie.calronia.api.models.requests.CreateDynamicLinkRequest;
import ie.calronia.api.models.requests.DeleteStandingOrderRequest;
import ie.calronia.api.models.requests.UpdateStandingOrderRequest;
import ie.calronia.ptsbandroid.base.utils.DateUtils;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.ManageStandingOrderActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ManageStandingOrderFragment extends ScaBaseFragment
        implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener
{
    /**
     * Used only to format dates for the next-payment field; nothing here parses with it.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

    @BindView(R.id.manage_standingorder_regular_payment_amount)
    EditText mEtAmount;
    @BindView(R.id.manage_standingorder_next_payment_date)
    EditText mEtNextPaymentDate;
    @BindView(R.id.manage_standingorder_regular_payment_amount_container)
    LinearLayout mLlAmount;
    @BindView(R.id.manage_standingorder_next_payment_date_container)
    LinearLayout mLlNextPaymentDate;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.button_save)
    RelativeLayout mButtonSave;
    @BindView(R.id.dummy_focuser)
    RelativeLayout mDummyFocuser;
    @BindView(R.id.root_scroll_view)
    ScrollView mSvRoot;
    @BindView(R.id.textViewError)
    TextView mTvError;
    @BindView(R.id.manage_standingorder_frequency)
    TextView mTvFrequency;
    @BindView(R.id.manage_standingorder_payee_details)
    TextView mTvPayeeDetails;
    @BindView(R.id.manage_standingorder_payee_ref)
    TextView mTvPayeeRef;
    @BindView(R.id.manage_standingorder_paying_from_account)
    TextView mTvPayingFromAccount;
    @BindView(R.id.button_delete)
    ViewGroup mButtonDelete;

    @BindString(R.string.default_empty_field)
    String mEmptyField;
    @BindString(R.string.error_invalid_amount)
    String mErrInvalidAmount;
    /**
     * Kept across recreation so onViewCreated can show the same error again through
     * showErrorMessage.
     */
    @State
    String mErrorMessage;
    @BindString(R.string.error_amount_greater_than_zero)
    String mErrAmountGreaterThanZero;

    private DatePickerDialog datePickerDialog;

    /**
     * Latest date the picker accepts, one year ahead at 23:59, set in setupDatePicker.
     */
    @State
    Date mMaxFutureDate;
    /**
     * Earliest accepted date, tomorrow at hour and minute zero.
     */
    @State
    Date mMinFutureDate;
    /**
     * Date sent in the update request. It starts at the server date raised to mMinFutureDate, or
     * at mMinFutureDate when the server has no date.
     */
    @State
    Date mSelectedFirstPaymentDate;
    @State
    StandingOrderDetail mStandingOrderDetail;
    /**
     * Euro-formatted server amount. The save check compares the field text with it as plain
     * strings, so "€10.00" against "€10.0" counts as a change.
     */
    @State
    String mPreviousAmount;

    @State
    boolean mPayeeDetailRevealed = false;
    /**
     * Set while a delete, dynamic-link or update request runs. It blocks both buttons and hides
     * the form when the view is rebuilt.
     */
    @State
    boolean mRequestInProgress = false;
    @State
    boolean mSaveButtonEnabled = false;

    /**
     * Cleared at each confirmed save, so sendUpdateRequest builds a fresh request from the current
     * field values.
     */
    private UpdateStandingOrderRequest updateRequest;

    private void updateDeleteButtonVisibility()
    {
        // Disables the delete button and its children while a request runs.
        ViewUtils.setEnabledRecursively(mButtonDelete, !mRequestInProgress);
    }

    /**
     * Recomputes and applies the save button's enabled state. When the server has a next payment
     * date, it reads mSelectedFirstPaymentDate, so that field must already be set.
     */
    private void updateSaveButtonState()
    {
        if (!mRequestInProgress)
        {
            if (mStandingOrderDetail.getNextPaymentDate() != null)
            {
                Calendar serverRecordedCal = Calendar.getInstance();
                Calendar selectedCal = Calendar.getInstance();

                selectedCal.setTime(this.mSelectedFirstPaymentDate);
                serverRecordedCal.setTime(mStandingOrderDetail.getNextPaymentDate());

                // With a server date, the selected date is compared with it through
                // CalendarComparator. Without one, a date shown in the field counts as a change.
                mSaveButtonEnabled = !(new DateUtils.CalendarComparator().compare(selectedCal, serverRecordedCal) == 0 &&
                        mEtAmount.getText().toString().equals(mPreviousAmount)) && !mRequestInProgress;
            }
            else
            {
                // Only disable save if the payment date is not set and also the amount
                // has not been changed.
                mSaveButtonEnabled = !(mEtNextPaymentDate.getText().toString().equals(mEmptyField) &&
                        mEtAmount.getText().toString().equals(mPreviousAmount)) && !mRequestInProgress;
            }
        }
        else
        {
            // While a request runs, save stays disabled whatever was edited.
            mSaveButtonEnabled = false;
        }

        ViewUtils.setEnabledRecursively(mButtonSave, mSaveButtonEnabled);
    }

    private TextWatcher amountTextWatcher = new TextWatcher()
    {
        // Text from before the current edit, restored when the edit breaks a limit.
        private String previousText = "";
        // Stops the check below from running on the text set by a revert, since setText runs this
        // watcher again.
        private boolean isRevertingText = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (!isRevertingText)
            {
                // Drops the euro sign and splits on the decimal point: "€1,234.56" gives ["1,234",
                // "56"].
                String[] array = s.toString().replace("\u20ac", "").split("[.]");

                if (array.length > 0)
                {
                    // More than nine digits before the point, commas not counted, undoes the edit;
                    // "€1234567890" has ten digits and reverts.
                    if (array[0].replace(",", "").length() > 9)
                    {
                        isRevertingText = true;
                        mEtAmount.setText(previousText);
                        isRevertingText = false;
                    }

                    // More than two decimal places also undoes the edit, so "€12.345" reverts to
                    // the text before it.
                    if ((array.length >= 2 && array[1].length() > 2))
                    {
                        isRevertingText = true;
                        mEtAmount.setText(previousText);
                        isRevertingText = false;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Adds the euro prefix only when s is the field's own text and lacks the sign. The
            // setText below reruns this method, which then sees the sign and does not add it
            // again.
            if (!(mEtAmount.getText().hashCode() != s.hashCode() || s.toString().startsWith("\u20ac")))
            {
                mEtAmount.setText(String.format(getResources().getString(R.string.euro_sign_format),
                        mEtAmount.getText().toString().replace("\u20ac", "")));
            }

            // Keeps the cursor at the end after any rewrite.
            mEtAmount.setSelection(mEtAmount.getText().length());

            updateSaveButtonState();
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            {
                // On leaving the field, strips euro, minus, plus and commas, then reformats
                // through MoneyFormatter.formatTwoDecimals. A minus sign is therefore dropped
                // rather than kept.
                String amount = MoneyFormatter.formatTwoDecimals(mEtAmount.getText()
                        .toString().replaceAll("[\u20ac\\-\\+,]", ""));

                // If the formatted result holds no digit, for example when the field held only
                // "€", the amount becomes "0.00".
                if (amount.replaceAll("\\D+", "").length() == 0)
                {
                    amount = "0.00";
                }

                mEtAmount.setText(String.format(getResources().getString(R.string.euro_sign_format), amount));

                updateSaveButtonState();
            }
            else
            {
                // Gaining focus only records analytics.
                AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managestandingorder_editamount),
                        getString(R.string.analytics_placement_centre));
            }
        }
    };

    /**
     * The request is built once per confirmed save and reused. Later sends for that save, such as
     * after the check in handleScaOutcome, repeat its date and amount.
     */
    private void sendUpdateRequest()
    {
        // The amount is the field text without euro, minus, plus and commas, and the detail is
        // sent Base64-encoded through ApiClient.
        if (updateRequest == null)
        {
            updateRequest = new UpdateStandingOrderRequest(this.mSelectedFirstPaymentDate,
                    ApiClient.encodeToBase64(mStandingOrderDetail),
                    mEtAmount.getText().toString().replaceAll("[\u20ac\\-+,]", ""));
        }

        // Request code 2200 routes success to onStringOnlyResponse and failure to
        // handleApiErrorResponse.
        StandingOrderApi.updateStandingOrder(AnalyticsTracker.getInstance().getCurrentPage(),
                AnalyticsTracker.getInstance().getCurrentPage(), updateRequest, 2200);

        // Collapses the payee details while the request runs.
        mPayeeDetailRevealed = false;
        updatePayeeDetails();
    }

    private void togglePayeeDetails(View view)
    {
        // Each tap on the payee line switches between the plain label and the BIC/IBAN text.
        mPayeeDetailRevealed = !mPayeeDetailRevealed;
        updatePayeeDetails();
    }

    private void onPaymentDateFocusChanged(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managestandingorder_editpaymentdate),
                    getString(R.string.analytics_placement_centre));

            // The picker opens on focus as well as on click, so reaching the field by focus also
            // shows it.
            showDatePicker();
        }
        else
        {
            // Losing focus re-checks save, since the field text may have changed.
            updateSaveButtonState();
        }
    }

    private void onPaymentDateClicked(View view)
    {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managestandingorder_editpaymentdate),
                getString(R.string.analytics_placement_centre));

        showDatePicker();
    }

    private void onPaymentDateContainerClicked(View view)
    {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_managestandingorder_editpaymentdate),
                getString(R.string.analytics_placement_centre));

        showDatePicker();
    }

    private void showDatePicker()
    {
        // Shows the picker only if none is already shown under the "datePicker" tag, and only if
        // this instance exists and is not already added. This way, repeated focus and click events
        // open a single dialog.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("datePicker") == null &&
                datePickerDialog != null && !datePickerDialog.isAdded())
        {
            ViewUtils.hideKeyboard(mActivity);
            datePickerDialog.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
    }

    private boolean showErrorMessage(String errorMessage)
    {

        // Stored first, so a null also clears the error kept for recreation.
        mErrorMessage = errorMessage;

        // Returns true only for null, which lets validateAmount pass its result straight through.
        boolean valid = false;

        if (errorMessage != null)
        {
            mTvError.setText(errorMessage);
            mTvError.setVisibility(View.VISIBLE);
            mTvError.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                    R.anim.error_animation));
        }
        else
        {
            valid = true;
            mTvError.setText("");
            mTvError.setVisibility(View.INVISIBLE);
        }

        return valid;
    }

    @Override
    protected void setLoading(boolean isLoading)
    {
        // Updates only the flag and the progress bar. The buttons keep their state until
        // updateSaveButtonState or updateDeleteButtonVisibility runs.
        mRequestInProgress = isLoading;
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handleScaOutcome(boolean outcome)
    {
        // A true outcome resends the stored update request. A false one ends loading and
        // re-enables the buttons.
        if (outcome)
        {
            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);

            sendUpdateRequest();
        }
        else
        {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);

            updateDeleteButtonVisibility();
            updateSaveButtonState();
        }
    }

    @OnClick(R.id.button_delete)
    public void deleteButtonClick()
    {
        // Ignored while a request runs. The confirmation dialog carries code 1886, which
        // onIntResultEvent handles.
        if (!mRequestInProgress)
        {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_delete),
                    getString(R.string.analytics_placement_bottom_left));

            SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments_standing_orders_delete));

            ActionCancelDialog.newInstance(getString(R.string.manage_standingorder_delete_dialog_title),
                    getString(R.string.manage_standingorder_delete_dialog_message),
                    getString(R.string.delete), getString(R.string.cancel),
                    1886)
                    .show(getActivity().getSupportFragmentManager(), "info_dialog");
        }
    }

    private void populateFields()
    {
        mTvPayeeRef.setText(mStandingOrderDetail.getReference());
        mTvPayingFromAccount.setText(mStandingOrderDetail.getMaskedFromAccountNumber());

        // Baseline for updateSaveButtonState. Once the watcher is attached, putting it into the
        // field also runs that watcher.
        mPreviousAmount = String.format(getResources().getString(R.string.euro_sign_format),
                MoneyFormatter.formatTwoDecimals(mStandingOrderDetail.getAmount()));

        mEtAmount.setText(mPreviousAmount);

        // Shows the frequency enum name with underscores turned into spaces and the first letter
        // capitalised. A value matching the annually string is shown with the yearly wording
        // instead.
        String frequency = MoneyFormatter.capitaliseFirst(mStandingOrderDetail.getFrequency()
                .toString().replace("_", " "));

        if (frequency.toLowerCase().equals(getResources().getString(R.string.manage_standing_order_annually)))
        {
            frequency = getResources().getString(R.string.standing_order_frequency_yearly);
        }

        mTvFrequency.setText(frequency);

        // Fills the date only when the field is empty. A date already in the field, such as one
        // picked before an error repopulates the form, is kept.
        if (mEtNextPaymentDate.getText().toString().isEmpty())
        {
            mEtNextPaymentDate.setText(mStandingOrderDetail.getNextPaymentDate() != null ?
                    dateFormat.format(mStandingOrderDetail.getNextPaymentDate()) : mEmptyField);
        }
    }

    private void updatePayeeDetails()
    {
        if (!mPayeeDetailRevealed)
        {
            mTvPayeeDetails.setText(R.string.manage_standingorder_payee_details);
        }
        else
        {
            // BIC comes first, then IBAN; a null or empty value shows the empty-field placeholder.
            mTvPayeeDetails.setText(String.format(getResources().getString(R.string.manage_payee_iban_bic_new_line),
                    (mStandingOrderDetail.getBic() != null && !mStandingOrderDetail.getBic().isEmpty()) ?
                            mStandingOrderDetail.getBic() : mEmptyField,
                    (mStandingOrderDetail.getIban() != null && !mStandingOrderDetail.getIban().isEmpty()) ?
                            mStandingOrderDetail.getIban() : mEmptyField));
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
    {
        // A fresh Calendar keeps the current time of day, so the picked date carries it too.
        // monthOfYear goes straight to Calendar.set, which counts months from zero.
        Calendar res = Calendar.getInstance();

        res.set(year, monthOfYear, dayOfMonth);

        this.mSelectedFirstPaymentDate = res.getTime();

        // A date after the max or before the min restores the server date text instead of showing
        // the pick.
        if (this.mSelectedFirstPaymentDate.after(mMaxFutureDate) ||
                this.mSelectedFirstPaymentDate.before(mMinFutureDate))
        {
            mEtNextPaymentDate.setText(mStandingOrderDetail.getNextPaymentDate() != null ?
                    dateFormat.format(mStandingOrderDetail.getNextPaymentDate()) : mEmptyField);
        }
        else
        {
            mEtNextPaymentDate.setText(dateFormat.format(res.getTime()));
        }

        updateSaveButtonState();

        // Moves focus off the date field, so the next tap focuses it again and reopens the picker.
        mDummyFocuser.requestFocus();
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event)
    {
        super.handleApiErrorResponse(event);

        // Only the delete (1886) and update (2200) codes end loading here. populateFields then
        // resets the amount to the server value.
        if (event.getRequestCode() == 1886 ||
                event.getRequestCode() == 2200)
        {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);

            populateFields();
        }

        // The buttons are refreshed for every error code.
        updateDeleteButtonVisibility();
        updateSaveButtonState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_manage_standing_order, container, false);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        // Cancelling shows the server date again, or the placeholder, and re-checks save.
        mEtNextPaymentDate.setText(mStandingOrderDetail.getNextPaymentDate() != null ?
                dateFormat.format(mStandingOrderDetail.getNextPaymentDate()) : mEmptyField);
        updateSaveButtonState();

        mDummyFocuser.requestFocus();
    }

    @Subscribe
    public void onCreateDynamicLinkResponseEvent(CreateDynamicLinkResponseEvent dynamicLinkResponseEvent)
    {
        // 2113 is the code of the dynamic link created in onIntResultEvent before an update. Its
        // response triggers the actual update send.
        if (dynamicLinkResponseEvent.getRequestCode() == 2113)
        {
            sendUpdateRequest();
        }
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex intResultEvent)
    {
        // 1886 is the delete confirmation: the delete is sent at once with the Base64-encoded
        // detail under the same code.
        if (intResultEvent.getIndex() == 1886)
        {
            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);

            StandingOrderApi.deleteStandingOrder(AnalyticsTracker.getInstance().getCurrentPage(),
                    AnalyticsTracker.getInstance().getCurrentPage(),
                    new DeleteStandingOrderRequest(ApiClient.encodeToBase64(mStandingOrderDetail)),
                    1886);

            mPayeeDetailRevealed = false;
            updatePayeeDetails();
        }
        else if (intResultEvent.getIndex() == 2200)
        {
            // 2200 is the save confirmation. It clears updateRequest so the next send rebuilds it,
            // then creates a dynamic link for the amount, IBAN and name under code 2113.
            mRequestInProgress = true;
            mProgressBar.setVisibility(View.VISIBLE);
            updateRequest = null;

            // The amount is the field text with euro, minus, plus and commas removed, parsed as a
            // float.
            DynamicLinkService.createDynamicLink("MP-not-set", "MP-not-set", new CreateDynamicLinkRequest(
                    Float.parseFloat(mEtAmount.getText().toString().replaceAll("[\u20ac\\-+,]", "")), null,
                    mStandingOrderDetail.getIban(), mStandingOrderDetail.getName(), null),
                    2113);
        }

        // Runs for any index, so the buttons reflect the new loading state.
        updateSaveButtonState();
        updateDeleteButtonVisibility();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // After recreation the fragment manager may still hold the dialog, so its listeners are
        // pointed at this fragment instance.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("datePicker") != null)
        {
            datePickerDialog = (DatePickerDialog) getActivity().getSupportFragmentManager()
                    .findFragmentByTag("datePicker");

            datePickerDialog.setOnDateSetListener(this);
            datePickerDialog.setOnCancelListener(this);
        }
    }

    @Subscribe
    public void onStringOnlyResponse(StringOnlyResponseEvent stringOnlyResponseEvent)
    {
        // Delete and update success both end with result 13 and close the activity.
        if (stringOnlyResponseEvent.getRequestCode() == 1886)
        {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);

            getActivity().setResult(13, null);
            getActivity().finish();
        }
        else if (stringOnlyResponseEvent.getRequestCode() == 2200)
        {
            mRequestInProgress = false;
            mProgressBar.setVisibility(View.GONE);

            getActivity().setResult(13, null);
            getActivity().finish();
        }
        else
        {
            // Other codes only refresh the buttons.
            updateDeleteButtonVisibility();
            updateSaveButtonState();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A fresh start reads the detail from the arguments. On restore, the @State fields already
        // hold it, and the saved error is shown again.
        if (savedInstanceState == null)
        {
            this.mStandingOrderDetail = getArguments().getParcelable(ManageStandingOrderActivity.EXTRA_STANDING_ORDER_DETAIL);
        }
        else
        {
            showErrorMessage(mErrorMessage);
        }

        // Without a detail, the fragment logs the problem and backs out before any field is
        // filled.
        if (this.mStandingOrderDetail == null)
        {
            Logger.error(this, "StandingOrderDetail cannot be null");

            getActivity().onBackPressed();
            return;
        }

        // If a request is still running after recreation, the form stays hidden behind the
        // progress bar.
        if (!mRequestInProgress)
        {
            mProgressBar.setVisibility(View.GONE);
            mSvRoot.setVisibility(View.VISIBLE);

            populateFields();

            updatePayeeDetails();
        }
        else
        {
            mProgressBar.setVisibility(View.VISIBLE);
            mSvRoot.setVisibility(View.INVISIBLE);
        }

        mTvPayeeDetails.setOnClickListener(this::togglePayeeDetails);

        // The listeners are attached after populateFields. This way, filling the amount on a fresh
        // start does not run the watcher, whose save check needs mSelectedFirstPaymentDate, which
        // setupDatePicker only sets below.
        mEtAmount.addTextChangedListener(amountTextWatcher);
        mEtAmount.setOnFocusChangeListener(focusChangeListener);

        mEtNextPaymentDate.setOnFocusChangeListener(this::onPaymentDateFocusChanged);
        mEtNextPaymentDate.setOnClickListener(this::onPaymentDateClicked);
        mLlNextPaymentDate.setOnClickListener(this::onPaymentDateContainerClicked);

        setupDatePicker();

        updateDeleteButtonVisibility();
        // Save starts disabled until an edit enables it.
        ViewUtils.setEnabledRecursively(mButtonSave, false);
    }

    private void setupDatePicker()
    {
        // A picker already made for this instance is kept, along with the bounds and date set at
        // that time.
        if (datePickerDialog != null)
        {
            return;
        }

        // The min is tomorrow at hour and minute zero; seconds and milliseconds keep the current
        // values.
        Calendar minFutureDate = Calendar.getInstance();

        minFutureDate.setTime(new Date());
        minFutureDate.add(Calendar.DAY_OF_MONTH, 1);
        minFutureDate.set(Calendar.HOUR_OF_DAY, 0);
        minFutureDate.set(Calendar.MINUTE, 0);

        minFutureDate.getTime();

        // The max is one year from now at 23:59.
        Calendar maxFutureDate = Calendar.getInstance();
        maxFutureDate.add(Calendar.YEAR, 1);
        maxFutureDate.set(Calendar.HOUR_OF_DAY, 23);
        maxFutureDate.set(Calendar.MINUTE, 59);

        this.mMinFutureDate = minFutureDate.getTime();
        this.mMaxFutureDate = maxFutureDate.getTime();

        // A selected date survives recreation. Otherwise it starts from the server date raised to
        // the min, so a server date of today becomes tomorrow at 00:00.
        if (mSelectedFirstPaymentDate == null)
        {
            if (mStandingOrderDetail.getNextPaymentDate() != null)
            {
                mSelectedFirstPaymentDate = mStandingOrderDetail.getNextPaymentDate();

                if (mSelectedFirstPaymentDate.before(mMinFutureDate))
                {
                    mSelectedFirstPaymentDate = mMinFutureDate;
                }
            }
            else
            {
                mSelectedFirstPaymentDate = mMinFutureDate;
            }
        }

        Calendar mSelectedFirstPaymentDateCal = Calendar.getInstance();
        mSelectedFirstPaymentDateCal.setTime(mSelectedFirstPaymentDate);

        // The picker opens on the selected date.
        datePickerDialog = DatePickerDialog.newInstance(this,
                mSelectedFirstPaymentDateCal.get(Calendar.YEAR),
                mSelectedFirstPaymentDateCal.get(Calendar.MONTH),
                mSelectedFirstPaymentDateCal.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setOnCancelListener(this);
        // These Calendars bound the picker, and the same instants are checked in onDateSet through
        // mMinFutureDate and mMaxFutureDate.
        datePickerDialog.setMinDate(minFutureDate);
        datePickerDialog.setMaxDate(maxFutureDate);
    }

    private boolean validateAmount(String amount)
    {
        String errMsg = null;

        // Text holding only a euro sign, or nothing at all, is an invalid amount.
        if (amount.replaceAll("\u20ac", "").isEmpty())
        {
            errMsg = mErrInvalidAmount;
        }
        else
        {
            try
            {
                // Removing euro, minus, plus and commas leaves the number. If nothing is left,
                // Double.MIN_VALUE, a tiny positive number, fails the one-cent check. For example,
                // "€1,000.50" passes as 1000.5, "€0.00" gives the greater-than-zero error, and
                // "€-" gives that same error.
                double result = !amount.replaceAll("[\u20ac\\-\\+,]", "").isEmpty() ?
                        Double.parseDouble(amount.replaceAll("[\u20ac\\-\\+,]", "")) :
                        Double.MIN_VALUE;

                // Error if amount below one cent
                if (result < 0.01)
                {
                    errMsg = mErrAmountGreaterThanZero;
                }
            }
            catch (NumberFormatException ex)
            {
                // Text that still will not parse, such as letters, gives the invalid-amount error.
                errMsg = mErrInvalidAmount;
            }
        }

        // Shows or clears the error, and returns true only when no error was found.
        return showErrorMessage(errMsg);
    }

    @OnClick(R.id.button_save)
    public void saveButtonClick()
    {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_save),
                getString(R.string.analytics_placement_bottom_right));

        // Only a valid amount opens the confirmation dialog, whose code 2200 leads to
        // onIntResultEvent.
        if (validateAmount(mEtAmount.getText().toString()))
        {
            ActionCancelDialog.newInstance(getString(R.string.manage_standingorder_update_dialog_title),
                    getString(R.string.manage_standingorder_update_dialog_message),
                    getString(R.string.save), getString(R.string.cancel), 2200)
                    .show(getActivity().getSupportFragmentManager(), "info_dialog");
        }
    }
}
