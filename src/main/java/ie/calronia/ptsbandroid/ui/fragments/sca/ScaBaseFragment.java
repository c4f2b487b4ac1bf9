/*
 * Drives an in-app strong customer authentication flow for subclasses, which supply the outcome
 * and loading handlers. An anonymous listener is created in onResume and dropped in onPause or
 * onDestroy, and it receives each event from the bus. A signed in-app SCA payload is checked
 * first, and its ids start a consent info request. The consent response payload is then checked,
 * and a valid one is shown as a consent dialog. Continue opens PAN entry with the stored
 * correlationId and reports its result, while Cancel sends a cancel request. Errors map HTTP
 * status codes to dialogs, some of which lead to logout or to the home screen.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ca.mas.core.error.TargetApiException;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ActionMovementsApi;
import app.api.services.ApiClient;
import app.api.services.ConsentInfoService;
import app.bus.EventBus;

import ie.calronia.api.models.events.CancelScaResponseEvent;
import ie.calronia.api.models.events.ConsentInfoErrorEvent;
import ie.calronia.api.models.events.ConsentInfoSuccessEvent;
import ie.calronia.api.models.events.InAppScaRequiredEvent;
import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.FlagStringHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.events.StringFlagHolder;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.JwtValidator;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaInAppPanEntryActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ScaBaseFragment extends PtsbBaseFragment {

    /**
     * Set from the CorrelationId of a valid 2200 payload just before the consent info request,
     * then passed to PAN entry, so startPanEntry relies on that branch having run first.
     */
    private String correlationId;
    /**
     * Holds the bus subscriber. Null means not registered, which lets onResume build a fresh one
     * and makes a repeated unregister do nothing.
     */
    private Object eventBusListener;

    /**
     * Called with true when PAN entry returns RESULT_PAN_VALIDATED, and with false when PAN entry
     * is cancelled or a CancelScaResponseEvent arrives.
     */
    protected abstract void handleScaOutcome(boolean success);

    /**
     * Switched on for logout and for the cancel request, and off when a consent error arrives or
     * the consent dialog is shown.
     */
    protected abstract void setLoading(boolean loading);

    /**
     * The payload is the unsigned JSON of the checked consent response; 1237 is the request code
     * onActivityResult matches.
     */
    private void startPanEntry(String jsonObject) {
        Intent scaIntent = new Intent(mActivity, ScaInAppPanEntryActivity.class);
        scaIntent.putExtra("sca_payload", jsonObject);
        scaIntent.putExtra("correlationId", correlationId);
        startActivityForResult(scaIntent, 1237);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code for this request reports nothing, so subclasses hear only about a
        // validated PAN or a cancel.
        if (requestCode == 1237) {
            if (resultCode == ScaInAppPanEntryActivity.RESULT_PAN_VALIDATED) {
                handleScaOutcome(true);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                handleScaOutcome(false);
            }
        }
    }

    private void logoutAndNavigateHome() {
        // Loading is switched on before logout and is not switched off in this path.
        setLoading(true);
        mActivity.logout();
        PtsbBaseActivity.navigateToHomeScreen(mActivity);
    }

    private void registerEventBus() {
        if (eventBusListener != null) {
            Logger.log(this, "listeners:: " + getClass().getName() + ", registered event bus");
            try {
                EventBus.getBus().register(eventBusListener);
            } catch (IllegalArgumentException e) {
                // Registration failures are ignored
            }
        }
    }

    protected void unregisterEventBus() {
        if (eventBusListener != null) {
            Logger.log(this, "listeners:: " + getClass().getName() + ", UNregistered event bus");
            EventBus.getBus().unregister(eventBusListener);
            // Clearing the field lets the next onResume create and register a new listener, and
            // makes the onDestroy call after onPause do nothing.
            eventBusListener = null;

            // The hook runs only when a listener was actually removed.
            onUnRegisteredWithEventBus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means events posted while the fragment is paused are not handled by
        // it.
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        // A new listener is built only when none exists; its @Subscribe methods receive events by
        // parameter type, and its private helpers let the lambdas reach fragment methods.
        if (eventBusListener == null) {
            eventBusListener = new Object() {

                private void stopLoading() {
                    setLoading(false);
                }

                private void showConsentInfo(JwtValidityEvent jwtValidityEvent) {
                    showConsentInfoDialog(jwtValidityEvent);
                }

                @Subscribe
                public void onCallAndLogoutEvent(StringFlagHolder flagHolder) {
                    // When the flag is set, the text is reposted as a FlagStringHolder; logout
                    // follows in every case.
                    if (flagHolder.getFlag()) {
                        EventBus.getBus().post(new FlagStringHolder(flagHolder.getText()));
                    }
                    logoutAndNavigateHome();
                }

                @Subscribe
                public void onCancelScaResponseEvent(CancelScaResponseEvent cancelScaResponseEvent) {
                    // Receives the reply to the cancel request sent from the consent dialog's
                    // Cancel button and reports failure.
                    handleScaOutcome(false);
                }

                @Subscribe
                public void onConsentInfoErrorEvent(ConsentInfoErrorEvent consentInfoErrorEvent) {
                    // Loading is switched off on the UI thread before any dialog is chosen.
                    getActivity().runOnUiThread(() -> stopLoading());

                    // Request code 12 shows a fixed alert with result code 3026, the index
                    // onIntResultEvent answers by going home without logout. Handling then goes on
                    // to the status-based dialog below as well.
                    if (consentInfoErrorEvent.getRequestCode() == 12) {
                        DialogLauncher.showAlertErrorDialog(getActivity().getSupportFragmentManager(),
                                AlertErrorDialog.IconType.ALERT,
                                getString(R.string.psd2_error_alert_mag_title),
                                String.format(getString(R.string.mas_sdk_unexpected_error_alert_message), "Business 24", getString(R.string.mas_sdk_unexpected_error_alert_phone)),
                                3026,
                                getClass().getSimpleName());
                    }

                    // These defaults make showErrorForStatus show its generic alert when the cause
                    // is not a TargetApiException.
                    int statusCode = 0;
                    String headerTitle = "";
                    String message = "";
                    if (consentInfoErrorEvent.getError().getCause() instanceof TargetApiException) {
                        TargetApiException targetApiException = ((TargetApiException) consentInfoErrorEvent.getError().getCause());
                        statusCode = targetApiException.getResponse().getResponseCode();

                        try {
                            // Expects a body like
                            // {"Data":{"HeaderTitle":"T","Errors":[{"Message":"M"}]}}. With status
                            // 401, that gives an alert titled T with text M and result code 997,
                            // which onIntResultEvent answers with logout. A missing key stops the
                            // parse, and any text not yet read stays empty.
                            String contentString = targetApiException.getResponse().getBody().getContent().toString();
                            JSONObject jObject = new JSONObject(contentString);
                            JSONObject errorObject = jObject.getJSONObject("Data").getJSONArray("Errors").getJSONObject(0);
                            headerTitle = jObject.getJSONObject("Data").getString("HeaderTitle");
                            message = errorObject.getString("Message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    showErrorForStatus(statusCode, headerTitle, message);
                }

                @Subscribe
                public void onConsentInfoSuccessEvent(ConsentInfoSuccessEvent consentInfoSuccessEvent) {
                    try {
                        // The signedPayload under Data is checked with code 2119, the code
                        // onJwtValidityEvent treats as the consent info check.
                        JSONObject object = consentInfoSuccessEvent.getResponse().getJSONObject("Data");
                        String payload = object.getString("signedPayload");

                        JwtValidator jwtValidator = new JwtValidator(getContext(), payload);
                        jwtValidator.resetWithSecondaryId(2119);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Subscribe
                public void onInAppScaRequiredEvent(InAppScaRequiredEvent inAppScaRequiredEvent) {
                    // Only code 2200 is acted on; its signed payload is checked under the same
                    // code that onJwtValidityEvent branches on.
                    if (inAppScaRequiredEvent.getRequestCode() == 2200) {
                        JwtValidator jwtValidator = new JwtValidator(getContext(), inAppScaRequiredEvent.getInAppScaRequiredResponse().getSignedPayload());
                        jwtValidator.resetWithSecondaryId(2200);
                    }
                }

                @Subscribe
                public void onIntResultEvent(SelectableIndex indexEvent) {
                    // 997 is the result code of the 401 alert and leads to logout; 3026 is the
                    // code of the request code 12 alert.
                    if (indexEvent.getIndex() == 997) {
                        logoutAndNavigateHome();
                    } else if (indexEvent.getIndex() == 3026) {
                        // Back to the home screen without logout
                        PtsbBaseActivity.navigateToHomeScreen(mActivity);
                    }
                }

                @Subscribe
                public void onJwtValidityEvent(JwtValidityEvent jwtValidityEvent) {

                    // 2200: in-app SCA payload checked; 2119: consent info payload checked
                    if (jwtValidityEvent.getRequestCode() == 2200) {
                        if (jwtValidityEvent.getValidity()) {
                            try {
                                JSONObject object = jwtValidityEvent.getUnsignedPayload();
                                // A missing key ends in JSONException, and then no consent request
                                // is sent. correlationId is stored before the request so that PAN
                                // entry can reuse it, and the device's ANDROID_ID is sent as user
                                // agent data.
                                String messageId = object.getString("MessageId");
                                String channelID = object.getString("ChannelId");
                                String featureId = object.getString("FeatureId");
                                correlationId = object.getString("CorrelationId");
                                String userAgentData = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                                ConsentInfoService.requestConsentInfo(messageId, channelID, featureId, null, correlationId, userAgentData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An invalid payload stops the flow with a dialer dialog carrying
                            // result code 999; the invalid consent payload below gets the same
                            // dialog.
                            String message = String.format(getString(R.string.sca_unexpected_error_alert_message), getString(R.string.account_type_O24), getString(R.string.phone_psd2_sca_o24_international));
                            DiallerDialog.newInstanceWithResultCode(getString(R.string.sca_unexpected_error_alert_title), message, getString(R.string.phone_psd2_sca_o24_international), null, null,
                                    999)
                                    .show(getActivity().getSupportFragmentManager(), getClass().getSimpleName());
                        }
                    }
                    if (jwtValidityEvent.getRequestCode() == 2119) {
                        if (jwtValidityEvent.getValidity()) {
                            // The consent dialog is built and shown on the UI thread.
                            getActivity().runOnUiThread(() -> showConsentInfo(jwtValidityEvent));
                        } else {
                            String message = String.format(getString(R.string.sca_unexpected_error_alert_message), getString(R.string.account_type_O24), getString(R.string.phone_psd2_sca_o24_international));
                            DiallerDialog.newInstanceWithResultCode(getString(R.string.sca_unexpected_error_alert_title), message, getString(R.string.phone_psd2_sca_o24_international), null, null,
                                    999)
                                    .show(getActivity().getSupportFragmentManager(), getClass().getSimpleName());
                        }
                    }
                }
            };
        }
        super.onResume();
        registerEventBus();
    }

    /**
     * Shows Message_Template from the checked payload in a dialog that only its buttons can close.
     * Continue passes the whole payload to PAN entry, and Cancel sends the cancel request. A
     * missing template skips both the dialog and the loading reset.
     */
    private void showConsentInfoDialog(JwtValidityEvent jwtValidityEvent) {
        try {
            JSONObject jsonObject = jwtValidityEvent.getUnsignedPayload();
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.in_app_sca_consent_info_title));
            String messageTemplate = jsonObject.getString("Message_Template");
            alert.setMessage(messageTemplate);
            alert.setPositiveButton(getString(R.string.in_app_sca_consent_info_continue), (dialog, which) -> onConsentContinue(jsonObject, dialog, which));
            alert.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onConsentCancel(dialog, which));
            alert.setCancelable(false);
            alert.create().show();
            setLoading(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showErrorForStatus(int statusCode, String headerTitle, String message) {
        // A 500 shows a dialer with an OK button and code 996, and a 403 shows a dialer with code
        // 999. A 401 shows an alert with code 997 and a 400 an alert with code 996. Any other
        // status, including the default 0, shows an alert with no texts and code 0.
        switch (statusCode) {
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                DiallerDialog.newInstanceWithResultCode(headerTitle, message, getString(R.string.phone_psd2_sca_o24_international), null, getString(R.string.ok), 996)
                        .show(getActivity().getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                DiallerDialog.newInstanceWithResultCode(headerTitle, message, getString(R.string.phone_psd2_sca_o24_international), null, null,
                        999)
                        .show(getActivity().getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                DialogLauncher.showAlertErrorDialog(getActivity().getSupportFragmentManager(), null, headerTitle
                        , message, 997, getClass().getSimpleName());
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                DialogLauncher.showAlertErrorDialog(getActivity().getSupportFragmentManager(), null, headerTitle
                        , message, 996, getClass().getSimpleName());
                break;
            default:
                DialogLauncher.showAlertErrorDialog(getActivity().getSupportFragmentManager(), null, null, null, 0, getClass().getSimpleName());
        }
    }

    private void onConsentContinue(JSONObject jsonObject, DialogInterface dialog, int which) {
        dialog.dismiss();
        startPanEntry(jsonObject.toString());
    }

    private void onConsentCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        resendConsentRequest();
    }

    private void resendConsentRequest() {
        // The current session id is used as authorization and the user id as account id, with
        // request id 0; loading is switched on after the request is sent.
        final String authorization = ApiClient.getSessionManager().getSessionId();
        final String accountId = ApiClient.getSessionManager().getUserId();
        final int requestId = 0;
        ActionMovementsApi.cancelSca(authorization, accountId, new EmptyBodyRequest(), requestId);
        setLoading(true);
    }
}
