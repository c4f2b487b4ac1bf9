/*
 * Runs the SMS one-time-password step of device registration: it shows a masked mobile number,
 * turns on the continue button once six or more characters are typed, and on click sends the code
 * through OtpService. The outcome comes back through Otto @Subscribe methods. An error event
 * re-enables input and shows an alert. A verify event logs in to MAS with the session's user id
 * and token. A successful login stores the user id in secure preferences and opens either the
 * registration screen or the permissions screen. Each dialog is launched with a numeric index that
 * onIntResultEvent later maps to login navigation, logout, a phone call or a local device reset.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ca.mas.core.error.MAGServerException;
import com.ca.mas.core.error.TargetApiException;
import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASDevice;
import com.ca.mas.foundation.MASUser;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.api.services.OtpService;

import icepick.State;

import ie.calronia.api.models.events.SMSOneTimePasswordErrorEvent;
import ie.calronia.api.models.events.SMSOneTimePasswordVerifyEvent;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceActivity;
import ie.calronia.ptsbandroid.ui.activities.RegisterDeviceSetPermissionsActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

public class RegisterDeviceSmsConfirmationFragment extends PtsbBaseFragment {

    /**
     * Icepick keeps this across state save and restore; it is forwarded as the
     * "calling_activity_name" extra to the login and registration activities this fragment starts.
     */
    @State
    String mCallingActivityName;

    @BindView(R.id.progress_bar)
    ConstraintProgressBar mProgressBar;
    @BindView(R.id.SmsMainLayout)
    ConstraintLayout mMainView;
    @BindView(R.id.ContinueSmsConfirmationButton)
    ConstraintLayout mContinueSmsConfirmationButton;
    @BindView(R.id.SmsConfirmationField)
    EditText mSmsConfirmationField;
    @BindView(R.id.ContinueSmsConfirmationButtonText)
    TextView mContinueSmsConfirmationButtonText;
    @BindView(R.id.SmsDescription)
    TextView mSmsDescription;
    @BindView(R.id.SmsDescriptionContactUs)
    TextView mSmsDescriptionContactUs;

    /**
     * Shared by the text watcher and the click handler: the watcher sets it true only for input of
     * six or more characters, and a click sends the code only while it is true.
     */
    private boolean codeEntered;

    /**
     * Builds the text from a fixed mask plus the last four digits when a stored number has at
     * least six characters; otherwise the default suffix is used.
     */
    private void showMaskedMobileNumber() {
        String maskedPartOfPhoneNumber = "XXXXXXXXX";
        String unmaskedPartOfPhoneNumber = "1234";
        String numberWithoutFormatting;
        String formattedNumber;

        if (getPtsbActivity().getPtsbApplication().getMobileInfo() != null && getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber() != null) {
            numberWithoutFormatting = getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber();

            // Example: "0871234567" has length 10, so substring(6) gives "4567" and the text reads
            // "XXXXXXXXX4567"; a five-character number falls to the else branch.
            if (numberWithoutFormatting.length() >= 6) {
                unmaskedPartOfPhoneNumber = numberWithoutFormatting.substring(numberWithoutFormatting.length() - 4);
                formattedNumber = maskedPartOfPhoneNumber + unmaskedPartOfPhoneNumber;
            } else {
                formattedNumber = maskedPartOfPhoneNumber + unmaskedPartOfPhoneNumber;
            }
        } else {
            formattedNumber = maskedPartOfPhoneNumber + unmaskedPartOfPhoneNumber;
        }

        mSmsDescription.setText(getString(R.string.credit_card_sms_sent, formattedNumber));
    }

    /**
     * Called just before the verify request so the code cannot be submitted twice while it is in
     * flight; only the error handler calls hideProgressAndEnableInput to undo it.
     */
    private void showProgressAndDisableInput() {
        mProgressBar.setVisibility(View.VISIBLE);
        mSmsConfirmationField.setEnabled(false);
        mContinueSmsConfirmationButton.setEnabled(false);
    }

    /**
     * Only the first validation error is read, and an empty list counts as none. A zero id
     * returns 0, which takes the default branch in onSmsOneTimePasswordErrorEvent.
     */
    private int getValidationErrorId(SMSOneTimePasswordErrorEvent event) {
        if (!event.getApiError().getData().getValidationErrors().isEmpty() && event.getApiError().getData().getValidationErrors().get(0) != null && event.getApiError().getData().getValidationErrors().get(0).getId() != 0) {
            return event.getApiError().getData().getValidationErrors().get(0).getId();
        } else return 0;
    }

    /**
     * Returns the first validation error's message, or "" when the list is empty or the first
     * entry or its message is null.
     */
    private String getValidationErrorMessage(SMSOneTimePasswordErrorEvent event) {
        if (!event.getApiError().getData().getValidationErrors().isEmpty() && event.getApiError().getData().getValidationErrors().get(0) != null && event.getApiError().getData().getValidationErrors().get(0).getMessage() != null) {
            return event.getApiError().getData().getValidationErrors().get(0).getMessage();
        } else return "";
    }

    /**
     * Reads the header title from the error data, but only when the list has a non-null first
     * entry; otherwise it returns "".
     */
    private String getErrorHeaderTitle(SMSOneTimePasswordErrorEvent event) {
        if (!event.getApiError().getData().getValidationErrors().isEmpty() && event.getApiError().getData().getValidationErrors().get(0) != null && event.getApiError().getData().getHeaderTitle() != null) {
            return event.getApiError().getData().getHeaderTitle();
        } else return "";
    }

    /**
     * Finishes the hosting activity after starting login, so Back does not return to this screen.
     */
    private void navigateToLogin(){
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("calling_activity_name", mCallingActivityName);
        startActivity(intent);
        mActivity.finish();
    }


    private void hideProgressAndEnableInput() {
        mProgressBar.setVisibility(View.GONE);
        mSmsConfirmationField.setEnabled(true);
        mContinueSmsConfirmationButton.setEnabled(true);
    }

    /**
     * Runs after the OTP has been verified and reuses the session's user id and auth token as MAS
     * credentials.
     */
    private void loginWithStoredCredentials() {
        String username = ApiClient.getSessionManager().getUserId();
        String password = ApiClient.getSessionManager().getAuthToken();

        // The stored token carries a "Bearer " prefix, and it is removed so that only the raw
        // token is passed as the password.
        password = password.replace("Bearer ", "");

        MAS.setGrantFlow(2);

        MASUser.login(username, password.toCharArray(), new MASCallback<MASUser>() {
            @Override
            public void onSuccess(MASUser masUser) {

                // The user id is saved only after a successful login; case 15 in onIntResultEvent
                // removes it again.
                storeUserNumber();

                // If notifications are enabled, the flow goes straight to registration; otherwise
                // the permissions screen is shown first, and both get the calling activity name.
                if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                    Intent intent = new Intent(mActivity, RegisterDeviceActivity.class);
                    intent.putExtra("calling_activity_name", mCallingActivityName);
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    Intent intent = new Intent(mActivity, RegisterDeviceSetPermissionsActivity.class);
                    intent.putExtra("calling_activity_name", mCallingActivityName);
                    startActivity(intent);
                    mActivity.finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Any exception thrown while reading the error code or showing a dialog falls
                // through to a start-over dialog with index 16, which leads to logout.
                try {
                    int errorCode = 0;

                    // A TargetApiException cause gives the HTTP response code, and a
                    // MAGServerException cause gives its own error code; any other cause leaves 0,
                    // which takes the default branch.
                    if (throwable.getCause() instanceof TargetApiException) {
                        TargetApiException apiException = (TargetApiException) throwable.getCause();
                        errorCode = apiException.getResponse().getResponseCode();
                    } else if (throwable.getCause() instanceof MAGServerException)
                        errorCode = ((MAGServerException) throwable.getCause()).getErrorCode();

                    // The dialog index passed with each case comes back through onIntResultEvent:
                    // 13 and 10 go to login, 14 places a call, 15 resets the device and goes to
                    // login, and 16 logs out.
                    switch (errorCode) {
                        case -1004:
                            DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), getString(R.string.psd2_error_alert_mag_title), getString(R.string.psd2_error_alert_mag_process_error_message), getString(R.string.ok),
                                    13, tag);
                            break;

                        case -999:
                        case 10001044:
                            DialogLauncher.showActionCancelDialog(mActivity.getSupportFragmentManager(), getString(R.string.psd2_error_alert_mag_title), getString(R.string.psd2_error_alert_mag_service_unavailable_message), getString(R.string.psd2_alert_no_mobile_registered_call_action), getString(R.string.alert_action_not_now),
                                    14, tag);
                            break;

                        case 3003107:
                            DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), getString(R.string.psd2_error_alert_mag_device_record_title), getString(R.string.psd2_error_alert_mag_device_record_message), getString(R.string.ok),
                                    15, tag);
                            break;

                        case 3003202:
                            DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), getString(R.string.psd2_error_alert_mag_title), getString(R.string.psd2_error_alert_mag_sdk_error_message), getString(R.string.ok),
                                    10, tag);
                            break;

                        default:
                            DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), getString(R.string.psd2_error_alert_mag_title), getString(R.string.psd2_error_alert_mag_service_unavailable_message), getString(R.string.ok),
                                    16, tag);
                            break;
                    }
                } catch (Exception e) {
                    DialogLauncher.showActionCancelDialog(mActivity.getSupportFragmentManager(), getString(R.string.psd2_error_alert_mag_title), getString(R.string.psd2_error_alert_mag_sdk_error_message),
                            getString(R.string.alert_action_start_over), getString(R.string.alert_action_not_now), 16, tag);
                }
            }
        });

    }

    /**
     * Uses the same preferences name and key as storeUserNumber; they must match for the removal
     * to reach the stored entry.
     */
    private void clearStoredUserNumber() {

        SecurePreferences securePreferences = new SecurePreferences(mActivity, "my-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);

        securePreferences.remove("userNumber");

    }


    private void storeUserNumber() {

        String username = ApiClient.getSessionManager().getUserId();

        SecurePreferences securePreferences = new SecurePreferences(mActivity, "my-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);

        securePreferences.put("userNumber", username);

    }

    /**
     * Taps are ignored until codeEntered is true, even though the button is also disabled for
     * short input.
     */
    @OnClick(R.id.ContinueSmsConfirmationButton)
    public void onContinueSmsConfirmationClicked() {

        if (codeEntered) {
            showProgressAndDisableInput();
            OtpService.verifyOneTimePassword(mSmsConfirmationField.getText().toString(),
                    AnalyticsTracker.getInstance().getPrefixedPage(), AnalyticsTracker.getInstance()
                    .getPrefixedPage(), 2);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new fragment instance starts with no valid code, whatever was typed before.
        codeEntered = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The login-redirect menu is added only when an API session exists.
        if (ApiClient.isLoggedIn())
            inflater.inflate(R.menu.fragment_login_redirect, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_device_sms_confirmation,
                container, false);
    }

    @Subscribe
    public void onIntResultEvent(final SelectableIndex selectableIndex) {
        // Indices 12 and any other unlisted value do nothing, so after the non-specific OTP error
        // dialog the user stays on this screen.
        switch (selectableIndex.getIndex()) {
            case 10:
            case 13:
            case 18:
                navigateToLogin();
                break;

            case 11:
            case 16:
                getPtsbActivity().logout();
                break;

            case 14:
                // Dials the mobile number held on the current user, when mobile info is present,
                // as in showMaskedMobileNumber.
                if (getPtsbActivity().getPtsbApplication().getMobileInfo() != null) {
                    String phoneNumberToCall = getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber();
                    final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumberToCall));
                    startActivity(intent);
                }
                break;

            // Clears the MAS registration on this device and the saved user id before sending the
            // user back to login.
            case 15:
                MASDevice.getCurrentDevice().resetLocally();
                clearStoredUserNumber();
                navigateToLogin();
                break;

            default:
                break;
        }
    }


    /**
     * Input is re-enabled first so the user can retry. Both branches clear the typed code, which
     * through the watcher sets codeEntered false and disables the button.
     */
    @Subscribe
    public void onSmsOneTimePasswordErrorEvent(final SMSOneTimePasswordErrorEvent event) {
        hideProgressAndEnableInput();
        int errorId = getValidationErrorId(event);
        String validationMessage = getValidationErrorMessage(event);
        String headerTitle = getErrorHeaderTitle(event);

        // Error 6466 differs from the default only in its dialog index and tag: index 11 logs out
        // when the dialog returns, while index 12 leaves the user on this screen.
        switch (errorId) {
            case 6466:
                DialogLauncher.showAlertErrorDialog(mActivity.getSupportFragmentManager(),
                        AlertErrorDialog.IconType.ALERT, headerTitle, validationMessage, 11, "locked_max_attempts");
                mSmsConfirmationField.getText().clear();
                break;

            default:
                DialogLauncher.showAlertErrorDialog(mActivity.getSupportFragmentManager(),
                        AlertErrorDialog.IconType.ALERT, headerTitle, validationMessage, 12, "non_specific_error");
                mSmsConfirmationField.getText().clear();
                break;
        }
    }

    /**
     * Verification succeeded, so the MAS login starts; progress stays visible and input stays
     * disabled while it runs.
     */
    @Subscribe
    public void onSmsOneTimePasswordVerifyEvent(SMSOneTimePasswordVerifyEvent event) {

        loginWithStoredCredentials();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
        showMaskedMobileNumber();

        mSmsConfirmationField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence input, int i, int i1, int i2) {
                // Example: after five characters the button is disabled; the sixth enables it and
                // hides the keyboard, and any longer input keeps it enabled.
                if (input == null || input.length() < 6) {
                    codeEntered = false;
                    mContinueSmsConfirmationButton.setEnabled(false);
                } else {
                    mContinueSmsConfirmationButton.setEnabled(true);

                    InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mSmsConfirmationField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    codeEntered = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The button starts disabled until the watcher sees a six-character code.
        mContinueSmsConfirmationButton.setEnabled(false);


        mSmsDescriptionContactUs.setText(String.format(getString(R.string.two_factor_bottom_info_text_contact), getString(R.string.two_factor_contact_B24)));
        // A link tapped in the contact text is passed to the activity's support-call handler, and
        // null URLs are ignored.
        mSmsDescriptionContactUs.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String linkUrl) {
                if (linkUrl != null) {
                    getPtsbActivity().callSupport(linkUrl, false);
                }
            }
        });

    }

    /**
     * Must be called before this fragment starts any activity for the extra to carry a value;
     * Icepick then keeps it across recreation.
     */
    public void setCallingActivityName(String callingActivityName) {
        this.mCallingActivityName = callingActivityName;
    }
}
