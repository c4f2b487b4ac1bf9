/*
 * Drives a bill-payment form: the user picks a source account and a payee, enters an amount,
 * chooses to pay now or on a future date, and the form then hands a request to
 * ReviewConfirmationActivity. Data arrives through event-bus callbacks in a fixed chain. On a
 * fresh view the bill and Visa transfer limits are requested, their response starts the
 * account-summary fetch, and only that response reveals the form; the future-dated limit is
 * fetched the first time the future option is tapped. Icepick @State fields hold the shared form
 * state across recreation, mRequestInProgress gates the radio options while a load runs, and
 * updateReviewButtonState is rerun after each change that can affect submission. Submitting
 * validates the amount, then requests a dynamic link, and opens the review screen only when that
 * response returns with the matching code.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import app.api.services.BillPaymentApi;
import app.api.services.DynamicLinkService;
import app.api.services.TransferLimitsApi;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.BillTransferAccount;
import ie.calronia.api.models.events.AccountSummaryListEvent;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreateDynamicLinkResponseEvent;
import ie.calronia.api.models.events.FutureDatedPaymentLimitInfoResponseEvent;
import ie.calronia.api.models.events.TransferLimitsResponseEvent;
import ie.calronia.api.models.requests.BillTransferRequest;
import ie.calronia.api.models.requests.CreateDynamicLinkRequest;
import ie.calronia.api.models.responses.FutureDatedPaymentLimitInfoResponse;
import ie.calronia.api.models.responses.TransferLimitsResponse;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.events.BillTransferSelection;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.BillListActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.PayBillActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SelectAccountActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own DatePickerDialog listener for both a chosen date and a cancel; cancelling falls
 * back to pay now through onCancel.
 */
public class PayBillFragment extends EventBusFragment implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {
	/**
	 * Formats the chosen date for the read-only date field as day, abbreviated month name and
	 * four-digit year; the UK locale fixes the month names whatever the device language.
	 */
	private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
	/**
	 * Formats the first payment date sent in BillTransferRequest as two-digit day and month and
	 * four-digit year separated by slashes.
	 */
	private final SimpleDateFormat requestDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
	/**
	 * Request code tagging the account-summary fetch; onAccountSummaryListEvent and
	 * handleApiErrorResponse match events against it.
	 */
	private static int accountRequestCode = 15;
	/**
	 * Request code shared by both limit loads, standard and future-dated; handleApiErrorResponse
	 * treats it like the account fetch.
	 */
	private static int analyticsRequestCode = 16;

	@State
	AccountSummary mSelectedFromAccount;
	@State
	BillTransferAccount mSelectedToAccount;
	/**
	 * Boxed so null can mean the limits have not arrived; updateFromAccountView and
	 * updateToAccountView check it before calling updateTransferLimit, which unboxes both limits.
	 */
	@State
	Double mTransferLimitBill;
	@State
	Double mTransferLimitVisa;
	@State
	String mFormattedTransferLimitBill;
	@State
	String mFormattedTransferLimitVisa;
	/**
	 * Limit used for pay-now validation and the amount hint, copied from either the bill or the
	 * Visa limit by updateTransferLimit.
	 */
	@State
	double mDailyTransferLimitStandard;
	/**
	 * Future-dated limit; zero until handleFutureDatedLimitResponse parses it, and a value above
	 * zero marks a handled response for onViewCreated.
	 */
	@State
	double mDailyTransferLimitFuture;

	/**
	 * Handler bound to the looper of the thread that constructs the fragment; used only by
	 * scheduleRadioRefresh to post delayed radio updates.
	 */
	Handler handler = new Handler();

	@State
	String mFormattedDailyTransferLimitStandard;
	@State
	String mFormattedDailyTransferLimitFuture;
	/**
	 * First date the server allows for a future payment; initDatePicker makes it the picker's
	 * minimum.
	 */
	@State
	Date mFuturePaymentFirstPossibleDate;
	/**
	 * Bounds actually applied to the picker, kept so onDateSet can reject a date outside them.
	 */
	@State
	Date mMinFutureDate;
	@State
	Date mMaxFutureDate;
	/**
	 * Null means pay now; launchReviewConfirmation sends it formatted with requestDateFormat, or
	 * sends null.
	 */
	@State
	Date mSelectedFirstPaymentDate;
	/**
	 * Set once the future-dated limit has been received, so later taps on the future option skip
	 * the request and check the amount directly.
	 */
	@State
	boolean mGotDailyTransferLimitFuture = false;
	/**
	 * True for pay now, false for the future-date option; it picks the hint, the validation limit,
	 * the review labels and the radio visuals.
	 */
	@State
	boolean mRadio1Selected = true;
	@State
	boolean mReviewBtnEnabled = false;
	/**
	 * Starts true because onViewCreated launches the first limits load; while true the radio
	 * options ignore taps, and onAccountSummaryListEvent accepts the account list only then.
	 */
	@State
	boolean mRequestInProgress = true;
	/**
	 * Last validation message shown; onViewCreated shows it again after recreation.
	 */
	@State
	String mErrorMessage;
	@State
	ArrayList<AccountSummary> mAccountSummaries;

	@BindString(R.string.error_amount_greater_than_zero)
	String mErrAmountGreaterThanZero;
	@BindString(R.string.error_amount_greater_than_balance)
	String mErrAmountGreaterThanBalance;
	@BindString(R.string.pay_bill_max_25k)
	String mErrAmountGreaterThanLimit;
	@BindString(R.string.pay_bill_max_2k_future)
	String mErrAmountGreaterThanLimitFuture;
	@BindString(R.string.error_invalid_amount)
	String mErrInvalidAmount;
	@BindString(R.string.empty_account_list_generic)
	String mEmptyListFrom;
	@BindString(R.string.transfer_paying_on)
	String mLabelPayingOn;
	@BindString(R.string.transfer_to_person_radio_option_future)
	String mLabelPayOnFutureDate;
	@BindString(R.string.transfer_enter_amount)
	String mLblEnterAmount;

	@BindView(R.id.buttonRounded)
	RelativeLayout mBtnRounded;
	@BindView(R.id.buttonSelectFromAccount)
	TwoLabelButton mBtnFromAccount;
	@BindView(R.id.buttonSelectToAccount)
	TwoLabelButton mBtnToAccount;
	@BindView(R.id.editTextAmount)
	EditText mEtAmount;
	@BindView(R.id.editTextFutureDate)
	EditText mEtFutureDate;
	@BindView(R.id.radioButton1)
	View mBtnRadioButton1;
	@BindView(R.id.radioButton2)
	View mBtnRadioButton2;
	@BindView(R.id.containerContent)
	ViewGroup mContainerContent;
	@BindView(R.id.containerFooter)
	ViewGroup mContainerFooter;
	@BindView(R.id.containerRadio)
	ViewGroup mContainerRadio;
	@BindView(R.id.textViewButtonRounded)
	TextView mTvBtnRounded;
	@BindView(R.id.textInputLayoutAmount)
	TextInputLayout mTilAmount;
	@BindView(R.id.textViewError)
	TextView mTvError;
	@BindView(R.id.textViewRadio1)
	TextView mTvRadio1;
	@BindView(R.id.textViewRadio2)
	TextView mTvRadio2;
	@BindView(R.id.containerRadio1)
	View mRadioContainer1;
	@BindView(R.id.containerRadio2)
	View mRadioContainer2;
	@BindView(R.id.progress_spinner)
	ProgressBar mProgressSpinner;
	@BindView(R.id.progress_bar)
	ConstraintProgressBar mProgressBar;

	@BindString(R.string.pay_bill_from)
	String mLblFromAccount;
	@BindString(R.string.pay_bill_to)
	String mLblToAccount;

	private DatePickerDialog datePickerDialog;

	/**
	 * Creates the fragment without arguments, so onViewCreated finds no preselected account and
	 * the user picks both.
	 */
	public static PayBillFragment newInstance() {
		PayBillFragment fragment = new PayBillFragment();
		return fragment;
	}

	/**
	 * Stores the future-dated limit, builds the date picker from the first allowed date, ends the
	 * loading state, then checks the typed amount before opening the picker.
	 */
	private void handleFutureDatedLimitResponse(FutureDatedPaymentLimitInfoResponse futureDatedLimitResponse) {

		// Both values come from the same string; the parsed one is used in comparisons, the
		// formatted one in messages and hints.
		mDailyTransferLimitFuture = Double.parseDouble(futureDatedLimitResponse.getFutureDatedPaymentLimit());
		mFormattedDailyTransferLimitFuture = MoneyFormatter.formatWholeCurrency(futureDatedLimitResponse.getFutureDatedPaymentLimit());
		mFuturePaymentFirstPossibleDate = futureDatedLimitResponse.getFirstAvailableDateForFuture();
		initDatePicker();
		updateAmountHint();
		mGotDailyTransferLimitFuture = true;
		mRequestInProgress = false;
		mProgressSpinner.setVisibility(View.INVISIBLE);
		String ggg = mEtAmount.getText().toString();
		// Euro signs, signs and grouping commas are stripped, so "€2,500.00" parses to 2500.0; an
		// empty result becomes Double.MIN_VALUE, the smallest positive double, which stays below
		// any positive limit so the picker still opens.
		final double mAmount = ggg.replaceAll("[€\\-+,]", "").isEmpty() ? Double.MIN_VALUE : Double.parseDouble(ggg.replaceAll("[€\\-+,]", ""));
		// An amount above the future limit keeps the picker closed and shows an alert carrying the
		// formatted limit instead.
		if (mAmount > mDailyTransferLimitFuture) {
			AlertErrorDialog.newInstanceWithCode(AlertErrorDialog.IconType.ALERT, getString(R.string.pay_bill_future_dated_limit_alert_header), String.format(mErrAmountGreaterThanLimitFuture, mFormattedDailyTransferLimitFuture), 0).show(getFragmentManager(), "alert_dialog");
		} else {
			// Within the limit the picker opens and the form switches to the future option; the
			// radio views follow after the scheduled delay.
			showDatePicker();
			mRadio1Selected = false;
			scheduleRadioRefresh();
		}
	}

	/**
	 * First link of the loading chain: stores the bill and Visa limits, applies the one matching
	 * the current payee, then keeps mRequestInProgress true and starts the account-summary fetch
	 * whose response reveals the form.
	 */
	private void handleTransferLimitsResponse(TransferLimitsResponse transferLimitsResponse) {

		mTransferLimitBill = Double.parseDouble(transferLimitsResponse.getBill());
		mTransferLimitVisa = Double.parseDouble(transferLimitsResponse.getVisa());
		mFormattedTransferLimitBill = MoneyFormatter.formatWholeCurrency(transferLimitsResponse.getBill());
		mFormattedTransferLimitVisa = MoneyFormatter.formatWholeCurrency(transferLimitsResponse.getVisa());
		// Must follow the four assignments above, because updateTransferLimit unboxes whichever
		// limit it picks.
		updateTransferLimit();
		mRequestInProgress = true;
		// get accounts
		BillPaymentApi.fetchAccountSummaries(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().getPrefixedPage(), accountRequestCode);

	}

	/**
	 * Shows the picker only when one exists and is not already attached, hiding the keyboard
	 * first; until the future limit arrives datePickerDialog is null and this does nothing.
	 */
	private void showDatePicker() {
		if (getActivity().getSupportFragmentManager().findFragmentByTag("DATE_PICKER") == null) {

			if (datePickerDialog != null && !datePickerDialog.isAdded()) {

				ViewUtils.hideKeyboard(mActivity);
				datePickerDialog.show(getActivity().getSupportFragmentManager(), "datePicker");

			}
		}
	}

	/**
	 * Returns to pay now unless a load is running; the hint updates at once, while the radio
	 * visuals, the cleared date and the review button follow after the scheduled refresh.
	 */
	private void selectPayNowOption() {
		if (mRequestInProgress) {
			return;
		}

		if (!mRadio1Selected) {
			mRadio1Selected = true;
			scheduleRadioRefresh();
		}

		updateAmountHint();
	}

	/**
	 * Builds the payment request plus parallel field-name and field-value lists for the review
	 * screen, then starts ReviewConfirmationActivity with request code 0; its result reaches
	 * onActivityResult, where only the clear-form flag is read.
	 */
	private void launchReviewConfirmation() {
		// The amount is sent as typed text, and the date is null for pay now because
		// updateRadioButtons clears mSelectedFirstPaymentDate when that option is active.
		BillTransferRequest request = new BillTransferRequest(
			mSelectedFromAccount.getAccountNumber(),
			ApiClient.encodeToBase64(mSelectedToAccount),
			mEtAmount.getText().toString(),
			mSelectedFirstPaymentDate != null ? requestDateFormat.format(mSelectedFirstPaymentDate) : null,
			null
		);

		Bundle bundle = new Bundle();
		bundle.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
		bundle.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, PayBillActivity.class.getName());
		bundle.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, MainActivity.class.getName());

		// The review screen matches names to values by position, so both lists must keep four
		// entries in the same order: from, to, amount, date.
		ArrayList<String> extraFieldNamesList = new ArrayList<>();
		extraFieldNamesList.add(getString(R.string.review_transfer_from));
		extraFieldNamesList.add(getString(R.string.review_transfer_to));
		extraFieldNamesList.add(getString(R.string.review_transfer_amount));
		extraFieldNamesList.add(getString(R.string.review_transfer_date));
		bundle.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, extraFieldNamesList);

		ArrayList<String> extraFieldValuesList = new ArrayList<>();
		extraFieldValuesList.add(String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
		extraFieldValuesList.add(mSelectedToAccount.getMaskedBill());
		extraFieldValuesList.add(MoneyFormatter.formatCurrency(request.getAmount()));
		// The future option shows the displayed date text; pay now shows a fixed label.
		if (!mRadio1Selected) {
			extraFieldValuesList.add(mEtFutureDate.getText().toString());
		} else {
			extraFieldValuesList.add(getString(R.string.transfer_to_person_radio_option_now));
		}
		bundle.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, extraFieldValuesList);
		bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.title_review_bill_payment);
		bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_performing_bill_payment);
		// Success titles and messages differ between an immediate payment and a future-dated
		// setup, both chosen from the same flag.
		bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, (mRadio1Selected ? R.string.title_bill_payment_complete : R.string.title_set_up_complete));
		bundle.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.title_bill_payment_error);
		bundle.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.make_bill_payment);
		bundle.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, mRadio1Selected ? R.string.bil_payment_successful : R.string.transaction_setup_successful);
		bundle.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, mRadio1Selected ? R.string.bill_payment_number : R.string.transaction_number_future_dated);
		bundle.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.bill_payment_not_successful);
		bundle.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.BILL_TRANSFER_NEW);

		Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);

		SwrveSDKBase.event(getString(R.string.swrve_event_bill_payment_review_payment));
	}

	/**
	 * Returns true only when message is null, so validateAmount can return its result directly; a
	 * non-null message is shown with an animation, and null hides the view while keeping its
	 * layout space.
	 */
	private boolean showErrorMessage(String message) {
		// Stored even when null so a recreated view shows the same error state.
		mErrorMessage = message;
		if (message != null) {
			mTvError.setText(message);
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
	 * Shows the chosen account's name, last four digits and available funds, marks the button
	 * selected, and recomputes the limit once limits are loaded; with no account the button is
	 * left as it is.
	 */
	private void updateFromAccountView() {
		if (mSelectedFromAccount != null) {
			mBtnFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
			// The balance loses euro signs and commas before two-decimal formatting, so "€1,234.5"
			// is passed on as "1234.5".
			mBtnFromAccount.setText2(String.format(getString(R.string.available_funds_label), MoneyFormatter.formatTwoDecimals(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""))));
			mBtnFromAccount.setSelected(true);
			if (mTransferLimitBill != null) {
				updateTransferLimit();
			}
		}
	}

	/**
	 * Acts only when the account list has loaded, a payee is chosen and no source account is set;
	 * the first account whose number equals the payee's pay-from number is chosen, and with no
	 * match the source stays null.
	 */
	private void preselectFromAccount() {
		// pick the account the payee is paid from, if none was chosen yet
		if (mAccountSummaries != null && mSelectedToAccount != null && mSelectedFromAccount == null) {
			String accountNumber = mSelectedToAccount.getPayFromAccountNumber();
			for (AccountSummary account : mAccountSummaries) {
				if (account.getAccountNumber() != null && account.getAccountNumber().equals(accountNumber)) {
					mSelectedFromAccount = account;
					updateFromAccountView();
					break;
				}
			}
		}
	}

	/**
	 * A Visa payee uses the Visa limit, any other payee or none uses the bill limit; the formatted
	 * copy moves with it so hints and messages show the number actually checked.
	 */
	private void updateTransferLimit() {
		if (mSelectedToAccount != null && mSelectedToAccount.isPtsbVisaCard()) {
			mDailyTransferLimitStandard = mTransferLimitVisa;
			mFormattedDailyTransferLimitStandard = mFormattedTransferLimitVisa;
		} else {
			mDailyTransferLimitStandard = mTransferLimitBill;
			mFormattedDailyTransferLimitStandard = mFormattedTransferLimitBill;
		}
		updateAmountHint();
	}

	/**
	 * Posts updateRadioButtons 200 ms later on handler, so callers change mRadio1Selected first
	 * and the views and review button catch up afterwards.
	 */
	private void scheduleRadioRefresh() {
		handler.postDelayed(() -> updateRadioButtons(), 200);
	}

	/**
	 * Shows the payee name and masked reference, then recomputes the limit because the payee type
	 * decides which limit applies.
	 */
	private void updateToAccountView() {
		if (mSelectedToAccount != null) {
			mBtnToAccount.setText1(mSelectedToAccount.getName());
			mBtnToAccount.setText2(mSelectedToAccount.getMaskedReference());
			mBtnToAccount.setSelected(true);
			if (mTransferLimitBill != null) {
				updateTransferLimit();
			}
		}
	}

	/**
	 * Builds the picker once, and only after the first allowed date is known. The minimum is that
	 * date; the maximum is one month from now at 23:59, so the whole last day can be chosen, for
	 * example the same day number in the next month.
	 */
	private void initDatePicker() {
		if (datePickerDialog == null && mFuturePaymentFirstPossibleDate != null) {
			Calendar minCalendar = Calendar.getInstance();
			minCalendar.setTime(mFuturePaymentFirstPossibleDate);
			Calendar maxCalendar = Calendar.getInstance();
			maxCalendar.add(Calendar.MONTH, 1);
			maxCalendar.set(Calendar.HOUR_OF_DAY, 23);
			maxCalendar.set(Calendar.MINUTE, 59);
			// The initial selection is the minimum, so the picker opens on the first allowed day.
			datePickerDialog = DatePickerDialog.newInstance(
				this,
				minCalendar.get(Calendar.YEAR),
				minCalendar.get(Calendar.MONTH),
				minCalendar.get(Calendar.DAY_OF_MONTH)
			);
			datePickerDialog.setOnCancelListener(this);
			datePickerDialog.setMinDate(minCalendar);
			datePickerDialog.setMaxDate(maxCalendar);
			// Kept for onDateSet, which rejects dates outside these bounds.
			mMinFutureDate = minCalendar.getTime();
			mMaxFutureDate = maxCalendar.getTime();
		}

	}

	/**
	 * Locks or unlocks every input and toggles the progress bar; reviewButtonClicked passes true,
	 * and the dynamic link response or an API error passes false.
	 */
	private void setLoading(boolean isLoading) {
		mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		mBtnFromAccount.setEnabled(!isLoading);
		mBtnToAccount.setEnabled(!isLoading);
		mTilAmount.setEnabled(!isLoading);
		mRadioContainer1.setEnabled(!isLoading);
		mRadioContainer2.setEnabled(!isLoading);
		mBtnRounded.setEnabled(!isLoading);
	}

	/**
	 * Puts the limit of the active option into the amount hint; if that limit is not loaded yet
	 * the hint stays unchanged.
	 */
	private void updateAmountHint() {
		if (mRadio1Selected && mFormattedDailyTransferLimitStandard != null) {
			mTilAmount.setHint(String.format(mLblEnterAmount, mFormattedDailyTransferLimitStandard));
		} else if (!mRadio1Selected && mFormattedDailyTransferLimitFuture != null) {
			mTilAmount.setHint(String.format(mLblEnterAmount, mFormattedDailyTransferLimitFuture));
		}
	}

	/**
	 * Checks in order: empty, above the active limit, below one cent, above the available balance;
	 * the first failure wins and is shown through showErrorMessage, whose return is true only when
	 * every check passed.
	 */
	private boolean validateAmount(String amount) {

		String errorText = null;
		// if there is a euro sign, but nothing else
		if (amount.replaceAll("€", "").isEmpty()) {
			// then give error

			errorText = mErrInvalidAmount;
		} else {
			// Example with a limit of 1000: "1,500" parses to 1500.0 and fails the limit check;
			// text made only of signs becomes Double.MIN_VALUE and fails the one-cent check;
			// "1.2.3" throws and gets the generic message.
			try {

				// if any currency or grouping symbols exist strip them so we can convert to double
				double mAmount = amount.replaceAll("[€\\-+,]", "").isEmpty() ? Double.MIN_VALUE : Double.parseDouble(amount.replaceAll("[€\\-+,]", ""));
				// Needs a source account, which the review button's enabled state requires; a
				// balance that fails to parse also lands in the catch below.
				double mBalance = Double.parseDouble(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""));
				// Pay now compares with the standard limit and the future option with the
				// future-dated limit, and the message uses the matching template and formatted
				// limit.
				if (mAmount > (mRadio1Selected ? mDailyTransferLimitStandard : mDailyTransferLimitFuture)) {
					errorText = String.format(mRadio1Selected ? mErrAmountGreaterThanLimit : mErrAmountGreaterThanLimitFuture, (mRadio1Selected ? mFormattedDailyTransferLimitStandard : mFormattedDailyTransferLimitFuture));
				} else if (mAmount < 0.01) {
					errorText = mErrAmountGreaterThanZero;
				} else if (mAmount > mBalance && mRadio1Selected) {
					// The balance is checked only for pay now, not for future-dated payments.
					errorText = mErrAmountGreaterThanBalance;
				}
			} catch (NumberFormatException nfe1) {
				// if somehow we fail to parse the double, use a generic message
				errorText = mErrInvalidAmount;
			}

		}
		return showErrorMessage(errorText);
	}

	/**
	 * Resets both selections and the amount, relabels both buttons and returns to pay now; the
	 * scheduled radio refresh then clears the date text and hides the date field.
	 */
	private void clearForm() {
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
		mSelectedFirstPaymentDate = null;
		mRadio1Selected = true;
		updateAmountHint();
		scheduleRadioRefresh();
		updateReviewButtonState();

	}

	/**
	 * Enabled only with a source account, a payee and non-empty amount text, plus date text when
	 * the future option is active; the result is applied to the review button and all its
	 * children.
	 */
	private void updateReviewButtonState() {
		mReviewBtnEnabled = true;

		if (mSelectedFromAccount == null) {
			mReviewBtnEnabled = false;
		} else if (mSelectedToAccount == null) {
			mReviewBtnEnabled = false;
		} else if (mEtAmount.getText().toString().isEmpty()) {
			mReviewBtnEnabled = false;
		}

		if (!mRadio1Selected && mEtFutureDate.getText().length() <= 0) {
			mReviewBtnEnabled = false;
		}
		ViewUtils.setEnabledRecursively(mBtnRounded, mReviewBtnEnabled);
	}

	/**
	 * Requests the future-dated payment limit; its response reaches handleFutureDatedLimitResponse
	 * through the bus.
	 */
	private void trackBillPayStepStart() {
		TransferLimitsApi.loadFutureDatedPaymentLimits(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_bill_pay), getString(R.string.analytics_step1)), analyticsRequestCode);
	}

	/**
	 * Requests the bill and Visa transfer limits, starting the load chain that ends in
	 * onAccountSummaryListEvent.
	 */
	private void trackBillPayStepEnd() {
		TransferLimitsApi.loadTransferLimits(AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance().buildSourceAction(getString(R.string.analytics_bill_pay), getString(R.string.analytics_step1)), analyticsRequestCode);
	}

	/**
	 * Runs on both gaining and losing focus: strips euro signs, signs and commas, reformats to two
	 * decimals and writes the result back; an empty field is left untouched.
	 */
	private void formatAmountOnFocusChange(View view, boolean hasFocus) {

		// strip currency, sign and grouping symbols
		String amount = mEtAmount.getText().toString().replaceAll("[€\\-+,]", "");
		if (amount.length() >= 1) {
			amount = MoneyFormatter.formatTwoDecimals(amount);
			// if the string contains no digits, set it to 0.00

			if (amount.replaceAll("\\D+", "").length() == 0) {

				amount = "0.00";
			}

			// setText fires the amount TextWatcher, so its digit limits also apply to the
			// reformatted text.
			mEtAmount.setText(amount);
			updateReviewButtonState();
		}
	}

	/**
	 * Rechecks the review button when the date field loses focus.
	 */
	private void onFutureDateFocusChanged(View view, boolean hasFocus) {
		if (!hasFocus) {
			updateReviewButtonState();
		}
	}

	/**
	 * The date field takes no typing, so a tap that opens the picker is the only way to fill it.
	 */
	private void onFutureDateClicked(View view) {
		showDatePicker();
	}

	/**
	 * Only the dynamic link requested by reviewButtonClicked carries this code; its response
	 * unlocks the form and opens the review screen.
	 */
	@Subscribe
	public void onCreateDynamicLinkResponseEvent(CreateDynamicLinkResponseEvent createLinkEvent) {
		if (createLinkEvent.getRequestCode() == 2116) {
			setLoading(false);
			launchReviewConfirmation();
		}
	}

	/**
	 * Accepted only for the account request code while a load is running, so a repeated list event
	 * is ignored; it ends the loading chain, reveals the form and tries to preselect the source
	 * account.
	 */
	@Subscribe
	public void onAccountSummaryListEvent(AccountSummaryListEvent accountSummaryListEvent) {
		if (accountSummaryListEvent.getRequestCode() == accountRequestCode && mRequestInProgress) {
			mRequestInProgress = false;
			mProgressSpinner.setVisibility(View.GONE);
			mContainerContent.setVisibility(View.VISIBLE);
			mContainerRadio.setVisibility(View.VISIBLE);
			mContainerFooter.setVisibility(View.VISIBLE);
			mAccountSummaries = (ArrayList<AccountSummary>) accountSummaryListEvent.getAccountSummaries();
			preselectFromAccount();
		}
	}

	/**
	 * Tells the activity whether the failed request was one of the initial loads, limits or
	 * accounts, before the base handling runs, then clears every loading indicator and unlocks the
	 * form.
	 */
	@Override
	protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
		getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == analyticsRequestCode || event.getRequestCode() == accountRequestCode);
		super.handleApiErrorResponse(event);
		mProgressSpinner.setVisibility(View.GONE);
		setLoading(false);
		mRequestInProgress = false;
	}

	/**
	 * Future-dated limit response; handled by handleFutureDatedLimitResponse.
	 */
	@Subscribe
	public void onFutureDatedPaymentLimitInfoResponseEvent(FutureDatedPaymentLimitInfoResponseEvent futureDatedPaymentLimitInfoEvent) {
		handleFutureDatedLimitResponse(futureDatedPaymentLimitInfoEvent.getFutureDatedPaymentLimitInfoResponse());
	}


	/**
	 * Source account chosen through a bus event rather than an activity result; the review button
	 * is refreshed afterwards.
	 */
	@Subscribe
	public void onAccountSelected(AccountSelection accountSelection) {

		Logger.log(this, "Account Selected:" + accountSelection.getSelectedAccount().getName());
		mSelectedFromAccount = accountSelection.getSelectedAccount();
		updateFromAccountView();
		updateReviewButtonState();
	}

	/**
	 * An OK result carrying the clear-form flag resets the form and stops. Otherwise request code
	 * 10 returns a source account from SelectAccountActivity and 20 a payee from BillListActivity.
	 * The review button is refreshed for every other result, including cancellations.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(this, "onActivityResult");
		if (resultCode == Activity.RESULT_OK) {
			if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
				// the review screen asked for a fresh form
				clearForm();
				return;
			}

			if (requestCode == 10) {
				// A missing extra sets the source to null, and updateFromAccountView then leaves
				// the button labels as they were.
				mSelectedFromAccount = data.getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");

				updateFromAccountView();

			} else if (requestCode == 20) {
				mSelectedToAccount = data.getParcelableExtra(BillListActivity.EXTRA_SELECTED_ACCOUNT);

				if (mSelectedToAccount != null) {
					Logger.log(this, "Account Selected (BillTransferAccount):" + mSelectedToAccount.getName());
				}

				updateToAccountView();

				// Autoselect the 'from' account
				preselectFromAccount();
			}
		}
		updateReviewButtonState();
	}

	/**
	 * Closing the picker without choosing a date returns to pay now.
	 */
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		selectPayNowOption();
	}

	/**
	 * Payee chosen through a bus event; follows the same steps as the request-code-20 branch of
	 * onActivityResult.
	 */
	@Subscribe
	public void onPayeeSelected(BillTransferSelection billTransferSelection) {

		mSelectedToAccount = billTransferSelection.getBillTransferAccount();
		if (mSelectedToAccount != null) {
			Logger.log(this, "Account Selected (BillTransferAccount):" + mSelectedToAccount.getName());
		}
		updateToAccountView();
		// Autoselect the 'from' account
		preselectFromAccount();
		updateReviewButtonState();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_bill, container, false);
	}

	/**
	 * A picker the fragment manager restored after recreation is found by its tag and given this
	 * instance as listener again, so date and cancel callbacks reach the current fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity().getSupportFragmentManager().findFragmentByTag("datePicker") != null) {
			datePickerDialog = (DatePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag("datePicker");
			datePickerDialog.setOnDateSetListener(this);
			datePickerDialog.setOnCancelListener(this);
		}
		Analytics2.INSTANCE.logScreenView(getActivity(), Analytics2.ScreenName.BILL_PAYMENT, Analytics2.ScreenClass.PAYMENTS_AND_TRANSFERS);
	}

	/**
	 * Transfer limits response; handled by handleTransferLimitsResponse.
	 */
	@Subscribe
	public void onTransferLimitsResponseEvent(TransferLimitsResponseEvent transferLimitsEvent) {
		handleTransferLimitsResponse(transferLimitsEvent.getTransferLimitsResponse());

	}

	/**
	 * On a fresh start it reads at most one preselected account from the arguments, the source
	 * account taking precedence, and starts the limits load; after recreation it shows the form
	 * again from restored state. Listeners for both text fields are attached on every creation.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SwrveSDKBase.event(getString(R.string.swrve_event_bill_payment));
		mEtAmount.setOnFocusChangeListener((v, hasFocus) -> {
			formatAmountOnFocusChange(v, hasFocus);
		});

		if (savedInstanceState == null) {
			if (getArguments() != null) {
				if (getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT") != null) {
					mSelectedFromAccount = getArguments().getParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
					Logger.log(this, "onViewCreated: got from account");
				} else if (getArguments().getParcelable(PayBillActivity.EXTRA_TRANSFER_TO_ACCOUNT) != null) {

					mSelectedToAccount = getArguments().getParcelable(PayBillActivity.EXTRA_TRANSFER_TO_ACCOUNT);
					Logger.log(this, "onViewCreated: got to account");
				}
			}

			updateFromAccountView();
			updateToAccountView();
			trackBillPayStepEnd();
		} else {

			// only restore the form when the limits were loaded
			if (mDailyTransferLimitStandard > 0 || mDailyTransferLimitFuture > 0) {
				// Either limit above zero means a limits response was handled before recreation;
				// otherwise the form stays hidden and the loading flag decides the spinner.
				mContainerContent.setVisibility(View.VISIBLE);
				mContainerFooter.setVisibility(View.VISIBLE);
				mContainerRadio.setVisibility(View.VISIBLE);
				initDatePicker();
				updateFromAccountView();
				updateToAccountView();
				showErrorMessage(mErrorMessage);
			}
		}

		if (mSelectedToAccount == null) {
			// Tablet and phone use different default labels for the payee button.
			mBtnToAccount.setText1(getString(getPtsbActivity().isTablet() ? R.string.pay_bill_to : R.string.pay_bill_to_phone));
		}

		if (mRequestInProgress) {
			mProgressSpinner.setVisibility(View.VISIBLE);
		} else {
			mProgressSpinner.setVisibility(View.INVISIBLE);
		}

		// Keeps the amount to at most nine whole digits, commas ignored, and two decimals by
		// restoring the previous text when an edit goes past either.
		mEtAmount.addTextChangedListener(new TextWatcher() {
			// Text before the current edit, captured in beforeTextChanged.
			String previousText = "";
			// Set while restoring, because setText fires this watcher again and the restored text
			// must not be checked a second time.
			boolean isReverting = false;

			// the event that happens after text changes
			// here the review button state is refreshed
			@Override
			public void afterTextChanged(Editable s) {
				updateReviewButtonState();
			}

			// this event happens before the text changes
			// therefore, we keep a pointer to what it was before - this pointer is used when reverting
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// if we're not reverting
				if (!isReverting) {
					// split into whole and decimal parts
					String[] split = s.toString().split("[.]");
					if (split.length > 0) {

						// Example: "1,234,567,890" has ten whole digits once commas are removed,
						// so it is reverted; "123,456,789" is kept.
						if (split[0].replace(",", "").length() > 9) {
							// too many whole digits, revert to the previous text
							isReverting = true;
							mEtAmount.setText(previousText);
							// The cursor goes one place before the end of the restored text,
							// capped by the field length.
							mEtAmount.setSelection(Math.min(previousText.length() - 1, mEtAmount.length()));
							isReverting = false;
						}

						// Example: "12.345" has three decimals and is reverted; "12.34" is kept.
						if (split.length >= 2 && split[1].length() > 2) {
							isReverting = true;
							mEtAmount.setText(previousText);
							mEtAmount.setSelection(Math.min(previousText.length() - 1, mEtAmount.length()));
							isReverting = false;
						}
					}

				}
			}
		});

		mEtFutureDate.setOnFocusChangeListener((v, hasFocus) -> {
			onFutureDateFocusChanged(v, hasFocus);
		});
		mEtFutureDate.setOnClickListener(v -> {
			onFutureDateClicked(v);
		});
		// A null key listener makes the date field read-only for typing; its text changes only
		// through onDateSet, updateRadioButtons and clearForm.
		mEtFutureDate.setKeyListener(null);
		// Initial sync of radio visuals, review button and hint with the current or restored
		// state.
		scheduleRadioRefresh();
		updateReviewButtonState();
		updateAmountHint();
	}

	/**
	 * Ignored when its container is disabled, which updateRadioButtons does while the future
	 * option is active and setLoading does during submission; while a load runs the tap is tracked
	 * but then ignored.
	 */
	@OnClick
	public void radioContainerPayFutureClicked() {
		// when ui is disabled, do nothing
		if (!mRadioContainer2.isEnabled()) {
			return;
		}

		AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_radio_payfuturedate), getString(R.string.analytics_placement_centre));
		if (mRequestInProgress) {
			return;
		}

		String amount = mEtAmount.getText().toString();
		final double mAmount = amount.replaceAll("[€\\-+,]", "").isEmpty() ? Double.MIN_VALUE : Double.parseDouble(amount.replaceAll("[€\\-+,]", ""));
		if (mRadio1Selected) {
			// First use: the form switches to the future option and the limit is fetched;
			// handleFutureDatedLimitResponse then checks the amount and opens the picker.
			if (!mGotDailyTransferLimitFuture) {
				// fetch the limit for future dated
				mRequestInProgress = true;
				mProgressSpinner.setVisibility(View.VISIBLE);
				mRadio1Selected = false;
				scheduleRadioRefresh();
				trackBillPayStepStart();
			} else if (mAmount > mDailyTransferLimitFuture) {
				// Known limit exceeded: alert shown and the form stays on pay now.
				AlertErrorDialog.newInstanceWithCode(AlertErrorDialog.IconType.ALERT, getString(R.string.pay_bill_future_dated_limit_alert_header), String.format(mErrAmountGreaterThanLimitFuture, mFormattedDailyTransferLimitFuture), 0).show(getFragmentManager(), "alert_dialog");
			} else {
				showDatePicker();
				mRadio1Selected = false;
				scheduleRadioRefresh();
			}
		}

		// Runs on every path past the guards, so the hint follows whichever option is now active.
		updateAmountHint();
	}

	/**
	 * Ignored when the pay-now container is disabled, which updateRadioButtons does while pay now
	 * is already active.
	 */
	@OnClick
	public void radioContainerPayNowClicked() {
		// when ui is disabled, do nothing
		if (!mRadioContainer1.isEnabled()) {
			return;
		}

		AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_radio_paynow), getString(R.string.analytics_placement_centre));
		selectPayNowOption();
	}

	/**
	 * An invalid amount shows its message and nothing is sent. A valid form requests a dynamic
	 * link for the payee's IBAN and name and the amount, and locks the inputs until the response
	 * arrives.
	 */
	@OnClick
	public void reviewButtonClicked() {
		if (!mBtnRounded.isEnabled()) {
			return;
		}

		// show error msg if something's wrong
		if (!validateAmount(mEtAmount.getText().toString())) {
			return;
		}

		// The amount is stripped the same way as in validateAmount, so this parse only sees text
		// that already passed validation; the last argument must match the code checked in
		// onCreateDynamicLinkResponseEvent.
		DynamicLinkService.createDynamicLink(
			"MP-not-set",
			"MP-not-set",
			new CreateDynamicLinkRequest(
				Float.parseFloat(mEtAmount.getText().toString().replaceAll("[€\\-+,]", "")),
				null,
				mSelectedToAccount.getIban(),
				mSelectedToAccount.getName(),
				null
			),
			2116
		);
		setLoading(true);
	}

	/**
	 * Tablets show the account chooser as a dialog; phones open SelectAccountActivity with request
	 * code 10, whose result onActivityResult reads.
	 */
	@OnClick
	void fromAccountClicked() {
		if (!mBtnFromAccount.isEnabled()) {
			return;
		}

		Logger.log(this, "FromAccountClicked");
		if (getPtsbActivity().isTablet()) {


			SelectAccountFragment.newInstance(
				true,
				true,
				null,
				ie.calronia.ptsbandroid.ui.fragments.SelectAccountFragment.ServiceType.THIRD_PARTY_TRANSFER,
				null,
				null,
				mEmptyListFrom
			).show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");
		} else {
			Intent intent = new Intent(getContext(), SelectAccountActivity.class);
			// filter the accounts once a payee has been chosen
			if (mSelectedToAccount != null) {
				intent.putExtra("SelectAccountActivity.EXTRA_IS_SOURCE", true);
				intent.putExtra("SelectAccountActivity.EXTRA_SERVICE_TYPE", ie.calronia.ptsbandroid.ui.fragments.SelectAccountFragment.ServiceType.THIRD_PARTY_TRANSFER);
			}

			startActivityForResult(intent, 10);
		}
		AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_bill_pay), getString(R.string.analytics_from)), getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_bill));

	}

	/**
	 * Builds the date from the picked day with the current time of day, rejects it when it lies
	 * outside the picker bounds, and otherwise shows it with displayDateFormat.
	 */
	@Override
	public void onDateSet(DatePickerDialog dpd, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		mSelectedFirstPaymentDate = calendar.getTime();
		Logger.log(this, "onDateSet: mSelectedFirstPaymentDate=" + mSelectedFirstPaymentDate + ", mMaxFutureDate=" + mMaxFutureDate);
		// if the selected date is past the max, or earlier than the min,
		// clear it and fall back to paying now
		if (mSelectedFirstPaymentDate.after(mMaxFutureDate) || mSelectedFirstPaymentDate.before(mMinFutureDate)) {
			// The stored date is cleared afterwards by the radio refresh that selectPayNowOption
			// schedules, unless a load is running.
			mEtFutureDate.setText("");
			selectPayNowOption();
		} else {
			mEtFutureDate.setText(displayDateFormat.format(calendar.getTime()));
		}
		updateAmountHint();
		updateReviewButtonState();
	}

	/**
	 * Tablets show BillListFragment as a child dialog; phones open BillListActivity with request
	 * code 20, passing the source account number when one is chosen.
	 */
	@OnClick
	void toAccountClicked() {
		if (!mBtnToAccount.isEnabled()) {
			return;
		}

		Logger.log(this, "ToAccountClicked");
		if (getPtsbActivity().isTablet()) {

			BillListFragment billListFragment = new BillListFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean(BillListActivity.EXTRA_IS_CALLED_BY_TRANSFER, true);
			billListFragment.setArguments(bundle);
			billListFragment.show(getChildFragmentManager(), "Tablet_Select_To_Account");
		} else {
			Intent intent = new Intent(getContext(), BillListActivity.class);
			if (mSelectedFromAccount != null) {
				intent.putExtra(BillListActivity.EXTRA_SELECTED_ACCOUNT, mSelectedFromAccount.getAccountNumber());
			}
			intent.putExtra(BillListActivity.EXTRA_IS_CALLED_BY_TRANSFER, true);
			startActivityForResult(intent, 20);
		}
		AnalyticsTracker.getInstance().trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_bill_pay), getString(R.string.analytics_to)), getString(R.string.analytics_section_payments), getString(R.string.analytics_contenttype_payment), getString(R.string.analytics_categorylevel1_payment_bill));
	}

	/**
	 * Applies mRadio1Selected to the views: only the unselected option's container is enabled, so
	 * tapping the active option does nothing. Choosing pay now also clears the stored date and
	 * hides the date field.
	 */
	private void updateRadioButtons() {
		mRadioContainer1.setEnabled(!mRadio1Selected);
		mRadioContainer2.setEnabled(mRadio1Selected);
		if (mRadio1Selected) {
			mBtnRadioButton1.setBackgroundResource(R.drawable.ic_radio_button_selected);
			mBtnRadioButton2.setBackgroundResource(R.drawable.ic_radio_button_empty);
			mTvRadio1.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
			mTvRadio2.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
			mTvRadio2.setText(mLabelPayOnFutureDate);
			mSelectedFirstPaymentDate = null;
			mEtFutureDate.setText("");
			mEtFutureDate.setVisibility(View.INVISIBLE);
		} else {
			mBtnRadioButton1.setBackgroundResource(R.drawable.ic_radio_button_empty);
			mBtnRadioButton2.setBackgroundResource(R.drawable.ic_radio_button_selected);
			mTvRadio1.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
			mTvRadio2.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
			mTvRadio2.setText(mLabelPayingOn);
			mEtFutureDate.setVisibility(View.VISIBLE);
		}
		updateReviewButtonState();
	}

	/**
	 * Only a cancelled result acts: it reopens the picker and keeps the future option; any other
	 * result is ignored.
	 */
	public void handleDatePickerResult(int result) {

		if (result == Activity.RESULT_CANCELED) {
			updateAmountHint();
			showDatePicker();
			mRadio1Selected = false;
			scheduleRadioRefresh();
		}
	}
}
