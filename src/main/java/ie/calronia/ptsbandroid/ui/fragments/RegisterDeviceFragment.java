/*
 * Registers this device when the view is created, but only if notifications are enabled; otherwise
 * it goes straight to DeviceRegisteredActivity. Registration results come back as Otto events.
 * Success opens the registered screen. An error is handled by its request code, then by an error
 * code read from a TargetApiException JSON body or a MAGServerException. Depending on that code it
 * retries, opens the signature-failure screen or shows a start-over dialog. Dialog choices come
 * back as SelectableIndex events, and every Intent started here carries callingActivityName before
 * the host activity is finished.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import com.ca.mas.core.error.MAGServerException;
import com.ca.mas.core.error.TargetApiException;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.DeviceRegistration;

import icepick.State;

import ie.calronia.api.models.events.MagRegisterDeviceErrorEvent;
import ie.calronia.api.models.events.MagRegisterDeviceSuccessEvent;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.ui.activities.DeviceAlmostRegisteredActivity;
import ie.calronia.ptsbandroid.ui.activities.DeviceRegisteredActivity;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.activities.LoginRegisterDeviceActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaSignatureVerificationFailedActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

import org.json.JSONObject;

public class RegisterDeviceFragment extends PtsbBaseFragment {
    /**
     * Saved and restored by Icepick across recreation, and passed as the "calling_activity_name"
     * extra to each screen this fragment opens.
     */
    @State String callingActivityName;

    private View rootView;

    /**
     * Static, so the count is shared by every instance of this fragment for the life of the
     * process. It is reset each time a new registration starts.
     */
    private static int retryCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_register_device_sms_login, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Check for notifications permissions
        if(NotificationManagerCompat.from(getContext()).areNotificationsEnabled()){

            //Register the device
            String deviceType = getPtsbActivity().isTablet() ? "tablet" : "mobile";
            // ANDROID_ID is the per-device identifier sent to the registration service; the same
            // lookup is repeated for each retry below.
            String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            // Reset before the first call so each new registration gets the full retry allowance
            // in onMagRegisterDeviceErrorEvent.
            retryCount = 0;

            // Call Device Registration
            DeviceRegistration
                    .registerDevice(getPtsbActivity().getUserCardNumber(),
                                    deviceType,
                                    deviceId,
                                    getPtsbActivity().getDefaultLocale(),
                                    189);

        } else {
            // With notifications disabled no registration call is made at all, and the user is
            // sent on to the registered screen.
            Intent intent = new Intent(mActivity, DeviceRegisteredActivity.class);
            intent.putExtra("calling_activity_name", callingActivityName);
            startActivity(intent);

            // Finishing the host activity keeps the user from navigating back into this
            // registration step.
            mActivity.finish();
        }
    }


    /**
     *
     * Event Methods
     *
     */

    @Subscribe
    public void onMagRegisterDeviceSuccessEvent(MagRegisterDeviceSuccessEvent event) {
        // Success needs no data from the event and only moves on to the registered screen.
        Intent intent = new Intent(mActivity, DeviceRegisteredActivity.class);
        intent.putExtra("calling_activity_name", callingActivityName);
        startActivity(intent);

        mActivity.finish();
    }

    @Subscribe
    public void onMagRegisterDeviceErrorEvent(MagRegisterDeviceErrorEvent event) {

        // The request-code-4 branch does not return, so the error parsing below still runs after it.
        // That can start a second navigation or dialog.
        if(event.getRequestCode() ==  3){
            // Request code 3 skips all error parsing and retries, so no dialog or retry can follow
            // this navigation.
            navigateToDeviceAlmostRegistered();
            return;
        } else if(event.getRequestCode() ==  4) {
            // Show relevant error alert
                DialogLauncher
                        .showAlertErrorDialog(
                                getActivity().getSupportFragmentManager(),
                                AlertErrorDialog.IconType.ALERT,
                                getString(R.string.psd2_error_alert_mag_title),
                                String.format(getString(R.string.mas_sdk_unexpected_error_alert_message), "Business 24", getString(R.string.mas_sdk_unexpected_error_alert_phone)),
                                3026,
                                getClass().getSimpleName());
            }

        Throwable error = event.getError();
        // Defaults used when the cause is neither exception type: errorCode 0 falls through to the
        // start-over dialog, and the two strings stay empty.
        int errorCode = 0;
        String headerTitle = "";
        String errorMessage = "";

        try {
            // If the event carries no error, the NullPointerException here is caught below and the
            // start-over dialog is shown.
            if (error.getCause() instanceof TargetApiException) {

                TargetApiException targetApiException = (TargetApiException) error.getCause();
                targetApiException.getResponse().getResponseCode();
                // The body is expected to look like
                // {"Data":{"HeaderTitle":...,"Errors":[{"Id":...,"Message":...}]}}; any missing
                // key throws a JSONException, which the catch turns into the start-over dialog.
                String data = targetApiException.getResponse().getBody().getContent().toString();
                JSONObject jsonData = new JSONObject(data);
                errorCode = jsonData.getJSONObject("Data").getJSONArray("Errors").getJSONObject(0).getInt("Id");
                headerTitle = jsonData.getJSONObject("Data").getString("HeaderTitle");
                errorMessage = jsonData.getJSONObject("Data").getJSONArray("Errors").getJSONObject(0).getString("Message");

            } else if (error.getCause() instanceof MAGServerException) {

                // A MAG server error supplies only a code, so headerTitle and errorMessage stay
                // empty on this path.
                errorCode = ((MAGServerException) error.getCause()).getErrorCode();

            }

            // Connectivity errors: retry the registration
            if (errorCode == 504 ||
                    errorCode == 500 ||
                    errorCode == 408) {
                // Try the register device call up to three times
                if (retryCount <  3) {
                    //Register the device
                    String deviceType = getPtsbActivity().isTablet() ? "tablet" : "mobile";
                    String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                    // Call Device Registration
                    DeviceRegistration
                            .registerDevice(getPtsbActivity().getUserCardNumber(),
                                    deviceType,
                                    deviceId,
                                    getPtsbActivity().getDefaultLocale(),
                                    189);

                    // Counted after the call is made, so the check above sees how many retries
                    // have been used so far.
                    retryCount++;
                }else {
                    // Retries are used up, so the user is told the device is almost registered
                    // instead of being shown an error.
                    navigateToDeviceAlmostRegistered();
                }
            } else if(errorCode == 8061){
                // Signature verification error received
                Intent intent = new Intent(mActivity, ScaSignatureVerificationFailedActivity.class);
                // The signature-failure screen gets the parsed header, message and id, so it can
                // show the server's own text.
                intent.putExtra("calling_activity_name", callingActivityName);

                intent.putExtra("HeaderTitle", headerTitle);
                intent.putExtra("Message", errorMessage);
                intent.putExtra("Id", errorCode);
                startActivity(intent);

                // Finishing the host activity removes the registration screen from the back stack.
                mActivity.finish();
            }else{
                // not sure what the error is, start over
                DialogLauncher.showActionCancelDialog(mActivity.getSupportFragmentManager(),
                        getString(R.string.psd2_error_alert_mag_title),
                        getString(R.string.psd2_error_alert_mag_sdk_error_message),
                        getString(R.string.alert_action_start_over),
                        getString(R.string.alert_action_not_now),
                        12,
                        tag);
            }
        } catch (Exception e) {
            // An unexpected exception occurred during registering the device with MAG
            // Display error alert to user
            DialogLauncher.showActionCancelDialog(mActivity.getSupportFragmentManager(),
                    getString(R.string.psd2_error_alert_mag_title),
                    getString(R.string.psd2_error_alert_mag_sdk_error_message),
                    getString(R.string.alert_action_start_over),
                    getString(R.string.alert_action_not_now),
                    12,
                    tag);
        }
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        // Index 12 is the code given to both start-over dialogs above, and 3026 is the code of the
        // request-code-4 alert. Index 11 opens login, and any other index logs the user out.
        switch (event.getIndex()) {
            case 11:
                navigateToLogin();
                break;
            case 12:
                navigateToLoginRegisterDevice();
                break;
            case 3026:
                PtsbBaseActivity.navigateToHomeScreen(mActivity);
                break;
            default:
                getPtsbActivity().logout();
                break;
        }
    }

    /**
     *
     * Public Methods
     *
     */

    public void setCallingActivityName(String callingActivityName) {
        // Needed before any navigation here, since each Intent copies this value into its
        // "calling_activity_name" extra.
        this.callingActivityName = callingActivityName;
    }

    /**
     * Opens the login screen with the calling activity name and finishes the host activity.
     */
    private void navigateToLogin(){
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("calling_activity_name", callingActivityName);
        startActivity(intent);

        mActivity.finish();
    }

    private void navigateToDeviceAlmostRegistered() {
        // Reached for request code 3 and when connectivity retries run out.
        Intent intent = new Intent(mActivity, DeviceAlmostRegisteredActivity.class);
        intent.putExtra("calling_activity_name", callingActivityName);
        startActivity(intent);

        mActivity.finish();
    }

    private void navigateToLoginRegisterDevice() {
        // Chosen when the user picks start over from the error dialog, so login and device
        // registration run again.
        Intent intent = new Intent(mActivity, LoginRegisterDeviceActivity.class);
        intent.putExtra("calling_activity_name", callingActivityName);
        startActivity(intent);

        mActivity.finish();
    }
}
