package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ConsentInfoService;
import app.api.services.CreditApplicationService;
import app.api.services.LoginApi;
import app.bus.EventBus;

import icepick.State;

import ie.calronia.api.models.events.ConsentInfoErrorEvent;
import ie.calronia.api.models.events.ConsentInfoSuccessEvent;
import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.api.models.events.PpsnVerificationOutstandingEvent;
import ie.calronia.api.models.events.TermsAndConditionsResponseEvent;
import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.JwtValidator;
import ie.calronia.ptsbandroid.ui.activities.TermsAndConditionsActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaOnLoginPanEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What follows a successful login step 2, shared by the card login and the quick login: the
 * terms and conditions when the server asks for them, SCA when it sends a signed payload (its
 * JWT, then the consent info, then the PAN entry screen), the PPSN verification check for
 * customers with loan applications, and finally the calling activity.
 */
public abstract class LoginBaseFragment extends EventBusFragment {

    private static final int REQUEST_CODE_TERMS = 1;
    /** JWT check of the login's signed payload, the SCA request. */
    private static final int REQUEST_CODE_SCA_REQUIRED = 2200;
    /** JWT check of the consent info that carries the PAN digit positions. */
    private static final int REQUEST_CODE_CONSENT_INFO = 2119;
    private static final int REQUEST_CODE_PPSN_CHECK = 991;

    /**
     * Whether the PPSN verification check runs once the login is complete: only for customers
     * with loan applications.
     */
    @State
    protected boolean mPpsnVerificationCheckRequired;

    /** Ids of the SCA request, kept between its JWT check and the consent info. */
    @State
    String mMessageId;
    @State
    String mChannelId;
    @State
    String mFeatureId;
    @State
    String mCorrelationId;

    protected boolean mRequestInProgress;

    /**
     * @return the activity that asked for the login, opened once it is complete, or null
     */
    protected abstract String getCallingActivityName();

    /**
     * Leaves this login attempt after declined terms or a failed SCA, once the session is ended.
     */
    protected abstract void endLoginAttempt();

    /**
     * Otto finds only the subscribers a registered object's own class declares, so the shared ones
     * are in this listener, registered and unregistered with the fragment.
     */
    private final Object loginEventListener = new Object() {

        @Subscribe
        public void onTermsAndConditionsResponseEvent(TermsAndConditionsResponseEvent event) {
            mRequestInProgress = false;
            completeLogin();
        }

        @Subscribe
        public void onJwtValidityEvent(JwtValidityEvent event) {
            if (event.getRequestCode() != REQUEST_CODE_SCA_REQUIRED
                    && event.getRequestCode() != REQUEST_CODE_CONSENT_INFO) {
                return;
            }
            if (!event.getValidity()) {
                mActivity.runOnUiThread(LoginBaseFragment.this::showScaError);
                return;
            }
            try {
                JSONObject payload = event.getUnsignedPayload();
                if (event.getRequestCode() == REQUEST_CODE_SCA_REQUIRED) {
                    // The SCA request names the consent whose info holds the PAN digit positions.
                    mMessageId = payload.getString("MessageId");
                    mChannelId = payload.getString("ChannelId");
                    mFeatureId = payload.getString("FeatureId");
                    mCorrelationId = payload.getString("CorrelationId");
                    String deviceId = Settings.Secure.getString(requireContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    ConsentInfoService.requestConsentInfo(mMessageId, mChannelId, mFeatureId, null,
                            mCorrelationId, deviceId);
                } else {
                    // The PAN entry screen finishes the login and opens the calling activity.
                    payload.put("MessageId", mMessageId);
                    payload.put("ChannelId", mChannelId);
                    payload.put("FeatureId", mFeatureId);
                    Intent scaIntent = new Intent(mActivity, ScaOnLoginPanEntryActivity.class);
                    scaIntent.putExtra("sca_payload", payload.toString());
                    scaIntent.putExtra(ScaOnLoginPanEntryActivity.CORRELATION_ID_KEY, mCorrelationId);
                    scaIntent.putExtra(ScaOnLoginPanEntryActivity.CALLING_ACTIVITY_NAME_KEY,
                            getCallingActivityName());
                    scaIntent.putExtra(ScaOnLoginPanEntryActivity.PPSN_VERIFICATION_CHECK_REQUIRED_KEY,
                            mPpsnVerificationCheckRequired);
                    startActivity(scaIntent);
                    mActivity.finish();
                }
            } catch (JSONException e) {
                mActivity.runOnUiThread(LoginBaseFragment.this::showScaError);
            }
        }

        @Subscribe
        public void onConsentInfoSuccessEvent(ConsentInfoSuccessEvent event) {
            try {
                new JwtValidator(getContext(), event.getResponse().getJSONObject("Data").getString("signedPayload"))
                        .resetWithSecondaryId(REQUEST_CODE_CONSENT_INFO);
            } catch (JSONException e) {
                mActivity.runOnUiThread(LoginBaseFragment.this::showScaError);
            }
        }

        @Subscribe
        public void onConsentInfoErrorEvent(ConsentInfoErrorEvent event) {
            mActivity.runOnUiThread(LoginBaseFragment.this::showScaError);
        }

        /**
         * Handles every PpsnVerificationOutstandingEvent delivered while registered and navigates
         * afterwards, as the SCA PAN entry screen does after its own login.
         */
        @Subscribe
        public void onPpsnVerificationOutstandingEvent(PpsnVerificationOutstandingEvent event) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            if (event.isVerificationOutstanding() && event.getRequestCode() != PpsnVerificationOutstandingEvent.REQUEST_UNSUCCESSFUL
                    && event.getRequestCode() != PpsnVerificationOutstandingEvent.REQUEST_FAILED) {
                preferences.edit()
                        .putBoolean("displayPpsnVerificationAlert", true)
                        .putBoolean("ppsnVerificationActivity", true)
                        .apply();
            } else {
                preferences.edit()
                        .putInt("customization counter 2", 1)
                        .putBoolean("displayPpsnVerificationAlert", false)
                        .putBoolean("ppsnVerificationActivity", false)
                        .apply();
            }
            navigateToCallingActivity();
        }
    };

    @Override
    protected void registerWithEventBus() {
        super.registerWithEventBus();
        if (mBusEventListener != null) {
            EventBus.getBus().register(loginEventListener);
        }
    }

    @Override
    protected void unRegisterWithEventBus() {
        if (mBusEventListener != null) {
            EventBus.getBus().unregister(loginEventListener);
        }
        super.unRegisterWithEventBus();
    }

    /**
     * Shows the terms and conditions the server asks the customer to accept.
     */
    protected void showTermsAndConditions(String termsText) {
        Intent termsIntent = new Intent(mActivity, TermsAndConditionsActivity.class);
        termsIntent.putExtra(TermsAndConditionsActivity.EXTRA_TERMS_TEXT, termsText);
        startActivityForResult(termsIntent, REQUEST_CODE_TERMS);
    }

    /**
     * Accepted terms are confirmed to the server; declined terms end the session and this
     * attempt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TERMS) {
            if (resultCode == Activity.RESULT_OK) {
                mRequestInProgress = true;
                LoginApi.requestTermsAndConditions(
                        AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step2)),
                        AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_welcome_loggedin)),
                        new EmptyBodyRequest());
            } else {
                mActivity.logout();
                endLoginAttempt();
            }
        }
    }

    /**
     * A signed payload means the login needs SCA; it is checked as a JWT first.
     */
    protected void continueLogin(String signedPayload) {
        if (!TextUtils.isEmpty(signedPayload)) {
            new JwtValidator(getContext(), signedPayload).resetWithSecondaryId(REQUEST_CODE_SCA_REQUIRED);
        } else {
            completeLogin();
        }
    }

    private void completeLogin() {
        // The login is complete: the logged-in state is announced before leaving the login screen.
        EventBus.getBus().post(LoginApi.produceLoggedInStatusChangedEvent(true, 0));
        if (mPpsnVerificationCheckRequired) {
            CreditApplicationService.fetchPpsnVerificationOutstanding(
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step2)),
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_welcome_loggedin)),
                    REQUEST_CODE_PPSN_CHECK);
        } else {
            navigateToCallingActivity();
        }
    }

    /**
     * Opens the activity that asked for the login, if any, and closes the login screen.
     */
    protected void navigateToCallingActivity() {
        String callingActivity = getCallingActivityName();
        if (callingActivity != null && !callingActivity.isEmpty()) {
            try {
                startActivity(new Intent(mActivity, Class.forName(callingActivity)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        mActivity.finish();
    }

    /**
     * The SCA could not start: the session is ended and this attempt too.
     */
    protected void showScaError() {
        DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(),
                getString(R.string.psd2_error_alert_mag_title),
                getString(R.string.psd2_error_alert_mag_request_error_message),
                getString(R.string.ok), 0, tag);
        mActivity.logout();
        endLoginAttempt();
    }
}
