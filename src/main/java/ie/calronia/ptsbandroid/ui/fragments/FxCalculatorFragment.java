/*
 * A calculator between euro and a foreign currency. The rate list is fetched with request code
 * 1313 and turned into CurrencyRate entries, with the first entry dropped. The rest fill two
 * pickers that share one adapter and one selected currency. A watcher on the amount field accepts
 * at most seven integer digits and two decimals, typed at the end, and each change runs
 * updateConversion. That method multiplies by the selling note rate when converting from euro and
 * divides by the buying note rate otherwise. The swap button flips mFromEuro and which side shows
 * the fixed euro label. A conversion is reported to analytics only after two seconds without a
 * newer one.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.FxCurrencyService;

import icepick.Icepick;
import icepick.State;

import ie.calronia.api.models.FxCurrency;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.FxCurrencyListEvent;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.models.CurrencyRate;
import ie.calronia.ptsbandroid.ui.activities.BranchLocatorMapActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

import java.util.ArrayList;

public class FxCalculatorFragment extends PtsbBaseFragment {

  /**
   * The amount the user types, whichever side is currently the source.
   */
  @BindView(R.id.editTextTo) EditText mEtFrom;
  /**
   * Null until the first list arrives. It is kept across recreation so that onViewCreated can
   * refill the pickers without a new request.
   */
  @State ArrayList<CurrencyRate> mFxCurrencyWrapperList;
  @BindView(R.id.buttonSwitchCurrencies) ImageButton mIbSwitchCurrencies;
  @BindView(R.id.linearLayoutFx) LinearLayout mLlFrom;
  @BindView(R.id.linearLayoutEuro) LinearLayout mLlTo;
  @BindView(R.id.progressBarFxCalculator) ProgressBar mProgressBar;
  @BindView(R.id.scrollViewTop) ScrollView mRootScrollView;
  @BindView(R.id.clickToSelectEditTextForeignToCurrency) ClickToSelectEditText<CurrencyRate> mSpFromForeignEditText;
  @BindView(R.id.clickToSelectEditTextForeignCurrency) ClickToSelectEditText<CurrencyRate> mSpToForeignEditText;
  @BindString(R.string.call_ptsb_now) String mStringCallPtsbNow;
  @BindString(R.string.fx_calculator_euro) String mStringEuro;
  @BindString(R.string.fx_calculator_exchange_rate) String mStringExchangeRate;
  @BindString(R.string.fx_calculator_from) String mStringFrom;
  @BindString(R.string.fx_calculator_last_updated) String mStringLastUpdated;
  @BindString(R.string.fx_calculator_ptsb_phone_number) String mStringPhoneNumber;
  @BindString(R.string.fx_calculator_to) String mStringTo;
  @BindView(R.id.textViewFixedFrom) TextView mTvFromEuro;
  @BindView(R.id.textViewRate) TextView mTvFxRateInfo;
  @BindView(R.id.textViewLastUpdate) TextView mTvFxUpdatedInfo;
  @BindView(R.id.textViewToSelectedValue) TextView mTvTo;
  @BindView(R.id.textViewFixedTo) TextView mTvToEuro;
  /**
   * True means euro is the source: the euro label is shown on top and the foreign picker below.
   */
  @State boolean mFromEuro = true;
  /**
   * Saved so that the one-time clearing of the default amount is not repeated after recreation.
   */
  @State boolean mFirstTimeValueClearDone = false;
  @State boolean mRequestInProgress = false;
  @State CurrencyRate mSelectedFxCurrencyWrapper = null;
  /**
   * The last accepted amount. The watcher writes it after formatting, and onViewCreated puts it
   * back into the field.
   */
  @State String mFromAmount = "1"; // Set default amount to 1
  /**
   * Used only to pick a currency when none is selected yet.
   */
  @State String mSelectedCurrencyCode = "GBP";

  /**
   * Milliseconds a conversion waits before the analytics task runs; trackConversion also uses it
   * to judge whether a report is still due.
   */
  private long debounceDelay = 2000;
  private long lastInputTime = 0;
  private Handler handler = new Handler();
  private Runnable conversionEventTask = () -> trackConversion();

  /**
   * Only the first gain of focus clears the field, so the default amount disappears once and later
   * focus keeps what the user typed.
   */
  private void clearFieldOnFocus(View v, boolean hasFocus) {
	if (hasFocus && !mFirstTimeValueClearDone) {
	  mFirstTimeValueClearDone = true;
	  mEtFrom.setText("");
	}
  }

  public static FxCalculatorFragment newInstance() {
	return new FxCalculatorFragment();
  }

  /**
   * Both pickers share one adapter and one selection. The preset code is matched ignoring case,
   * and if several entries match, the last one wins. If none does, nothing is selected until the
   * user picks a currency.
   */
  private void populateCurrencies() {
	ArrayAdapter<CurrencyRate> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mFxCurrencyWrapperList);
	mSpToForeignEditText.setAdapter(adapter);
	mSpFromForeignEditText.setAdapter(adapter);
	setItemListeners();

	// Find the preselected currency
	if (mSelectedFxCurrencyWrapper == null) {
	  // A selection restored from saved state is kept as it is; the preset code is only looked up
	  // when there is none.
	  for (CurrencyRate wrappedCurrency : mFxCurrencyWrapperList) {
		if (wrappedCurrency.getCurrencyCode().equalsIgnoreCase(mSelectedCurrencyCode)) {
		  mSelectedFxCurrencyWrapper = wrappedCurrency;
		}
	  }
	}

	if (mSelectedFxCurrencyWrapper != null) {
	  mSpToForeignEditText.setText(String.format("%s %s", mStringTo, mSelectedFxCurrencyWrapper.toString()));
	  mSpFromForeignEditText.setText(String.format("%s %s", mStringFrom, mSelectedFxCurrencyWrapper.toString()));
	}
	// The rate and result are drawn for the chosen currency before the content replaces the
	// spinner.
	updateConversion();
	mProgressBar.setVisibility(View.GONE);
	mRootScrollView.setVisibility(View.VISIBLE);
  }

  private void setItemListeners() {
	mSpFromForeignEditText.setOnItemSelectedListener((selectedItem, pos) -> onFromCurrencySelected(selectedItem, pos));
	mSpToForeignEditText.setOnItemSelectedListener((selectedItem, pos) -> onToCurrencySelected(selectedItem, pos));
  }

  private void setupTextWatcher() {
	mEtFrom.addTextChangedListener(new TextWatcher() {
	  // The text and cursor position captured just before each user edit, used to undo a rejected
	  // one.
	  String beforeChanged = "";
	  // Set while the watcher rewrites the field itself. setText fires the watcher again, and
	  // without this guard the rewrite would be validated and reformatted again.
	  boolean isRunning = false;
	  int prevCursorPos = 0;

	  private void appendDecimals() {
		isRunning = true;
		// Commas are stripped before reformatting, as they are before counting digits and before
		// parsing.
		String value = MoneyFormatter.formatFloorAmount(mEtFrom.getText().toString().replace(",", ""));
		mEtFrom.setText(value);
		mEtFrom.setSelection(mEtFrom.length());
		mFromAmount = value;
		isRunning = false;
	  }

	  private void restorePrevValue() {
		isRunning = true;
		mEtFrom.setText(beforeChanged);
		mEtFrom.setSelection(prevCursorPos);
		isRunning = false;
	  }

	  @Override public void afterTextChanged(Editable amount) {

		// Ignore any change if already processing
		if (isRunning) {
		  return;
		}

		String str = mEtFrom.getText().toString();

		// An edit that leaves the cursor anywhere but the end is undone, so only typing or
		// deleting at the end is accepted.
		if (mEtFrom.getSelectionStart() != str.length()) {
		  restorePrevValue();
		  updateConversion();
		  return;
		}

		// An empty field skips validation but still updates the result, which then uses 0.01.
		if (!str.isEmpty()) {
		  int returnValue = 1;

		  // At most 7 integer digits and 2 decimals are allowed
		  String[] splitArray = str.split("[.]");
		  // For example, "12345678.5" has eight integer digits and is rejected. "1,234.567" has
		  // four integer digits once commas are removed, but three decimals, so it is rejected
		  // too. "1234.56" passes. A lone "." splits into an empty array and so counts as valid.
		  if (splitArray.length > 0) {
			String moneyValue = splitArray[0].replace(",","");
			returnValue = moneyValue.length() > 7 ? 0 : 1;

			if (splitArray.length >= 2) {
			  returnValue = splitArray[1].length() > 2 ? 0 : returnValue;
			}
		  }

		  if (returnValue == 1) {
			// The amount is valid.
			appendDecimals();
		  } else {
			restorePrevValue();
		  }
		}

		// Runs after both accepted and undone edits, so the result always follows the field.
		updateConversion();
	  }

	  @Override
	  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (isRunning) {
		  return;
		}

		beforeChanged = s.toString();
		prevCursorPos = mEtFrom.getSelectionStart();
		// getSelectionStart gives -1 when the field has no selection, so the value is clamped to
		// keep the restored cursor in range.
		if (prevCursorPos < 0) {
		  prevCursorPos = 0;
		}
	  }

	  @Override
	  public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each text change cancels any pending analytics report; updateConversion then posts a
		// fresh one.
		handler.removeCallbacks(conversionEventTask);
	  }
	});

	mEtFrom.setOnFocusChangeListener((v, hasFocus) -> clearFieldOnFocus(v, hasFocus));

  }

  /**
   * Converts nothing until mSelectedFxCurrencyWrapper is set, because the rates are read from it.
   */
  private void updateConversion() {
	if (mSelectedFxCurrencyWrapper == null) {
	  return;
	}

	// The rate shown is the one used below: the selling rate when converting from euro, the buying
	// rate otherwise.
	mTvFxRateInfo.setText(String.format("%1$s %2$s", mStringExchangeRate,
	    mFromEuro ? mSelectedFxCurrencyWrapper.getSellingNoteRate() : mSelectedFxCurrencyWrapper.getBuyingNoteRate()));

	mTvFxUpdatedInfo.setText(String.format(mStringLastUpdated, mSelectedFxCurrencyWrapper.getDateUpdated(), mSelectedFxCurrencyWrapper.getTimeUpdated()));

	String value = mEtFrom.getText().toString().replace(",", "");

	// If value is empty, set it to a minimum of 0.01
	if (value.isEmpty()) {
	  value = "0.01";
	}

	double result = 0;
	try {
	  // For example, 100 from euro at a selling rate of 0.85 gives 85, and 100 of the foreign
	  // currency at a buying rate of 0.80 gives 125. A value that fails to parse leaves the result
	  // at 0.
	  result = mFromEuro ? Double.parseDouble(value) * mSelectedFxCurrencyWrapper.getSellingNoteRate()
	      : Double.parseDouble(value) / mSelectedFxCurrencyWrapper.getBuyingNoteRate();
	}
	catch (NumberFormatException nfe) {
	  // Smother invalid values typed in by user
	}

	// Formatted with six decimals first, then passed to MoneyFormatter to get two.
	value = MoneyFormatter.formatTwoDecimals(String.format("%f", result));
	mTvTo.setText(value);

	// setup event tracking on conversion
	lastInputTime = System.currentTimeMillis();
	// Every conversion posts another task. trackConversion drops the ones that run too soon after
	// a newer conversion.
	handler.postDelayed(conversionEventTask, debounceDelay);

  }

  private void requestCurrencyList() {
	mRequestInProgress = true;
	// onFxCurrencyListEvent and handleApiErrorResponse check for the same code 1313 to recognise
	// this request's reply.
	FxCurrencyService.fetchCurrencyList(1313);
  }

  private void trackConversion() {
	// Track analytics only if fragment is attached
	if (getContext() != null) {
	  // track analytics for conversion after debounce delay
	  if (System.currentTimeMillis() > lastInputTime + debounceDelay - 500) {
		SwrveSDKBase.event(getString(R.string.swrve_event_currency_converter_conversion));
	  }
	}
  }

  private void matchFromLayoutHeight() {
	// Gives the lower row a minimum height equal to the upper row's measured height.
	mLlTo.setMinimumHeight(mLlFrom.getHeight());
  }

  private void onFromCurrencySelected(CurrencyRate model, int position1) {
	mEtFrom.clearFocus();
	mTvToEuro.requestFocus();
	// Both pickers write the same field, so a choice on either side changes the one currency used
	// in both directions.
	mSelectedFxCurrencyWrapper = model;
	mSpToForeignEditText.setText(String.format("%s %s", mStringTo, mSelectedFxCurrencyWrapper.toString()));
	mSpFromForeignEditText.setText(String.format("%s %s", mStringFrom, mSelectedFxCurrencyWrapper.toString()));
	updateConversion();
  }

  private void onToCurrencySelected(CurrencyRate model, int position1) {
	mEtFrom.clearFocus();
	mTvToEuro.requestFocus();
	mSelectedFxCurrencyWrapper = model;
	mSpToForeignEditText.setText(String.format("%s %s", mStringTo, mSelectedFxCurrencyWrapper.toString()));
	mSpFromForeignEditText.setText(String.format("%s %s", mStringFrom, mSelectedFxCurrencyWrapper.toString()));
	updateConversion();
  }

  /**
   * Called when branchLocatorButton is clicked
   */
  @SuppressWarnings({ "UnusedParameters" })
  @OnClick(R.id.buttonBranchLocator)
  void branchLocatorButtonClicked() {
	mEtFrom.clearFocus();
	mTvToEuro.requestFocus();
	Intent intent = new Intent(getActivity(), BranchLocatorMapActivity.class);
	intent.putExtra("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME", getActivity().getClass().getName());
	startActivity(intent);
  }

  /**
   * Called when callNowButton is clicked
   */
  @SuppressWarnings({ "UnusedParameters" })
  @OnClick(R.id.buttonCallNow)
  void callNowButtonClicked() {
	mEtFrom.clearFocus();
	mTvToEuro.requestFocus();
	String title = mStringCallPtsbNow;
	String cannedText = "";
	String phoneNumber = mStringPhoneNumber;
	FragmentManager sfm = getActivity().getSupportFragmentManager();
	// The title and number come from string resources, and the body text is empty.
	DiallerDialog.newInstance(title, cannedText, phoneNumber, null, null).show(sfm, "call_now");
	SwrveSDKBase.event(getString(R.string.swrve_event_currency_converter_call));
  }

  @Override protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
	// Kill only if this is the originating request.
	getPtsbActivity().setKillOnNetworkError((event.getRequestCode() == 1313));

	// A failure of this fragment's own pending request is handled here: the flag is cleared and
	// the spinner hidden, without the base handling. Any other error, or one that arrives with no
	// request pending, goes to the base class.
	if (!mRequestInProgress || event.getRequestCode() != 1313) {
	  super.handleApiErrorResponse(event);
	} else {
	  mRequestInProgress = false;
	  mProgressBar.setVisibility(View.GONE);
	}
  }

  @SuppressWarnings({ "ConstantConditions" }) @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
	// State is restored before inflating and binding, so the @State fields already hold saved
	// values when onViewCreated reads them.
	Icepick.restoreInstanceState(this, savedInstanceState);

	View view = inflater.inflate(R.layout.fragment_fx_calculator, container, false);
	ButterKnife.bind(this, view);

	return view;
  }

  @Subscribe public void onFxCurrencyListEvent(FxCurrencyListEvent event) {
	if (mRequestInProgress && event.getRequestCode() == 1313) {
	  mRequestInProgress = false;
	  // An empty reply clears the pending flag but leaves the spinner showing and the pickers
	  // unfilled.
	  if (!event.getFxCurrencyList().fxCurrencyList.isEmpty()) {
		mFxCurrencyWrapperList = new ArrayList<>();
		for (FxCurrency fxCurrency : event.getFxCurrencyList().fxCurrencyList) {
		  mFxCurrencyWrapperList.add(CurrencyRate.fromFxCurrency(fxCurrency));
		}
		// The first converted entry is dropped, so five entries offer four. With a single entry
		// the pickers stay empty and no conversion is shown.
		mFxCurrencyWrapperList.remove(0);
		populateCurrencies();
	  }
	}
  }

  @Subscribe public void onIntResultEvent(SelectableIndex selectableIndex) {
	// On the network timeout notice, the pending request is abandoned and the screen is left
	// through back navigation.
	if (selectableIndex.getIndex() == PtsbBaseActivity.RESULT_NETWORK_TIMEOUT_NOTIFICATION) {
	  mRequestInProgress = false;
	  getActivity().onBackPressed();
	}
  }

  @Override public void onResume() {
	super.onResume();

	// track analytics here
	AnalyticsTracker.getInstance().trackFormPageView(getString(R.string.analytics_tools_fx_calc),
		getString(R.string.analytics_section_tools),
		getString(R.string.analytics_contenttype_tools), null, null);

  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

	SwrveSDKBase.event(getString(R.string.swrve_event_currency_converter));

	// Match the layout heights once the view has been laid out
	view.post(() -> matchFromLayoutHeight());

	// A saved list refills the pickers at once. Otherwise a request is sent, unless one is already
	// pending.
	if (mFxCurrencyWrapperList != null && !mFxCurrencyWrapperList.isEmpty()) {
	  populateCurrencies();
	} else if (!mRequestInProgress) {
	  requestCurrencyList();
	}

	mTvFromEuro.setText(String.format("%1$s %2$s", mStringFrom, mStringEuro));
	mTvToEuro.setText(String.format("%1$s %2$s", mStringTo, mStringEuro));
	String amount = MoneyFormatter.formatTwoDecimals(mFromAmount);
	// The saved amount is written before the watcher is attached, so the watcher does not validate
	// or reformat this text.
	mEtFrom.setText(amount);

	setupTextWatcher();

	// Visibility follows mFromEuro, so a swapped layout is kept after recreation.
	mTvFromEuro.setVisibility(mFromEuro ? View.VISIBLE : View.GONE);
	mSpFromForeignEditText.setVisibility(mFromEuro ? View.GONE : View.VISIBLE);
	mTvToEuro.setVisibility(mFromEuro ? View.GONE : View.VISIBLE);
	mSpToForeignEditText.setVisibility(mFromEuro ? View.VISIBLE : View.GONE);
  }

  @SuppressWarnings({ "UnusedParameters" })
  @OnClick(R.id.buttonSwitchCurrencies)
  void switchCurrenciesButtonClicked() {
	// Disabled until the rotation ends, so a second tap cannot start while the first is still
	// running.
	mIbSwitchCurrencies.setEnabled(false);
	mFromEuro = !mFromEuro;
	RotateAnimation rotAnim;
	ObjectAnimator toEuroFadeout, fromEuroFadein, toEuroFadeout2, fromEuroFadein2;
	// The rotation is chosen from the euro label's current visibility, not from mFromEuro, which
	// has just flipped. It turns 0 to 180 degrees, or 180 to 360 to return to the start.
	if (mTvFromEuro.getVisibility() == View.VISIBLE) {     // right now euro is on top
	  rotAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	  toEuroFadeout = ObjectAnimator.ofFloat(mTvFromEuro, "alpha", 1f, 0f);
	  fromEuroFadein = ObjectAnimator.ofFloat(mTvFromEuro, "alpha", 0f, 1f);
	  toEuroFadeout2 = ObjectAnimator.ofFloat(mTvFromEuro, "alpha", 1f, 0f);
	  fromEuroFadein2 = ObjectAnimator.ofFloat(mTvFromEuro, "alpha", 0f, 1f);
	} else {
	  rotAnim = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	  toEuroFadeout = ObjectAnimator.ofFloat(mTvFromEuro, "alpha", 0f, 1f);
	  fromEuroFadein = ObjectAnimator.ofFloat(mTvFromEuro, "alpha", 1f, 0f);
	  toEuroFadeout2 = ObjectAnimator.ofFloat(mTvFromEuro, "alpha", 0f, 1f);
	  fromEuroFadein2 = ObjectAnimator.ofFloat(mTvFromEuro, "alpha", 1f, 0f);
	}
	rotAnim.setDuration(200);
	// Keeps the icon at its end angle after the animation instead of letting it snap back.
	rotAnim.setFillAfter(true);
	rotAnim.setInterpolator(new LinearInterpolator());
	toEuroFadeout.setDuration(200);
	fromEuroFadein.setDuration(200);
	toEuroFadeout2.setDuration(200);
	fromEuroFadein2.setDuration(200);

	rotAnim.setAnimationListener(new Animation.AnimationListener() {
	  @Override public void onAnimationStart(Animation animation) {
	  }

	  @Override public void onAnimationEnd(Animation animation) {
		mIbSwitchCurrencies.setEnabled(true);
	  }

	  @Override public void onAnimationRepeat(Animation animation) {
	  }
	});

	mTvFromEuro.setVisibility(mFromEuro ? View.VISIBLE : View.GONE);
	mSpFromForeignEditText.setVisibility(mFromEuro ? View.GONE : View.VISIBLE);
	mTvToEuro.setVisibility(mFromEuro ? View.GONE : View.VISIBLE);
	mSpToForeignEditText.setVisibility(mFromEuro ? View.VISIBLE : View.GONE);

	mIbSwitchCurrencies.startAnimation(rotAnim);
	// Recomputed because the new direction uses the other rate.
	updateConversion();
  }
}
