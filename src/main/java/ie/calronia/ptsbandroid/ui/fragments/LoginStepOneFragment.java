package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.ApiClient;
import app.api.services.LoginApi;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.LoginStep1ResponseEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.requests.LoginStep1Request;
import ie.calronia.api.models.responses.LoginStep1Response;
import ie.calronia.ptsbandroid.BuildConfig;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.ViewUtils;

import java.util.Locale;

/**
 * First login step: the card number and password. A valid entry is sent as login step 1; when the
 * server asks for step 2, LoginStepTwoFragment takes over with the requested PAN digit positions
 * and this fragment stays on the back stack under its class-name tag.
 */
public class LoginStepOneFragment extends EventBusFragment {

    @BindView(R.id.AccountNumberField)
    EditText mEnterNumberEditText;

    @BindView(R.id.PasswordField)
    EditText mEnterPasswordEditText;

    @BindView(R.id.login_step_one_enter_24_layout)
    LinearLayout mEnterCardNumberLayout;

    @BindView(R.id.login_step_one_enter_password_layout)
    LinearLayout mEnterPasswordLayout;

    @BindView(R.id.login_step_one_main_layout)
    LinearLayout mMainLayout;

    @BindView(R.id.login_step_one_progress_layout)
    LinearLayout mProgressLayout;

    @BindView(R.id.ContinueButton)
    RelativeLayout mContinueButton;

    @BindView(R.id.scroll_container)
    ScrollView scrollContainer;

    @BindView(R.id.AccountNumberError)
    TextView mFindCardNumberTextView;

    @BindView(R.id.ForgottenPasswordLink)
    TextView mTvForgotPassword;

    @BindView(R.id.RegulatoryText)
    TextView mTvLegal;

    @BindView(R.id.PasswordError)
    TextView mTvPasswordError;

    @BindView(R.id.AccountNumberFieldSavedNumber)
    TextView mTvAccountNumberSaved;

    @BindString(R.string.swrve_event_ptsb_app_login_step1)
    String mSwrveLoginEvent;

    /**
     * Handed on to step two, which opens this activity once the login is complete.
     */
    @State
    String callingActivityName;

    /**
     * Set by the activity when step two failed; the password is cleared when this fragment
     * shows again.
     */
    @State
    boolean clearOnResume;

    @State
    boolean mShowCardNumberError;

    @State
    boolean mShowPasswordError;

    /**
     * True between sending step 1 and its answer, so a second tap sends nothing.
     */
    private boolean mRequestInProgress;

    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }

    public void setClearOnResume(boolean clearOnResume) {
        this.clearOnResume = clearOnResume;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_step_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The footer text is only set when the pre-launch checker data is available.
        if (getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo() != null) {
            mTvLegal.setText(getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo()
                    .getPreLaunchCheckerInfoDto().getLoginFooterText());
        }

        // A card number saved at device registration is filled in and shown above the field.
        String savedCardNumber = getPtsbActivity().getUserCardNumber();
        if (!TextUtils.isEmpty(savedCardNumber)) {
            if (savedInstanceState == null) {
                mEnterNumberEditText.setText(savedCardNumber);
            }
            mTvAccountNumberSaved.setText(savedCardNumber);
            mTvAccountNumberSaved.setVisibility(View.VISIBLE);
        } else {
            mTvAccountNumberSaved.setVisibility(View.GONE);
        }

        updateErrorVisibility(false);
        setLoading(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clearOnResume) {
            clearOnResume = false;
            mEnterPasswordEditText.setText("");
        }
    }

    /**
     * Bound to ContinueButton. Both fields are checked before anything is sent; each empty field
     * shows its own error.
     */
    @OnClick(R.id.ContinueButton)
    public void continueButtonClicked() {
        if (mRequestInProgress) {
            return;
        }
        String cardNumber = mEnterNumberEditText.getText().toString().trim();
        String password = mEnterPasswordEditText.getText().toString();

        mShowCardNumberError = cardNumber.isEmpty() || !TextUtils.isDigitsOnly(cardNumber);
        mShowPasswordError = password.isEmpty();
        updateErrorVisibility(true);
        if (mShowCardNumberError || mShowPasswordError) {
            return;
        }

        ViewUtils.hideKeyboard(getActivity());
        mRequestInProgress = true;
        setLoading(true);
        SwrveSDKBase.event(mSwrveLoginEvent);

        String release = Build.VERSION.RELEASE;
        LoginApi.requestLoginStep1(
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step1)),
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step2)),
                Build.MANUFACTURER + ' ' + Build.MODEL + "; Android " + release,
                Locale.getDefault().getDisplayLanguage(),
                getPtsbActivity().isTablet() ? "tablet" : "mobile",
                "Android " + release,
                getPtsbActivity().getDefaultLocale(),
                Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID),
                new LoginStep1Request(password, cardNumber, BuildConfig.FLAVOR));
    }

    /**
     * Bound to ForgottenPasswordLink: offers to call the business line, where the password is
     * reset.
     */
    @OnClick(R.id.ForgottenPasswordLink)
    public void forgotPasswordClicked() {
        String number = getString(R.string.forgot_password_dialog_phone_number_b24);
        DialogLauncher.showDiallerDialog(
                mActivity.getSupportFragmentManager(),
                getString(R.string.forgot_password_dialog_title),
                String.format(getString(R.string.forgot_password_dialog_message_31), number),
                number,
                null,
                null,
                tag);
    }

    /**
     * Step 2 requested: the session id from step 1 goes on the shared session, and step two gets
     * the credentials, the step token and the three digit positions.
     */
    @Subscribe
    public void onLoginStep1Response(LoginStep1ResponseEvent event) {
        mRequestInProgress = false;
        LoginStep1Response response = event.getLoginStep1Response();
        if (response != null && response.getLogOnResult() == LoginApi.LoginStatusCode.GOTO_STEP2) {
            ApiClient.getSessionManager().setSessionId(response.getSessionId());

            LoginStepTwoFragment stepTwoFragment = LoginStepTwoFragment.newInstance(
                    mEnterNumberEditText.getText().toString().trim(),
                    mEnterPasswordEditText.getText().toString(),
                    response.getToken(),
                    response.getPanDigit1(),
                    response.getPanDigit2(),
                    response.getPanDigit3(),
                    callingActivityName);
            getPtsbActivity().replaceFragment(stepTwoFragment, true, true);
            return;
        }

        setLoading(false);
        if (response != null && response.getLogOnResult() == LoginApi.LoginStatusCode.INVALID_CREDENTIALS) {
            // Wrong card number or password: the password is cleared and its error shown.
            mEnterPasswordEditText.setText("");
            mShowPasswordError = true;
            updateErrorVisibility(true);
        } else {
            DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(),
                    getString(R.string.alert_server_error_title),
                    getString(R.string.alert_server_error_message),
                    getString(R.string.ok), 0, tag);
        }
    }

    /**
     * The activity shows the error; the form is usable again and the password is cleared.
     */
    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        if (mRequestInProgress) {
            mRequestInProgress = false;
            mEnterPasswordEditText.setText("");
            setLoading(false);
        }
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        if (mRequestInProgress) {
            mRequestInProgress = false;
            setLoading(false);
        }
    }

    private void setLoading(boolean loading) {
        mMainLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        mProgressLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        mContinueButton.setEnabled(!loading);
    }

    /**
     * With animate, each error shown is shaken once, as on the other forms.
     */
    private void updateErrorVisibility(boolean animate) {
        mFindCardNumberTextView.setVisibility(mShowCardNumberError ? View.VISIBLE : View.GONE);
        mTvPasswordError.setVisibility(mShowPasswordError ? View.VISIBLE : View.GONE);
        if (animate && mShowCardNumberError) {
            mFindCardNumberTextView.startAnimation(
                    AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation));
        }
        if (animate && mShowPasswordError) {
            mTvPasswordError.startAnimation(
                    AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation));
        }
    }
}
