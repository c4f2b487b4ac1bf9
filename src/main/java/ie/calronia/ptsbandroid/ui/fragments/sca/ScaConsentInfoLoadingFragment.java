/*
 * Verifies a signed payload from the fragment arguments, fetches consent information for it,
 * verifies the signed response, and then opens the authenticate screen. Each verification step
 * creates a JwtValidator and waits for a JwtValidityEvent on the event bus. Request code 1 is
 * treated as the result for the original payload, and code 2 as the result for the consent
 * response. Five identifiers are taken from the first payload into static fields and added to the
 * second before it is passed on. Failures lead to an error screen, an info dialog, or the
 * signature-failure screen, depending on the server's error code.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ca.mas.core.clientcredentials.ClientCredentialsServerException;
import com.ca.mas.core.error.MAGServerException;
import com.ca.mas.core.error.TargetApiException;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import icepick.State;

import app.api.services.ConsentInfoService;
import ie.calronia.api.models.events.ConsentInfoErrorEvent;
import ie.calronia.api.models.events.ConsentInfoSuccessEvent;
import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.ptsbandroid.base.view.PtsbSpinner;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.JwtValidator;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaAuthenticateActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaAuthenticationErrorActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaSignatureVerificationFailedActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaConsentInfoLoadingFragment extends PtsbBaseFragment {

    @BindView(R.id.LoadingSpinner) PtsbSpinner loadingSpinner;

    /**
     * Forwarded as "calling_activity_name" to each later screen except the 7412/7413 error screen.
     */
    @State String callingActivityName;

    private String signedPayload;
    /**
     * Replaced on every verification. The latest validator is the one kept.
     */
    private JwtValidator verifier;
    /**
     * Set only in onActivityResult, so that the onResume which follows does not start a second
     * verification.
     */
    private boolean verificationStartedFromResult;
    /**
     * These are static, so they hold the identifiers from the code-1 step until the code-2 step
     * adds them back. They are shared by all instances.
     */
    private static String messageId = "";
    private static String channelId = "";
    private static String featureId = "";
    private static String consentType = "";
    private static String correlationId = "";

    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The argument holds the token checked by startVerification. It is read here so that
        // onResume already has it.
        signedPayload = args.getString("signedPayload");

        return inflater.inflate(R.layout.fragment_sca_consent_info_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume except one following a retry already started in onActivityResult,
        // so returning to this screen starts a fresh check of the original signed payload.
        if (verificationStartedFromResult) {
            verificationStartedFromResult = false;
        } else {
            startVerification();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 1 is the error screen started for result in this class.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startVerification();
                // The flag is set after the call. It only needs to be in place before the onResume
                // that follows.
                verificationStartedFromResult = true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mActivity.finish();
                mActivity.logout();
            }
        }
    }

    @Subscribe
    public void onConsentInfoErrorEvent(ConsentInfoErrorEvent event) {
        Throwable t = event.getError();
        int serverErrorCode = 0;
        String headerTitle = "";
        String message = "";

        // Request code 12 shows an alert with dialog id 3026. There is no return after that
        // switch, so the server code below is still examined and may launch a screen as well.
        switch (event.getRequestCode()) {
            case 12:
                DialogLauncher.showAlertErrorDialog(getActivity().getSupportFragmentManager(), AlertErrorDialog.IconType.ALERT,
                        getString(R.string.psd2_error_alert_mag_title), String.format(getString(R.string.mas_sdk_unexpected_error_alert_message), "Business 24", getString(R.string.mas_sdk_unexpected_error_alert_phone)),
                        3026, this.getClass().getSimpleName());
                break;
        }

        // The cause of the error decides where serverErrorCode comes from. Any other cause leaves
        // it at 0, which leads to the default branch.
        if (t.getCause() instanceof TargetApiException) {

            TargetApiException targetApiException = (TargetApiException) t.getCause();
            try {

                // The response body is read as Data.Errors[0].Id, Data.HeaderTitle and
                // Data.Errors[0].Message, in that order. If a later key is missing, the id is
                // already set but the header and message stay empty.
                JSONObject jsonObject = new JSONObject(targetApiException.getResponse().getBody().getContent().toString());
                serverErrorCode = jsonObject.getJSONObject("Data").getJSONArray("Errors")
                        .getJSONObject(0).getInt("Id");

                headerTitle = jsonObject.getJSONObject("Data").getString("HeaderTitle");
                message = jsonObject.getJSONObject("Data").getJSONArray("Errors")
                        .getJSONObject(0).getString("Message");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (t.getCause() instanceof MAGServerException) {
            MAGServerException magServerException = (MAGServerException) t.getCause();
            // For these two exception types the HTTP status becomes the code. For example, a 500
            // goes to the default branch.
            serverErrorCode = magServerException.getStatus();
        } else if (t.getCause() instanceof ClientCredentialsServerException) {
            ClientCredentialsServerException clientCredentialsServerException =
                    (ClientCredentialsServerException) t.getCause();
            serverErrorCode = clientCredentialsServerException.getStatus();
        }

        switch (serverErrorCode) {
            case 7410:
            case 7411:
                // Codes 7410 and 7411 show the server message in an info dialog with id 3. Through
                // onDialogResult, that id later logs the user out.
                DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), getString(R.string.psd2_error_alert_mag_title),
                        message, getString(R.string.ok), 3, tag);
                break;
            case 7412:
            case 7413:
                Intent startScaAuthenticationErrorActivityIntent = new Intent(mActivity, ScaAuthenticationErrorActivity.class);
                startScaAuthenticationErrorActivityIntent.putExtra("HeaderTitle", headerTitle);
                startScaAuthenticationErrorActivityIntent.putExtra("Message", message);
                startScaAuthenticationErrorActivityIntent.putExtra("Id", serverErrorCode);
                // No calling activity name is sent here. Request 1 brings the result back to
                // onActivityResult.
                startActivityForResult(startScaAuthenticationErrorActivityIntent, 1);
                break;
            case 8061:
                Intent startScaSignatureVerificationFailedActivityIntent = new Intent(mActivity, ScaSignatureVerificationFailedActivity.class);
                startScaSignatureVerificationFailedActivityIntent.putExtra("calling_activity_name", callingActivityName);
                startScaSignatureVerificationFailedActivityIntent.putExtra("HeaderTitle", headerTitle);
                startScaSignatureVerificationFailedActivityIntent.putExtra("Message", message);
                startScaSignatureVerificationFailedActivityIntent.putExtra("Id", serverErrorCode);
                // The signature-failure screen replaces this one and is not started for result, so
                // no retry path returns here.
                startActivity(startScaSignatureVerificationFailedActivityIntent);
                mActivity.finish();
                break;
            default:
                Intent startScaAuthenticationErrorActivityIntent1 = new Intent(mActivity, ScaAuthenticationErrorActivity.class);
                startScaAuthenticationErrorActivityIntent1.putExtra("calling_activity_name", callingActivityName);
                startScaAuthenticationErrorActivityIntent1.putExtra("HeaderTitle", headerTitle);
                startScaAuthenticationErrorActivityIntent1.putExtra("Message", message);
                startScaAuthenticationErrorActivityIntent1.putExtra("Id", serverErrorCode);
                startActivityForResult(startScaAuthenticationErrorActivityIntent1, 1);
                break;
        }
    }

    @Subscribe
    public void onConsentInfoSuccessEvent(ConsentInfoSuccessEvent event) {
        try {
            // The consent response's Data.signedPayload is verified with id 2. A parsing failure
            // is only printed, and the screen keeps waiting.
            verifier = new JwtValidator(getContext(), event.getResponse().getJSONObject("Data").getString("signedPayload"));
            verifier.resetWithSecondaryId(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onJwtValidityEvent(JwtValidityEvent event) {
        if (event.getValidity()) {
            if (event.getRequestCode() == 1) {
                try {
                    JSONObject jsonObject = event.getUnsignedPayload();
                    // getString throws if any of the five keys is missing. The consent request is
                    // then skipped.
                    messageId = jsonObject.getString("MessageId");
                    channelId = jsonObject.getString("ChannelId");
                    featureId = jsonObject.getString("FeatureId");
                    consentType = jsonObject.getString("ConsentType");
                    correlationId = jsonObject.getString("CorrelationId");

                    // The device's ANDROID_ID is sent along with the five identifiers.
                    String deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    ConsentInfoService.requestConsentInfo(messageId, channelId, featureId, consentType, correlationId, deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (event.getRequestCode() == 2) {
                try {
                    JSONObject jsonObject = event.getUnsignedPayload();
                    // The identifiers from the first payload are added to the verified consent
                    // payload, so that ScaAuthenticateFragment receives both sets of data.
                    jsonObject.put("MessageId", messageId);
                    jsonObject.put("ChannelId", channelId);
                    jsonObject.put("FeatureId", featureId);
                    jsonObject.put("ConsentType", consentType);
                    jsonObject.put("CorrelationId", correlationId);

                    Intent startScaAuthenticationActivityIntent = new Intent(mActivity, ScaAuthenticateActivity.class);
                    startScaAuthenticationActivityIntent.putExtra("calling_activity_name", callingActivityName);
                    // CLEAR_TOP removes activities above an existing ScaAuthenticateActivity in
                    // the task, and this activity is also finished.
                    startScaAuthenticationActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startScaAuthenticationActivityIntent.putExtra("sca_payload", jsonObject.toString());
                    startActivity(startScaAuthenticationActivityIntent);
                    mActivity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed verification at either step opens the generic error screen with no header,
            // message or id. Its result returns through request 1.
            Intent startScaAuthenticationErrorActivityIntent1 = new Intent(mActivity, ScaAuthenticationErrorActivity.class);
            startScaAuthenticationErrorActivityIntent1.putExtra("calling_activity_name", callingActivityName);
            startActivityForResult(startScaAuthenticationErrorActivityIntent1, 1);
        }
    }

    @Subscribe
    public void onDialogResult(SelectableIndex index) {
        // Only 3026, the id of the request-12 alert, goes to the home screen. Any other index,
        // including the info dialog's 3, logs out and finishes.
        if (index.getIndex() != 3026) {
            mActivity.logout();
            mActivity.finish();
        } else {
            PtsbBaseActivity.navigateToHomeScreen(mActivity);
        }
    }

    /**
     * The validator is rebuilt from the original argument each time. Retries therefore start over
     * with the same payload, not with the consent response.
     */
    private void startVerification() {
        verifier = new JwtValidator(getContext(), signedPayload);
        verifier.resetWithSecondaryId(1);
    }
}
