/*
 * Runs the two-step quick login. onViewCreated starts step 1 unless digit positions were restored.
 * The step 1 event stores the token, session and positions, and setupDigitFields shows the three
 * requested fields. digitWatcher moves the focus between those fields and gates the login button,
 * and loginClicked sends step 2 with the digits chosen by position. The step 2 event either opens
 * the session and routes onward or reports an error. Errors go through showError to restartLogin,
 * which asks for new positions. The inherited mRequestInProgress flag marks the one request in
 * flight and decides which error events this screen reacts to.
 */
package ie.calronia.ptsbandroid.ui.fragments.quicklogin;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.api.services.LoginApi;
import app.api.services.QuickLoginService;
import app.bus.EventBus;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.QuickLoginStep1ErrorEvent;
import ie.calronia.api.models.events.QuickLoginStep1ResponseEvent;
import ie.calronia.api.models.events.QuickLoginStep2ErrorEvent;
import ie.calronia.api.models.events.QuickLoginStep2ResponseEvent;
import ie.calronia.api.models.requests.QuickLoginStep1Request;
import ie.calronia.api.models.requests.QuickLoginStep2Request;
import ie.calronia.api.models.responses.QuickLoginStep1Response;
import ie.calronia.api.models.responses.QuickLoginStep2Response;
import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.LoginCreatePasswordActivity;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.MaskingPasswordTransformation;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.LoginBaseFragment;
import ie.calronia.ptsbandroid.ui.views.PanEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Login on a registered device: the card number saved at registration is sent as quick login
 * step 1, and the user enters the three PAN digits it asks for. A successful step 2 leads to
 * password creation when the customer has none, then through the terms and SCA when the server
 * asks for them, and finally to the calling activity.
 */
public class QuickLoginFragment extends LoginBaseFragment {

    @BindView(R.id.tv_open24_number)
    TextView open24Number;
    @BindView(R.id.pet_pan_digit_one)
    PanEditText panDigitOne;
    @BindView(R.id.pet_pan_digit_two)
    PanEditText panDigitTwo;
    @BindView(R.id.pet_pan_digit_three)
    PanEditText panDigitThree;
    @BindView(R.id.pet_pan_digit_four)
    PanEditText panDigitFour;
    @BindView(R.id.pet_pan_digit_five)
    PanEditText panDigitFive;
    @BindView(R.id.pet_pan_digit_six)
    PanEditText panDigitSix;
    @BindView(R.id.tv_pan_digit_1_label)
    TextView tvDigitOneLabel;
    @BindView(R.id.tv_pan_digit_2_label)
    TextView tvDigitTwoLabel;
    @BindView(R.id.tv_pan_digit_3_label)
    TextView tvDigitThreeLabel;
    @BindView(R.id.tv_pan_digit_4_label)
    TextView tvDigitFourLabel;
    @BindView(R.id.tv_pan_digit_5_label)
    TextView tvDigitFiveLabel;
    @BindView(R.id.tv_pan_digit_6_label)
    TextView tvDigitSixLabel;
    @BindView(R.id.tv_forgot_pan)
    TextView tvForgotPan;
    /**
     * The login button wrapper. Its enabled state is the login gate, and it takes the focus after
     * the last digit.
     */
    @BindView(R.id.rl_login_button)
    RelativeLayout tvLoginButtonWrapped;
    @BindView(R.id.tv_login_label)
    TextView tvLoginButtonLabel;
    @BindView(R.id.pb_progress_spinner)
    ProgressBar pbProgressSpinner;
    @BindView(R.id.quick_login_progress_layout)
    LinearLayout initialLoadingSpinner;
    @BindView(R.id.quick_login_main_layout)
    ConstraintLayout mMainLayout;

    /**
     * Set through setCallingActivityName; passed on to password creation and returned by
     * getCallingActivityName.
     */
    @State
    String callingActivityName;

    /** Step 1 answer: the token and session for step 2, and the 1-based digit positions. */
    @State
    String mToken;
    @State
    String mSessionId;
    /**
     * Non-null only once step 1 has answered. onViewCreated uses that to skip a new step 1 after
     * recreation, and restartLogin uses null to tell that step 1 failed.
     */
    @State
    int[] mDigitPositions;

    /**
     * All six fields in screen order, so a 1-based position p maps to index p - 1.
     */
    private final List<PanEditText> allDigitFields = new ArrayList<>();
    /** The three requested fields, in screen order. */
    private final List<PanEditText> enabledDigitFields = new ArrayList<>();

    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quick_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the last four characters of the saved number are shown, e.g. "12345678" gives
        // "5678".
        String cardNumber = getPtsbActivity().getUserCardNumber();
        // A null or shorter number leaves the label as the layout set it.
        if (cardNumber != null && cardNumber.length() >= 4) {
            open24Number.setText(String.format(getString(R.string.sca_pan_O24_number),
                    cardNumber.substring(cardNumber.length() - 4)));
        }

        // Cleared first because onViewCreated can run again with new views; otherwise the list
        // would keep the old fields.
        allDigitFields.clear();
        allDigitFields.add(panDigitOne);
        allDigitFields.add(panDigitTwo);
        allDigitFields.add(panDigitThree);
        allDigitFields.add(panDigitFour);
        allDigitFields.add(panDigitFive);
        allDigitFields.add(panDigitSix);

        // Restored positions skip the network call and only rebuild the fields.
        if (mDigitPositions == null) {
            requestStepOne();
        } else {
            setupDigitFields();
        }
    }

    /**
     * Bound to tv_forgot_pan: offers to call the business line about the card number.
     */
    @OnClick(R.id.tv_forgot_pan)
    public void forgotPanClicked() {
        // The same number fills the dialog message and the number to dial.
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

    /**
     * Bound to rl_login_button. Sends step 2 once the three requested digits are filled in, in
     * the order the server asked for them.
     */
    @OnClick(R.id.rl_login_button)
    public void loginClicked() {
        // Ignored while a request is running, before step 1 has answered, or until all three
        // requested fields hold one digit each.
        if (mRequestInProgress || mDigitPositions == null || !allDigitsValid()) {
            return;
        }
        ViewUtils.hideKeyboard(getActivity());
        mRequestInProgress = true;
        setLoading(true);

        String release = Build.VERSION.RELEASE;
        // The digits go in server order. Example: positions {2, 4, 5} send the texts of fields
        // two, four and five. The device details match those sent in step 1.
        QuickLoginService.loginStep2(new QuickLoginStep2Request(
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step2)),
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_welcome_loggedin)),
                Build.MANUFACTURER + ' ' + Build.MODEL + "; Android " + release,
                Locale.getDefault().getDisplayLanguage(),
                getPtsbActivity().isTablet() ? "tablet" : "mobile",
                "Android " + release,
                getPtsbActivity().getDefaultLocale(),
                Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID),
                getPtsbActivity().getUserCardNumber(),
                allDigitFields.get(mDigitPositions[0] - 1).getText().toString(),
                allDigitFields.get(mDigitPositions[1] - 1).getText().toString(),
                allDigitFields.get(mDigitPositions[2] - 1).getText().toString(),
                mToken,
                mSessionId));
    }

    @Subscribe
    public void onQuickLoginStep1Response(QuickLoginStep1ResponseEvent event) {
        // Cleared before the checks so that the error paths below can start a new request.
        mRequestInProgress = false;
        QuickLoginStep1Response response = event.getLoginStep1Response();
        if (response != null && response.getLogOnResult() == QuickLoginService.QuickLoginStep.GOTO_STEP2) {
            mToken = response.getToken();
            mSessionId = response.getSessionId();
            // The three requested positions, 1-based, in the order step 2 must send them.
            mDigitPositions = new int[]{response.getPanDigit1(), response.getPanDigit2(), response.getPanDigit3()};
            // UI work is posted to the main thread because the event may be delivered on another
            // thread.
            mActivity.runOnUiThread(this::setupDigitFields);
        } else {
            mActivity.runOnUiThread(this::showLoginError);
        }
    }

    @Subscribe
    public void onQuickLoginStep2Response(QuickLoginStep2ResponseEvent event) {
        mRequestInProgress = false;
        QuickLoginStep2Response response = event.getLoginStep2Response();
        // A null response gives a null result, which reaches the final error branch.
        QuickLoginService.QuickLoginStep result = response == null ? null : response.getLogOnResult();

        // Both outcomes open a session, because the terms step runs as a logged-in request.
        if (result == QuickLoginService.QuickLoginStep.LOGIN_SUCCESS
                || result == QuickLoginService.QuickLoginStep.TERMS_AND_CONDITIONS) {
            // From here on the other clients send this session with their requests.
            ApiClient.getSessionManager().setSessionId(mSessionId);
            ApiClient.getSessionManager().setAuthToken(response.getToken());
            ApiClient.getSessionManager().setUserId(getPtsbActivity().getUserCardNumber());
            // Any loan application, for example a count of 1, sets the flag; a count of 0 clears
            // it.
            mPpsnVerificationCheckRequired = response.getNumberOfLoanApplications() > 0;
        }

        if (result == QuickLoginService.QuickLoginStep.LOGIN_SUCCESS) {
            // Reached only on success, where response is known to be non-null.
            if (!response.getHasPassword()) {
                // First login on this device without a password: one is created first.
                EventBus.getBus().post(LoginApi.produceLoggedInStatusChangedEvent(true, 0));
                Intent createPasswordIntent = new Intent(mActivity, LoginCreatePasswordActivity.class);
                createPasswordIntent.putExtra("calling_activity_name", callingActivityName);
                startActivity(createPasswordIntent);
                mActivity.finish();
            } else {
                // The signed payload drives the further steps, ending at the calling activity.
                continueLogin(response.getSignedPayload());
            }
        } else if (result == QuickLoginService.QuickLoginStep.TERMS_AND_CONDITIONS) {
            showTermsAndConditions(response.getTermsAndConditionsContent());
        } else if (result == QuickLoginService.QuickLoginStep.INVALID_CREDENTIALS) {
            // The server ended this attempt: the digits are asked again, at new positions.
            mActivity.runOnUiThread(this::showInvalidDigitsError);
        } else {
            mActivity.runOnUiThread(this::showLoginError);
        }
    }

    /**
     * A failed step 1 leaves mDigitPositions null, so restartLogin stops the spinner instead of
     * retrying.
     */
    @Subscribe
    public void onQuickLoginStep1ErrorEvent(QuickLoginStep1ErrorEvent event) {
        mRequestInProgress = false;
        mActivity.runOnUiThread(this::showLoginError);
    }

    /**
     * After the dialog, restartLogin clears the digits and runs a new step 1.
     */
    @Subscribe
    public void onQuickLoginStep2ErrorEvent(QuickLoginStep2ErrorEvent event) {
        mRequestInProgress = false;
        mActivity.runOnUiThread(this::showLoginError);
    }

    /**
     * The activity shows the error. After step 2 the digits are cleared and a new step 1 asks for
     * fresh positions; a failed step 1 leaves the screen without digits to enter.
     */
    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        // Only errors that arrive while this screen's request is running restart the login; other
        // errors are left to the activity.
        if (mRequestInProgress) {
            mRequestInProgress = false;
            mActivity.runOnUiThread(this::restartLogin);
        }
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        if (mRequestInProgress) {
            mRequestInProgress = false;
            mActivity.runOnUiThread(this::restartLogin);
        }
    }

    /**
     * The spinner replaces the main layout until setupDigitFields or restartLogin swaps them back.
     */
    private void requestStepOne() {
        mRequestInProgress = true;
        initialLoadingSpinner.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.GONE);

        String release = Build.VERSION.RELEASE;
        QuickLoginService.loginStep1(new QuickLoginStep1Request(
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step1)),
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step2)),
                Build.MANUFACTURER + ' ' + Build.MODEL + "; Android " + release,
                Locale.getDefault().getDisplayLanguage(),
                getPtsbActivity().isTablet() ? "tablet" : "mobile",
                "Android " + release,
                getPtsbActivity().getDefaultLocale(),
                Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID),
                getPtsbActivity().getUserCardNumber()));
    }

    /**
     * Clears any digits and starts over with a new step 1. When step 1 itself failed it is not
     * asked again (it would fail the same way): the spinner stops and no digit can be entered.
     */
    private void restartLogin() {
        // Skipped once detached or when the views are not bound, since it touches views and may
        // start a request.
        if (!isAdded() || tvLoginButtonWrapped == null) {
            return;
        }
        // Only the requested fields were editable, so only they are cleared.
        for (PanEditText digit : enabledDigitFields) {
            digit.setText("");
        }
        setLoading(false);
        // Null means that step 1 never answered. The main layout is shown with login disabled, and
        // no field is enabled.
        if (mDigitPositions == null) {
            initialLoadingSpinner.setVisibility(View.GONE);
            mMainLayout.setVisibility(View.VISIBLE);
            tvLoginButtonWrapped.setEnabled(false);
            return;
        }
        // Nulled before the new step 1, so that if it fails the branch above stops the retries
        // instead of looping.
        mDigitPositions = null;
        requestStepOne();
    }

    private void showLoginError() {
        showError(R.string.alert_server_error_title, R.string.alert_server_error_message);
    }

    private void showInvalidDigitsError() {
        showError(R.string.quick_login_invalid_digits_title, R.string.quick_login_invalid_digits_message);
    }

    private void showError(int titleId, int messageId) {
        if (!isAdded()) {
            return;
        }
        // The dialog carries only an OK button; restarting does not wait for it to be dismissed.
        DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(),
                getString(titleId),
                getString(messageId),
                getString(R.string.ok), 0, tag);
        restartLogin();
    }

    @Override
    protected String getCallingActivityName() {
        return callingActivityName;
    }

    /**
     * Declined terms or a failed SCA close the login.
     */
    @Override
    protected void endLoginAttempt() {
        // Finishing the hosting activity ends this login.
        mActivity.finish();
    }

    /**
     * Shows the three requested fields, with their labels, and gives the first one the focus.
     */
    private void setupDigitFields() {
        // The guard covers a response that arrives after detach or before step 1 has answered.
        if (!isAdded() || mDigitPositions == null) {
            return;
        }
        initialLoadingSpinner.setVisibility(View.GONE);
        mMainLayout.setVisibility(View.VISIBLE);

        // Labels are indexed like allDigitFields, so labels[i] belongs to field i.
        TextView[] labels = {tvDigitOneLabel, tvDigitTwoLabel, tvDigitThreeLabel,
                tvDigitFourLabel, tvDigitFiveLabel, tvDigitSixLabel};
        enabledDigitFields.clear();
        for (int i = 0; i < allDigitFields.size(); i++) {
            PanEditText field = allDigitFields.get(i);
            boolean requested = false;
            // Example: positions {2, 4, 5} mark indexes 1, 3 and 4 as requested.
            for (int position : mDigitPositions) {
                requested |= position == i + 1;
            }
            if (requested) {
                field.applyShapePanStyle();
                labels[i].setVisibility(View.VISIBLE);
                enabledDigitFields.add(field);
                // Removed before it is added, so that repeated setup never attaches the watcher
                // twice.
                field.removeTextChangedListener(digitWatcher);
                field.addTextChangedListener(digitWatcher);
                // A field that already holds text, such as a restored digit, is masked; an empty
                // field shows plain input.
                field.setTransformationMethod(field.getText().toString().isEmpty() ? null
                        : new PasswordTransformationMethod());
            } else {
                field.applyHiddenDotStyle();
                labels[i].setVisibility(View.INVISIBLE);
            }
        }
        setLoading(false);
        // Set after setLoading, which enables the button unconditionally, so the gate reflects the
        // digits.
        tvLoginButtonWrapped.setEnabled(allDigitsValid());

        if (!enabledDigitFields.isEmpty()) {
            enabledDigitFields.get(0).requestFocus();
            // Posted so that the keyboard request runs after this method's visibility and focus
            // changes are handled.
            mMainLayout.post(() -> ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(enabledDigitFields.get(0), InputMethodManager.SHOW_IMPLICIT));
        }
    }

    /**
     * Only the requested fields are switched; the progress spinner replaces the button label.
     */
    private void setLoading(boolean loading) {
        pbProgressSpinner.setVisibility(loading ? View.VISIBLE : View.GONE);
        tvLoginButtonLabel.setVisibility(loading ? View.GONE : View.VISIBLE);
        // Passing false enables the button whatever the digits, so callers that need the gate set
        // it again afterwards.
        tvLoginButtonWrapped.setEnabled(!loading);
        tvForgotPan.setEnabled(!loading);
        for (PanEditText field : enabledDigitFields) {
            field.setEnabled(!loading);
        }
    }

    private boolean isDigitValid(String digit) {
        // Exactly one character from 0 to 9; an empty string or "12" fails.
        return digit.matches("\\d");
    }

    private boolean allDigitsValid() {
        // Fewer than three requested fields, as before step 1 answers, means login stays off.
        if (enabledDigitFields.size() != 3) {
            return false;
        }
        for (PanEditText field : enabledDigitFields) {
            if (!isDigitValid(field.getText().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A valid digit in the focused field moves the focus to the next requested field; after the
     * last the keyboard is hidden. Each digit is masked half a second after it is typed, an
     * emptied field is unmasked, and login is enabled only while all three hold a digit.
     */
    private final TextWatcher digitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // One watcher serves all three fields, so the field is found by matching its Editable.
            int index = -1;
            for (int i = 0; i < enabledDigitFields.size(); i++) {
                if (enabledDigitFields.get(i).getEditableText() == editable) {
                    index = i;
                }
            }
            // Text changes in a field that is not requested are ignored.
            if (index < 0) {
                return;
            }
            final PanEditText field = enabledDigitFields.get(index);
            if (editable.length() == 0) {
                field.setTransformationMethod(null);
            } else if (editable.length() == 1 && isDigitValid(editable.toString())) {
                // The focus moves only from the focused field, so text set in code on another
                // field does not move it.
                if (field.hasFocus()) {
                    field.clearFocus();
                    if (index + 1 < enabledDigitFields.size()) {
                        enabledDigitFields.get(index + 1).requestFocus();
                    } else {
                        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(field.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        tvLoginButtonWrapped.requestFocus();
                    }
                }
                // A single 500 ms countdown; only onFinish acts.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Skipped if the field is already masked, or if the text is no longer a
                        // single digit by then.
                        if (!(field.getTransformationMethod() instanceof PasswordTransformationMethod)
                                && isDigitValid(editable.toString())) {
                            field.setTransformationMethod(new MaskingPasswordTransformation());
                        }
                    }
                }.start();
            }
            // Also checks mRequestInProgress, so typing during a request does not re-enable login.
            tvLoginButtonWrapped.setEnabled(!mRequestInProgress && allDigitsValid());
        }
    };
}
