/*
 * Collects the three card-number digits that login step 1 asked for and sends them, with the
 * step-one card number, password and token, as login step 2. newInstance stores those values in
 * the fragment arguments: onViewCreated reads them to label the fields, and loginButtonClicked
 * reads them to build the request. The answer arrives on the event bus. Success and terms are
 * handed to inherited handlers, while rejected credentials and API errors pop back to step one
 * after telling the activity through OnErrorReceivedListener. The inherited mRequestInProgress
 * flag gates both sending and the error handlers, and the fragment also watches its own fields to
 * move focus and mask each digit.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ca.mas.foundation.MASDevice;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.ApiClient;
import app.api.services.LoginApi;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.LoginStep2ResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.requests.LoginStep2Request;
import ie.calronia.api.models.responses.LoginStep2Response;
import ie.calronia.ptsbandroid.BuildConfig;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.LoggedInBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.LoginRegisterDeviceActivity;

import java.util.Locale;

/**
 * Second login step: three digits of the card's PAN at the positions step 1 asked for. A
 * successful login goes on through the terms and conditions when the server asks for them, and
 * through SCA when it sends a signed payload, before the calling activity is opened.
 */
public class LoginStepTwoFragment extends LoginBaseFragment implements TextWatcher {

    /**
     * Told when this step failed, so step one clears the password when it shows again.
     */
    public interface OnErrorReceivedListener {
        /**
         * Called by returnToStepOne, just before the back stack is popped, and only when the
         * hosting activity implements this interface.
         */
        void onErrorReceived();
    }

    /**
     * Keys for the values newInstance stores. They are read back from the arguments when needed
     * rather than copied into fields, so they survive fragment recreation along with the
     * arguments.
     */
    private static final String ARG_CARD_NUMBER = "LoginStepTwoFragment.cardNumber";
    private static final String ARG_PASSWORD = "LoginStepTwoFragment.password";
    private static final String ARG_TOKEN = "LoginStepTwoFragment.token";
    private static final String ARG_DIGIT_ONE = "LoginStepTwoFragment.digitOne";
    private static final String ARG_DIGIT_TWO = "LoginStepTwoFragment.digitTwo";
    private static final String ARG_DIGIT_THREE = "LoginStepTwoFragment.digitThree";
    private static final String ARG_CALLING_ACTIVITY = "LoginStepTwoFragment.callingActivity";

    /**
     * Each field holds one digit; afterTextChanged finds which field changed by comparing Editable
     * references in fieldOf.
     */
    @BindView(R.id.PANDigitOneField)
    EditText mDigitOneEditText;
    @BindView(R.id.PANDigitTwoField)
    EditText mDigitTwoEditText;
    @BindView(R.id.PANDigitThreeField)
    EditText mDigitThreeEditText;
    @BindView(R.id.login_step_two_main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.LoginButton)
    RelativeLayout mLoginButtonWrapped;
    @BindView(R.id.scroll_container)
    ScrollView scrollContainer;
    @BindView(R.id.PANDigitOneError)
    TextView mDigitOneErrorTextView;
    @BindView(R.id.PANDigitTwoError)
    TextView mDigitTwoErrorTextView;
    @BindView(R.id.PANDigitThreeError)
    TextView mDigitThreeErrorTextView;
    @BindView(R.id.PANDigitOneText)
    TextView mDigitOneTextView;
    @BindView(R.id.PANDigitTwoText)
    TextView mDigitTwoTextView;
    @BindView(R.id.PANDigitThreeText)
    TextView mDigitThreeTextView;
    @BindView(R.id.RegulatoryText)
    TextView mTvLegal;

    /**
     * The step-2 event is sent on every valid tap, the completion event only on LOGIN_SUCCESS and
     * not on the terms path.
     */
    @BindString(R.string.swrve_event_ptsb_app_post_login)
    String mSwrveLoginEventStep2;
    @BindString(R.string.swrve_event_ptsb_app_loggedin)
    String mSwrveLoginEventComplete;

    /**
     * Saved with instance state so that the updateErrorVisibility call in onViewCreated shows the
     * same errors again after recreation.
     */
    @State
    boolean mShowDigitOneError;
    @State
    boolean mShowDigitTwoError;
    @State
    boolean mShowDigitThreeError;

    /**
     * Positions arrive as ints from the step 1 response; for example 2, 5 and 9 give one label per
     * position, in the order passed.
     */
    public static LoginStepTwoFragment newInstance(String cardNumber, String password, String token,
                                                   int digitOne, int digitTwo, int digitThree,
                                                   String callingActivityName) {
        Bundle args = new Bundle();
        args.putString(ARG_CARD_NUMBER, cardNumber);
        args.putString(ARG_PASSWORD, password);
        args.putString(ARG_TOKEN, token);
        args.putInt(ARG_DIGIT_ONE, digitOne);
        args.putInt(ARG_DIGIT_TWO, digitTwo);
        args.putInt(ARG_DIGIT_THREE, digitThree);
        args.putString(ARG_CALLING_ACTIVITY, callingActivityName);
        LoginStepTwoFragment fragment = new LoginStepTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_step_two, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each label fills login_step_two_digit with the requested position, e.g. 4 gives the
        // fourth digit.
        mDigitOneTextView.setText(String.format(getString(R.string.login_step_two_digit),
                getArguments().getInt(ARG_DIGIT_ONE)));
        mDigitTwoTextView.setText(String.format(getString(R.string.login_step_two_digit),
                getArguments().getInt(ARG_DIGIT_TWO)));
        mDigitThreeTextView.setText(String.format(getString(R.string.login_step_two_digit),
                getArguments().getInt(ARG_DIGIT_THREE)));

        // Without pre-launch data the footer keeps whatever the layout sets.
        if (getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo() != null) {
            mTvLegal.setText(getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo()
                    .getPreLaunchCheckerInfoDto().getLoginFooterText());
        }

        // Posted so the watchers are added after the fields' saved text is restored; restored
        // text then does not move the focus. A field already holding text starts masked.
        for (EditText digit : new EditText[]{mDigitOneEditText, mDigitTwoEditText, mDigitThreeEditText}) {
            digit.post(() -> {
                digit.addTextChangedListener(this);
                digit.setTransformationMethod(digit.getText().toString().isEmpty() ? null
                        : new PasswordTransformationMethod());
            });
        }

        // Focus is requested at once, but the keyboard request is posted so it runs once the view
        // is attached; SHOW_IMPLICIT lets the system decline it.
        mDigitOneEditText.requestFocus();
        view.post(() -> ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(mDigitOneEditText, InputMethodManager.SHOW_IMPLICIT));

        // On a fresh instance all three flags are false, so this hides every error; after
        // recreation it shows the saved ones.
        updateErrorVisibility();
        // Starts with the progress bar hidden and the fields and button enabled.
        setLoading(false);
    }

    /**
     * Home goes back to step one, whose password is cleared for a fresh start.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToStepOne();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound to LoginButton. All three fields are checked, so every bad field shows its error at
     * once.
     */
    @OnClick(R.id.LoginButton)
    public void loginButtonClicked() {
        // Ignores taps while a request is pending; each of the three response handlers clears the
        // flag.
        if (mRequestInProgress) {
            return;
        }
        // All three flags are set before any return, so every bad field is marked at once; for
        // example "7", "" and "12" mark fields two and three.
        mShowDigitOneError = !isDigitValid(mDigitOneEditText.getText().toString());
        mShowDigitTwoError = !isDigitValid(mDigitTwoEditText.getText().toString());
        mShowDigitThreeError = !isDigitValid(mDigitThreeEditText.getText().toString());
        updateErrorVisibility();
        if (mShowDigitOneError || mShowDigitTwoError || mShowDigitThreeError) {
            return;
        }

        ViewUtils.hideKeyboard(getActivity());
        // The flag and loading state are set before the request goes out, so a tap during the call
        // is ignored and the fields are disabled.
        mRequestInProgress = true;
        setLoading(true);
        SwrveSDKBase.event(mSwrveLoginEventStep2);

        // The card number, password and token come from the arguments set by step one; only the
        // three digits are read from this screen.
        Bundle args = getArguments();
        String release = Build.VERSION.RELEASE;
        LoginApi.requestLoginStep2(
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step2)),
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_welcome_loggedin)),
                Locale.getDefault().getDisplayLanguage(),
                getPtsbActivity().isTablet() ? "tablet" : "mobile",
                "Android " + release,
                getPtsbActivity().getDefaultLocale(),
                Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID),
                new LoginStep2Request(
                        args.getString(ARG_PASSWORD),
                        args.getString(ARG_CARD_NUMBER),
                        mDigitOneEditText.getText().toString(),
                        mDigitTwoEditText.getText().toString(),
                        mDigitThreeEditText.getText().toString(),
                        args.getString(ARG_TOKEN),
                        BuildConfig.FLAVOR));
    }

    /**
     * Bound to ForgottenPanLink: offers to call the business line about the card number.
     */
    @OnClick(R.id.ForgottenPanLink)
    public void forgotPasswordClicked() {
        // The same string is shown in the message through String.format and passed on as the
        // number to dial.
        String number = getString(R.string.forgot_pan_dialog_phone_number_b24);
        DialogLauncher.showDiallerDialog(
                mActivity.getSupportFragmentManager(),
                getString(R.string.forgot_pan_dialog_title),
                String.format(getString(R.string.forgot_pan_dialog_message), number),
                number,
                null,
                null,
                tag);
    }

    @Subscribe
    public void onLoginStep2Response(LoginStep2ResponseEvent event) {
        // Cleared first so that every branch below, including the server-error dialog, allows
        // another attempt.
        mRequestInProgress = false;
        LoginStep2Response response = event.getLoginStep2Response();
        // A null response gives a null result, which matches none of the codes and falls through
        // to the server-error dialog.
        LoginApi.LoginStatusCode result = response == null ? null : response.getLogOnResult();

        // Success stores the card number as the session user id and sets the PPSN check only when
        // one or more loan applications are reported. The signed payload goes to continueLogin,
        // and the progress bar stays showing.
        if (result == LoginApi.LoginStatusCode.LOGIN_SUCCESS) {
            ApiClient.getSessionManager().setUserId(getArguments().getString(ARG_CARD_NUMBER));
            SwrveSDKBase.event(mSwrveLoginEventComplete);
            mPpsnVerificationCheckRequired = response.getNumberOfLoanApplications() > 0;
            continueLogin(response.getSignedPayload());
        } else if (result == LoginApi.LoginStatusCode.TERMS_AND_CONDITIONS) {
            ApiClient.getSessionManager().setUserId(getArguments().getString(ARG_CARD_NUMBER));
            mPpsnVerificationCheckRequired = response.getNumberOfLoanApplications() > 0;
            showTermsAndConditions(response.getTermsAndConditionsContent());
        } else if (result == LoginApi.LoginStatusCode.INVALID_CREDENTIALS) {
            // Rejected digits send the user back to step one instead of marking fields here.
            returnToStepOne();
        } else {
            // Only this branch restores the form; the success and terms paths keep the progress
            // state.
            setLoading(false);
            DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(),
                    getString(R.string.alert_server_error_title),
                    getString(R.string.alert_server_error_message),
                    getString(R.string.ok), 0, tag);
        }
    }

    /**
     * A rejected step 2 (or terms confirmation) ends this attempt: the activity shows the error and step one is shown
     * again with its password cleared.
     */
    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        // Acts only while this fragment's request is pending, so an error from any other call
        // leaves the screen as it is.
        if (mRequestInProgress) {
            mRequestInProgress = false;
            returnToStepOne();
        }
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        // The entered digits and the step-one token are kept, so the same digits can be sent
        // again.
        if (mRequestInProgress) {
            mRequestInProgress = false;
            setLoading(false);
        }
    }

    /**
     * Opens the activity that asked for the login, if any, and closes the login screen, which
     * returns to the screen below it otherwise. A device not yet registered with the gateway is
     * registered first; the registration's last screen then opens the calling activity.
     */
    @Override
    protected void navigateToCallingActivity() {
        if (MASDevice.getCurrentDevice().isRegistered()) {
            super.navigateToCallingActivity();
            return;
        }
        // The calling activity name is passed to registration under CALLING_ACTIVITY_NAME;
        // finishing this activity removes the login screen from the task.
        Intent registerIntent = new Intent(mActivity, LoginRegisterDeviceActivity.class);
        registerIntent.putExtra(LoggedInBaseActivity.CALLING_ACTIVITY_NAME, getCallingActivityName());
        startActivity(registerIntent);
        mActivity.finish();
    }

    @Override
    protected String getCallingActivityName() {
        // Returns null when step one was given no calling activity name.
        return getArguments().getString(ARG_CALLING_ACTIVITY);
    }

    @Override
    protected void endLoginAttempt() {
        // Base-class hook; here ending an attempt always means the error callback and a pop back
        // to step one.
        returnToStepOne();
    }

    private void returnToStepOne() {
        // The listener is told before popBackStack, which runs asynchronously, so step one is
        // flagged to clear its password before it resumes.
        if (getActivity() instanceof OnErrorReceivedListener) {
            ((OnErrorReceivedListener) getActivity()).onErrorReceived();
        }
        getParentFragmentManager().popBackStack();
    }

    /**
     * The SCA could not start: the session is ended and the user goes back to step one.
     */
    @Override
    protected void showScaError() {
        // Re-enables the form before the inherited handling runs.
        setLoading(false);
        super.showScaError();
    }

    private void setLoading(boolean loading) {
        // The form stays visible; the fields and the button are disabled instead of hidden.
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mLoginButtonWrapped.setEnabled(!loading);
        mDigitOneEditText.setEnabled(!loading);
        mDigitTwoEditText.setEnabled(!loading);
        mDigitThreeEditText.setEnabled(!loading);
    }

    private boolean isDigitValid(String digit) {
        // The whole string must be a single character 0-9; "" and "12" both fail.
        return digit.matches("\\d");
    }

    private void updateErrorVisibility() {
        showError(mDigitOneErrorTextView, mShowDigitOneError);
        showError(mDigitTwoErrorTextView, mShowDigitTwoError);
        showError(mDigitThreeErrorTextView, mShowDigitThreeError);
    }

    private void showError(TextView errorView, boolean show) {
        if (show) {
            errorView.setVisibility(View.VISIBLE);
            // Every shown error shakes on each call, including the call from onViewCreated after
            // recreation.
            errorView.startAnimation(AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                    R.anim.error_animation));
        } else {
            // INVISIBLE rather than GONE keeps the error's space, so the layout does not shift
            // when it appears.
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only afterTextChanged is needed; this and onTextChanged do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A valid digit typed into the focused field moves the focus on; after the third the
     * keyboard is hidden. Each digit is masked half a second after it is typed, and an emptied
     * field is unmasked so the next digit shows briefly.
     */
    @Override
    public void afterTextChanged(final Editable editable) {
        // One watcher serves all three fields, so the Editable is mapped back to its field; null
        // means the views are gone.
        final EditText field = fieldOf(editable);
        if (field == null) {
            return;
        }
        if (editable.length() == 0) {
            // Clearing the mask lets the next digit show until its own timer masks it.
            field.setTransformationMethod(null);
            return;
        }
        // Text longer than one character or a non-digit neither moves focus nor starts a timer.
        if (editable.length() != 1 || !isDigitValid(editable.toString())) {
            return;
        }
        // Only the focused field advances, so text set into an unfocused field does not move the
        // focus.
        if (field.hasFocus()) {
            field.clearFocus();
            if (field == mDigitOneEditText) {
                mDigitTwoEditText.requestFocus();
            } else if (field == mDigitTwoEditText) {
                mDigitThreeEditText.requestFocus();
            } else {
                ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(field.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Focus moves to the main layout so that no field stays focused after the third
                // digit.
                mMainLayout.requestFocus();
            }
        }
        // A single 500 ms timer: onTick is empty and only onFinish matters.
        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The view may be gone by now; only a field still holding its digit is masked.
                if (mDigitOneEditText != null && fieldOf(editable) == field
                        && !(field.getTransformationMethod() instanceof PasswordTransformationMethod)
                        && isDigitValid(editable.toString())) {
                    field.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        }.start();
    }

    private EditText fieldOf(Editable editable) {
        // A null first field is taken as the view being gone; no field matches then, which stops
        // the watcher and the timer.
        if (mDigitOneEditText == null) {
            return null;
        }
        // Compares references: getEditableText returns the field's own Editable, the same object
        // the watcher receives.
        if (editable == mDigitOneEditText.getEditableText()) {
            return mDigitOneEditText;
        } else if (editable == mDigitTwoEditText.getEditableText()) {
            return mDigitTwoEditText;
        } else if (editable == mDigitThreeEditText.getEditableText()) {
            return mDigitThreeEditText;
        }
        return null;
    }
}
