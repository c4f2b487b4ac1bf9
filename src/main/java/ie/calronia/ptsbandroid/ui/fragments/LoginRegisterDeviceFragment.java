/*
 * Runs the device-registration step after login. On resume it checks that the customer has a
 * mobile number, and the continue button requests the customer's linked cards. Results come back
 * as bus events. The signed card payload is checked through JwtValidator. If there is more than
 * one linked account, a card selection screen opens; otherwise a one-time SMS password is
 * requested, and a good reply opens the SMS confirmation screen. Failure paths open the
 * signature-verification-failed screen and finish the host activity. Every screen started here
 * receives callingActivityName. Selected API validation errors appear as dialogs.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.api.services.LinkedCardsApi;
import app.api.services.OtpService;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.api.models.events.LinkedB24CardsErrorEvent;
import ie.calronia.api.models.events.LinkedB24CardsEvent;
import ie.calronia.api.models.events.SMSOneTimePasswordEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.JwtValidator;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceDisplayLinkedCardsActivity;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceSmsConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaSignatureVerificationFailedActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRegisterDeviceFragment extends EventBusFragment {

    @BindView(R.id.ContinueRegisterButton)
    RelativeLayout mContinueRegisterButton;

    @State
    String callingActivityName;

    @BindView(R.id.LoginRegisterDeviceText)
    TextView mLoginRegisterDeviceText;

    /**
     * Set in onResume. It is empty when there is no mobile number, which makes the continue button
     * do nothing.
     */
    private String mobileNumber;
    @BindView(R.id.progress_bar)
    ConstraintProgressBar mProgressBar;

    /**
     * Saved across recreation, so once the no-mobile dialog has been shown, any later onResume
     * logs out.
     */
    @State
    Boolean hasDisplayedNoPhoneDialog = false;

    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_register_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logout does not return early, so the mobile check below still runs in the same call.
        if (hasDisplayedNoPhoneDialog) getPtsbActivity().logout();
        // Missing mobile info and a missing number are treated alike. Either one empties
        // mobileNumber and shows the dialog, which also sets hasDisplayedNoPhoneDialog.
        if (getPtsbActivity().getPtsbApplication().getMobileInfo() == null ||
                getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber() == null) {
            mobileNumber = "";
            showNoMobileRegisteredDialog();
        } else {
            mobileNumber = getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The redirect menu is added only while a session is logged in; otherwise the menu gets
        // nothing from this fragment.
        if (ApiClient.isLoggedIn()) {
            inflater.inflate(R.menu.fragment_login_redirect, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The last argument, 105, is the one index value for which onIntResultEvent does not log out.
     */
    private void showNoMobileRegisteredDialog() {
        hasDisplayedNoPhoneDialog = true;
        String contactString = getString(R.string.psd2_alert_no_mobile_contact_b24);
        DialogLauncher.showDiallerDialogExtended(
                mActivity.getSupportFragmentManager(),
                getString(R.string.psd2_alert_no_mobile_registered_title),
                String.format(
                        getString(R.string.psd2_b24_alert_no_mobile_registered_message),
                        contactString),
                contactString,
                getString(R.string.psd2_alert_no_mobile_registered_call_action),
                getString(R.string.psd2_alert_no_mobile_registered_ok_action),
                tag,
                -1,
                105);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex e) {
        // Any SelectableIndex event received here with an index other than 105 logs the user out;
        // 105 leaves them on this screen.
        if (e.getIndex() != 105) {
            getPtsbActivity().logout();
        }
    }

    @OnClick(R.id.ContinueRegisterButton)
    public void onContinueRegisterClicked() {
        // Needs onResume to have set mobileNumber; when it is empty the click is ignored.
        // Disabling the button blocks repeat requests. Only onAssociatedB24CardsErrorEvent enables
        // it again.
        if (!mobileNumber.isEmpty()) {
            mContinueRegisterButton.setEnabled(false);
            // The auth token is sent without its "Bearer " prefix (for example "Bearer abc"
            // becomes "abc"), together with the device's ANDROID_ID.
            LinkedCardsApi.loadAssociatedCards(
                    ApiClient.getSessionManager().getUserId(),
                    ApiClient.getSessionManager().getSessionId(),
                    ApiClient.getSessionManager().getAuthToken().replace("Bearer ", ""),
                    Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onAssociatedB24CardsEvent(LinkedB24CardsEvent event) {
        try {
            // The signed payload is read from Data.signedPayload. The value 100 matches the
            // request code onJwtValidityEvent checks for this payload. A response without those
            // keys ends on the failure screen.
            new JwtValidator(
                    getContext(),
                    event.getResponse().getJSONObject("Data").getString("signedPayload"))
                    .resetWithSecondaryId(100);

        } catch (JSONException e) {
            Intent failIntent = new Intent(mActivity, ScaSignatureVerificationFailedActivity.class);
            failIntent.putExtra("calling_activity_name", callingActivityName);
            startActivity(failIntent);
            mActivity.finish();
        }
    }

    @Subscribe
    public void onJwtValidityEvent(JwtValidityEvent event) {
        // A valid result with request code 100 continues registration, a valid result with code 2
        // goes to the failure screen, and any other valid code is ignored. An invalid result
        // always goes to the failure screen.
        if (event.getValidity()) {
            if (event.getRequestCode() == 100) {
                try {
                    JSONObject unsignedPayload = event.getUnsignedPayload();
                    JSONArray associatedCardArray = unsignedPayload.getJSONArray("associated-accounts");
                    // With two or more accounts, the array is passed on as a JSON string for the
                    // user to choose from. With zero or one account, an SMS password is requested
                    // directly.
                    if (associatedCardArray.length() > 1) {
                        Intent intent = new Intent(mActivity, RegisterDeviceDisplayLinkedCardsActivity.class);
                        intent.putExtra("calling_activity_name", callingActivityName);
                        intent.putExtra("associated-accounts", associatedCardArray.toString());
                        startActivity(intent);
                        mActivity.finish();
                        return;
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        // The reply is expected as the SMSOneTimePasswordEvent handled in
                        // onSmsPasswordEvent, which hides the progress bar again.
                        OtpService.requestOneTimePassword(
                                AnalyticsTracker.getInstance().getPrefixedPage(),
                                AnalyticsTracker.getInstance().getPrefixedPage(),
                                1);
                    }
                } catch (JSONException e) {
                    // A payload without "associated-accounts" is only printed. The screen does not
                    // change and the progress bar stays visible.
                    e.printStackTrace();
                }
            } else if (event.getRequestCode() == 2) {
                Intent intent = new Intent(mActivity, ScaSignatureVerificationFailedActivity.class);
                intent.putExtra("calling_activity_name", callingActivityName);
                startActivity(intent);
                mActivity.finish();
            }
        } else {
            Intent failIntent = new Intent(mActivity, ScaSignatureVerificationFailedActivity.class);
            failIntent.putExtra("calling_activity_name", callingActivityName);
            startActivity(failIntent);
            mActivity.finish();
        }
    }

    @Subscribe
    public void onAssociatedB24CardsErrorEvent(LinkedB24CardsErrorEvent errorEvent) {
        // The button is enabled again before either branch, so the user can retry after the dialog
        // or after returning to this screen.
        mContinueRegisterButton.setEnabled(true);
        // Request code 3 keeps the user here with an info dialog (request code 103). Any other
        // code opens the failure screen.
        if (errorEvent.getRequestCode() == 3) {
            DialogLauncher.showInfoDialog(
                    mActivity.getSupportFragmentManager(),
                    getString(R.string.sca_unexpected_error_alert_title),
                    String.format(
                            getString(R.string.sca_unexpected_error_alert_message),
                            getString(R.string.account_type_B24),
                            getString(R.string.sca_unexpected_error_contact_B24)),
                    getString(R.string.ok),
                    103,
                    tag);

        } else {

            try {
                // Expects Data.HeaderTitle plus Data.Errors[0].Id and Message; only the first
                // error in the array is passed on.
                JSONObject errorJsonObject = new JSONObject(errorEvent.getResponse().toString());

                Intent failIntent = new Intent(mActivity, ScaSignatureVerificationFailedActivity.class);

                JSONObject eachErrorObject = errorJsonObject.getJSONObject("Data").getJSONArray("Errors").getJSONObject(0);

                int failId = eachErrorObject.getInt("Id");
                String headerTitle = errorJsonObject.getJSONObject("Data").getString("HeaderTitle");
                String message = eachErrorObject.getString("Message");

                failIntent.putExtra("calling_activity_name", callingActivityName);
                failIntent.putExtra("HeaderTitle", headerTitle);
                failIntent.putExtra("Message", message);
                failIntent.putExtra("Id", failId);
                startActivity(failIntent);
                mActivity.finish();

            } catch (JSONException e) {

                // A malformed response or any missing key still reaches the failure screen, just
                // without the header, message and id extras.
                Intent failIntent = new Intent(mActivity, ScaSignatureVerificationFailedActivity.class);
                failIntent.putExtra("calling_activity_name", callingActivityName);
                startActivity(failIntent);
                mActivity.finish();

            }
        }
    }

    @Subscribe
    public void onSmsPasswordEvent(SMSOneTimePasswordEvent event) {
        // The progress bar is hidden on every reply. Only a correct response moves on. Otherwise
        // the user stays here, and the continue button is still disabled from the click.
        mProgressBar.setVisibility(View.GONE);
        if (event.getTwoFAResponse().hasCorrectResponse()) {
            Intent intent = new Intent(mActivity, RegisterDeviceSmsConfirmationActivity.class);
            intent.putExtra("calling_activity_name", callingActivityName);
            startActivity(intent);
            mActivity.finish();
        }
    }

    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent e) {
        // Checks for four validation codes in the order 8070, 8072, 8071, 8073. Only the first one
        // present is shown, and the event is marked handled. An error with none of them, or with
        // no ErrorData, is left unmarked.
        ErrorData errorData = e.getErrorData();
        if (errorData != null) {
            if (errorData.containsValidationError(8070)) {
                e.setAlreadyHandled(true);
                showValidationErrorDialog(
                        errorData.getHeaderTitle(),
                        errorData.getValidationError(8070)
                                .getMessage());
            } else if (errorData.containsValidationError(8072)) {
                e.setAlreadyHandled(true);
                showValidationErrorDialog(
                        errorData.getHeaderTitle(),
                        errorData.getValidationError(8072)
                                .getMessage());
            } else if (errorData.containsValidationError(8071)) {
                e.setAlreadyHandled(true);
                showValidationErrorDialog(
                        errorData.getHeaderTitle(),
                        errorData.getValidationError(8071)
                                .getMessage());
            } else if (errorData.containsValidationError(8073)) {
                e.setAlreadyHandled(true);
                showValidationErrorDialog(
                        errorData.getHeaderTitle(),
                        errorData.getValidationError(8073)
                                .getMessage());
            }
        }
    }

    /**
     * The dialog gets no button label (null), request code 104 and this fragment's tag.
     */
    private void showValidationErrorDialog(String headerTitle, String errorMessage) {
        DialogLauncher.showInfoDialog(
                mActivity.getSupportFragmentManager(),
                headerTitle,
                errorMessage,
                null,
                104,
                getTag());
    }
}
