/*
 * Runs the PAN step of login strong customer authentication. The user types three card-number
 * digits at positions given in a JSON payload from the arguments. The fragment sends those digits,
 * the payload ids and the device ANDROID_ID to PanValidateService. Results arrive as bus events.
 * Signed responses go through JwtValidator, whose JwtValidityEvent is split by codes 989 and 990;
 * unsigned errors open a dialer dialog. After a valid success the fragment may fetch PPSN
 * verification status and store it in default SharedPreferences, then opens the calling activity
 * and finishes the host. SelectableIndex events reset the form or return home.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ca.mas.core.error.TargetApiException;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.CreditApplicationService;
import app.api.services.PanValidateService;

import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.api.models.events.PanValidateErrorEvent;
import ie.calronia.api.models.events.PanValidateSuccessEvent;
import ie.calronia.api.models.events.PpsnVerificationOutstandingEvent;
import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.JwtValidator;
import ie.calronia.ptsbandroid.helpers.MaskingPasswordTransformation;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;
import ie.calronia.ptsbandroid.ui.views.PanEditText;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class used to hold lifecycle methods and views for the PAN verification screen for
 * SCA on login for O24/B24
 */

public class ScaOnLoginPanEntryFragment extends EventBusFragment implements View.OnFocusChangeListener {
    /**
     * Static, so these request ids are shared by every instance and keep the last parsed values.
     * onCreateView sets them from sca_payload, and correlationId from its own argument; submitPan
     * sends them.
     */
    private static String messageId;
    private static String channelId;
    private static String consentType;
    private static String featureId;
    private static String correlationId;

    private View rootView;

    @BindView(R.id.sca_on_login_pan_entry_layout)
    ConstraintLayout mMainLayout;
    @BindView(R.id.pet_pan_digit_one)
    PanEditText panDigitOne;

    @BindView(R.id.tv_pan_digit_1_label)
    TextView tvDigitOneLabel;

    @BindView(R.id.pet_pan_digit_two)
    PanEditText panDigitTwo;

    @BindView(R.id.tv_pan_digit_2_label)
    TextView tvDigitTwoLabel;

    @BindView(R.id.pet_pan_digit_three)
    PanEditText panDigitThree;

    @BindView(R.id.tv_pan_digit_3_label)
    TextView tvDigitThreeLabel;

    @BindView(R.id.pet_pan_digit_four)
    PanEditText panDigitFour;

    @BindView(R.id.tv_open24_number)
    TextView open24Number;

    @BindView(R.id.tv_pan_digit_4_label)
    TextView tvDigitFourLabel;

    @BindView(R.id.pet_pan_digit_five)
    PanEditText panDigitFive;

    @BindView(R.id.tv_pan_digit_5_label)
    TextView tvDigitFiveLabel;

    @BindView(R.id.pet_pan_digit_six)
    PanEditText panDigitSix;

    @BindView(R.id.tv_pan_digit_6_label)
    TextView tvDigitSixLabel;

    @BindView(R.id.sca_on_login_pan_entry_continue_button)
    RelativeLayout mContinueButton;

    @BindView(R.id.tv_confirm_label)
    TextView tvConfirmButtonLabel;

    @BindView(R.id.tv_forgot_pan)
    TextView tvForgotPan;

    @BindView(R.id.pb_progress_spinner)
    ProgressBar mProgressBar;

    @BindView(R.id.sca_on_login_pan_entry_regulatory_text)
    TextView mTvLegal;

    /**
     * One-based positions (1 to 6) of the three requested digits, from PANDigits Digit1..Digit3.
     * For example, {2, 4, 6} selects panDigitTwo, panDigitFour and panDigitSix through
     * allDigitFields.get(position - 1).
     */
    private int[] digitPositions = new int[3];
    /**
     * Holds the six fields in screen order, so index i is digit i + 1. enabledDigitFields is the
     * subset still enabled after applyShapePanStyle, in the same order. Validation, auto-advance
     * and masking read its first three entries.
     */
    private List<PanEditText> allDigitFields = new ArrayList<>();
    private List<PanEditText> enabledDigitFields = new ArrayList<>();

    /**
     * Fully qualified activity class name from the arguments, opened by navigateToCallingActivity.
     */
    private String callingActivity;
    /**
     * Set from the isPpsnVerificationCheckRequired argument; decides whether a valid PAN result
     * first fetches PPSN verification status.
     */
    private boolean ppsnVerificationCheckRequired;

    /**
     * Method use to call the PAN validate endpoint
     */
    private void submitPan() {
        // The fragment can be detached during the 200 ms delay posted by confirmButtonClicked, and
        // getContext below needs an attached fragment.
        if (!isAdded()) {
            return;
        }
        ViewUtils.hideKeyboard(getActivity());
        // Locks the form until onPanValidateErrorEvent or a -1 SelectableIndex clears loading.
        setLoadingOnUiThread(true);

        // Reads digits by requested position, so the list keeps the payload's Digit1, Digit2,
        // Digit3 order when passed to validatePan.
        List<String> digitsEntered = new ArrayList<>();
        for (int digitPosition : digitPositions) {
            digitsEntered.add(allDigitFields.get(digitPosition - 1).getText().toString());
        }

        // ANDROID_ID is sent with the digits as the device identifier.
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // The outcome is handled by the PanValidateSuccessEvent and PanValidateErrorEvent
        // subscribers below.
        PanValidateService.validatePan(messageId, channelId, featureId, consentType, correlationId, digitsEntered.get(0), digitsEntered.get(1), digitsEntered.get(2), androidId);
    }

    /**
     * Shows the soft keyboard for the first PAN digit field
     */
    private void focusFirstDigit() {
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(enabledDigitFields.get(0), InputMethodManager.SHOW_FORCED);
    }

    /**
     * While loading, the spinner shows, the confirm label hides, and the continue button,
     * forgot-PAN link and the fields at digitPositions are disabled. Passing false re-enables all
     * of them, including continue, whatever the digits hold.
     */
    private void setLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mContinueButton.setEnabled(!loading);
        tvConfirmButtonLabel.setVisibility(loading ? View.GONE : View.VISIBLE);
        tvForgotPan.setEnabled(!loading);
        for (int digitPosition : digitPositions) {
            allDigitFields.get(digitPosition - 1).setEnabled(!loading);
        }
    }

    /**
     * Creates an instance with no arguments. onCreateView reads sca_payload, correlationId,
     * callingActivity and isPpsnVerificationCheckRequired from getArguments(), so callers set them
     * before the view is created.
     */
    public static ScaOnLoginPanEntryFragment newInstance() {
        return new ScaOnLoginPanEntryFragment();
    }

    private void navigateToCallingActivity() {
        // The host activity is finished in every case. A new activity starts only when
        // callingActivity names a class that Class.forName can load; null, "" or an unknown name
        // just close the host.
        boolean canNavigateToCallingActivity = callingActivity != null && !callingActivity.isEmpty();
        Class callingClass;
        if (canNavigateToCallingActivity) {
            try {
                callingClass = Class.forName(callingActivity);
                startActivity(new Intent(mActivity, callingClass));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        mActivity.finish();
    }

    /**
     * Styles the three requested fields, then collects every still-enabled field into
     * enabledDigitFields. Each collected field gets this fragment as its focus listener and shows
     * its matching label, and the first one takes focus.
     */
    private void setupDigitFields() {
        allDigitFields.add(panDigitOne);
        allDigitFields.add(panDigitTwo);
        allDigitFields.add(panDigitThree);
        allDigitFields.add(panDigitFour);
        allDigitFields.add(panDigitFive);
        allDigitFields.add(panDigitSix);
        // applyShapePanStyle runs only on the fields at digitPositions; the loop after it decides
        // which fields count as enabled.
        for (int i : digitPositions) {
            allDigitFields.get(i - 1).applyShapePanStyle();
        }
        // A field is collected only if isEnabled() is true after applyShapePanStyle(). get(0)
        // below throws if none qualify.
        for (PanEditText editText : allDigitFields) {
            if (editText.isEnabled()) {
                enabledDigitFields.add(editText);

                editText.setOnFocusChangeListener(this);

                // Maps each enabled field to the label at the same position, so only labels of
                // enabled fields become visible.
                if (editText.equals(panDigitOne)) {
                    tvDigitOneLabel.setVisibility(View.VISIBLE);
                } else if (editText.equals(panDigitTwo)) {
                    tvDigitTwoLabel.setVisibility(View.VISIBLE);
                } else if (editText.equals(panDigitThree)) {
                    tvDigitThreeLabel.setVisibility(View.VISIBLE);
                } else if (editText.equals(panDigitFour)) {
                    tvDigitFourLabel.setVisibility(View.VISIBLE);
                } else if (editText.equals(panDigitFive)) {
                    tvDigitFiveLabel.setVisibility(View.VISIBLE);
                } else if (editText.equals(panDigitSix)) {
                    tvDigitSixLabel.setVisibility(View.VISIBLE);
                }
            }
        }

        enabledDigitFields.get(0).requestFocus();
    }

    /**
     * Wraps setLoading in runOnUiThread so event subscribers can call it from any thread; on the
     * main thread it runs at once.
     */
    private void setLoadingOnUiThread(final boolean loading) {
        mActivity.runOnUiThread(() -> setLoading(loading));
    }

    /**
     * True only for a string that is exactly one ASCII digit, since matches tests the whole
     * string: "7" passes, while "", "77" and "a" fail.
     */
    private boolean isDigitValid(String digit) {
        return digit.matches("\\d");
    }

    /**
     * Checks the first three enabled fields, so at least three must exist; get(1) or get(2) throws
     * IndexOutOfBoundsException otherwise.
     */
    private boolean allDigitsValid() {
        boolean invalidFirstDigit = !isDigitValid(enabledDigitFields.get(0).getText().toString());
        boolean invalidSecondDigit = !isDigitValid(enabledDigitFields.get(1).getText().toString());
        boolean invalidThirdDigit = !isDigitValid(enabledDigitFields.get(2).getText().toString());
        return !invalidFirstDigit && !invalidSecondDigit && !invalidThirdDigit;
    }

    private void disableContinueButton() {
        mContinueButton.setEnabled(false);
    }

    private void enableContinueButton() {
        mContinueButton.setEnabled(true);
    }

    /**
     * Builds a SecurePreferences store on each call and returns its userNumber entry;
     * onViewCreated shows the last four characters.
     */
    private String getUserNumber() {
        SecurePreferences storage = new SecurePreferences(mActivity, "my-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER",
                true);
        return storage.getString("userNumber");
    }

    /**
     * Picks the dialog by HTTP status. Status 0 (no response) shows the generic unexpected-error
     * text with the international number. 403 with error Id 8061 shows the server title and
     * message with that number. Anything else is cancellable, except 401, which uses the
     * account-locked number. The result codes passed, 1 or -1, are the values onIntResulEvent
     * handles as logout and form reset.
     */
    private void showErrorDialog(int httpStatusCode, int errorId, String headerTitle, String errorMessage) {
        DiallerDialog alert;
        if (httpStatusCode == 0) {
            //Unexpected error without an HTTP status
            String alertMessage =
                    String.format(getString(R.string.sca_unexpected_error_alert_message), getString(R.string.account_type_O24), getString((R.string.phone_psd2_sca_o24_international)));
            alert = DiallerDialog.newInstanceWithResultCode(getString(R.string.sca_unexpected_error_alert_title),
                    alertMessage,
                    getString(R.string.phone_psd2_sca_o24_international),
                    null,
                    null,
                    1);
        } else if (httpStatusCode == HttpURLConnection.HTTP_FORBIDDEN && errorId == 8061) {
            alert = DiallerDialog.newInstanceWithResultCode(headerTitle,
                    errorMessage,
                    getString(R.string.phone_psd2_sca_o24_international),
                    null,
                    null,
                    1);
        } else {
            //Account locked - error_code=401
            //Any other error
            alert = DiallerDialog.newInstanceCancellable(headerTitle,
                    errorMessage,
                    httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? getString(R.string.in_app_sca_account_locked_contact_number) : getString(R.string.phone_psd2_sca_o24_international),
                    null,
                    null,
                    httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? 1 : -1,
                    httpStatusCode != HttpURLConnection.HTTP_UNAUTHORIZED);
        }
        alert.show(mActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @OnClick(R.id.sca_on_login_pan_entry_continue_button)
    public void confirmButtonClicked() {
        // Does nothing unless all three digits are valid. The button is disabled at once so a
        // disabled view takes no further taps, and submitPan runs 200 ms later on the root view's
        // queue.
        if (allDigitsValid()) {
            disableContinueButton();
            rootView.postDelayed(() -> submitPan(), 200);
        }
    }

    @OnClick(R.id.tv_forgot_pan)
    public void forgotPanClicked() {
        // The same number appears in the formatted message and is passed as the number to dial.
        String number = getString(R.string.forgot_pan_dialog_phone_number_b24);

        DialogLauncher.showDiallerDialog(
                mActivity.getSupportFragmentManager(),
                getString(R.string.forgot_pan_dialog_title),
                String.format(getString(R.string.forgot_pan_dialog_message),
                        number),
                number,
                null,
                null, tag);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sca_on_login_pan_entry, container, false);

        // Binds the annotated fields right after inflating; every step below uses them.
        ButterKnife.bind(this, rootView);

        setHasOptionsMenu(false);

        if (getArguments() != null) {
            callingActivity = getArguments().getString("callingActivity");
            ppsnVerificationCheckRequired = getArguments().getBoolean("isPpsnVerificationCheckRequired");
        }
        try {
            // sca_payload is a JSON string with MessageId, ChannelId, ConsentType, FeatureId and a
            // PANDigits object whose Digit1..Digit3 are one-based field positions. A JSONException
            // is only logged, leaving the static ids and digitPositions as they were.
            JSONObject scaPayloadObject = new JSONObject(getArguments().getString("sca_payload"));
            messageId = scaPayloadObject.getString("MessageId");
            channelId = scaPayloadObject.getString("ChannelId");
            consentType = scaPayloadObject.getString("ConsentType");
            featureId = scaPayloadObject.getString("FeatureId");
            correlationId = getArguments().getString("correlationId");
            JSONObject panDigitObject = scaPayloadObject.getJSONObject("PANDigits");
            digitPositions[0] = panDigitObject.getInt("Digit1");
            digitPositions[1] = panDigitObject.getInt("Digit2");
            digitPositions[2] = panDigitObject.getInt("Digit3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The legal footer comes from the application's pre-launch checker info; when that info is
        // null, the text is left as laid out.
        if (getPtsbActivity().getPtsbApplication()
                .getPreLaunchCheckerInfo() != null) {
            mTvLegal.setText(getPtsbActivity().getPtsbApplication()
                    .getPreLaunchCheckerInfo()
                    .getPreLaunchCheckerInfoDto()
                    .getLoginFooterText());
        }

        // Runs after binding and after digitPositions is parsed, since it styles the fields at
        // those positions.
        setupDigitFields();

        // Posted so the keyboard request runs after the view is attached; showSoftInput targets
        // the first enabled field.
        rootView.post(this::focusFirstDigit);

        // Continue starts disabled; the text watcher from onViewCreated enables it once all three
        // digits are valid.
        disableContinueButton();

        return rootView;
    }

    @Subscribe
    public void onPanValidateErrorEvent(PanValidateErrorEvent event) {
        // Clears loading first so the form is usable again whichever dialog follows.
        setLoadingOnUiThread(false);
        // Request code 12 adds a generic alert with result code 3026, which onIntResulEvent turns
        // into a move to the home screen. The cause checks below still run afterwards.
        if (event.getRequestCode() == 12) {
            DialogLauncher.showAlertErrorDialog(
                    getActivity().getSupportFragmentManager(),
                    AlertErrorDialog.IconType.ALERT,
                    getString(R.string.psd2_error_alert_mag_title),
                    String.format(getString(R.string.mas_sdk_unexpected_error_alert_message), "Business 24", getString(R.string.mas_sdk_unexpected_error_alert_phone)),
                    3026,
                    getClass().getSimpleName());
        }
        // Only a TargetApiException cause carries a server response. Any other error leaves just
        // the reset form, plus the code 12 alert if that applied.
        Throwable errorCause = event.getError();
        //Check to determine type of exception.
        if (errorCause.getCause() instanceof com.ca.mas.core.error.TargetApiException) {
            TargetApiException targetException = (TargetApiException) errorCause.getCause();
            try {
                // The body is read as an object with a Data member. A missing Data key, or any
                // other parse failure, falls to the generic info dialog in the catch.
                JSONObject jsonObject = new JSONObject(targetException.getResponse().getBody().getContent().toString());
                //Check to see if this is an error response with a JWT or an error response without a JWT.
                if (jsonObject.getJSONObject("Data").has("signedPayload")) {
                    // JwtValidator checks a signed error body with the HTTP status and tag 989;
                    // onJwtValidityEvent's 989 branch then shows the error from the decoded
                    // payload.
                    new JwtValidator(getContext(), jsonObject.getJSONObject("Data").getString("signedPayload")).setIdsAndVerify(targetException.getResponse().getResponseCode(), 989);
                } else {
                    // An unsigned body is read directly: Id and Message from the first entry of
                    // Data.Errors, and the title from Data.HeaderTitle. An empty Errors array
                    // throws into the catch.
                    JSONObject jsonErrorObject = jsonObject.getJSONObject("Data").getJSONArray("Errors").getJSONObject(0);
                    int errorId = jsonErrorObject.getInt("Id");
                    String headerTitle = jsonObject.getJSONObject("Data").getString("HeaderTitle");
                    String errorMessage = jsonErrorObject.getString("Message");
                    showErrorDialog(targetException.getResponse().getResponseCode(), errorId, headerTitle, errorMessage);
                }
            } catch (JSONException jsonException) {
                DialogLauncher.showInfoDialog(
                        mActivity.getSupportFragmentManager(),
                        getString(R.string.psd2_error_alert_mag_title),
                        getString(R.string.psd2_error_alert_mag_request_error_message),
                        getString(R.string.ok),
                        1,
                        tag);
            }
        }
    }

    @Subscribe
    public void onPanValidateSuccessEvent(PanValidateSuccessEvent event) {
        try {
            // Only the signed payload is checked here. Navigation waits for the JwtValidityEvent
            // tagged 990, and a parse failure is only logged.
            JwtValidator validator =
                    new JwtValidator(getContext(), event.getResponse().getJSONObject("Data").getString("signedPayload"));
            validator.resetWithSecondaryId(990);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onJwtValidityEvent(JwtValidityEvent event) {
        // These defaults stand when the decoded payload lacks HeaderTitle or Errors, since a parse
        // failure is only logged; an error dialog may then show an empty title and error Id 0. The
        // valid 990 branch reads none of these values.
        String headerTitle = "";
        int errorId = 0;
        String errorMessage = "";

        try {
            JSONObject decodedSignedPayload = event.getUnsignedPayload();
            headerTitle = decodedSignedPayload.getString("HeaderTitle");
            JSONArray errorsArray = decodedSignedPayload.getJSONArray("Errors");
            JSONObject jsonErrorObject = errorsArray.getJSONObject(0);
            errorId = jsonErrorObject.getInt("Id");
            errorMessage = jsonErrorObject.getString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*
         * Signed payload from a PAN validation error response.
         */
        if (event.getRequestCode() == 989) {
            showErrorDialog(event.getHttpStatusCode(), errorId, headerTitle, errorMessage);
            /*
             * Signed payload from a successful PAN validation response.
             */
        } else if (event.getRequestCode() == 990) {
            // A valid success payload continues login; an invalid one is shown as an error with
            // whatever the payload supplied.
            if (event.getValidity()) {
                // With the PPSN check, the fetch is tagged 991 and navigation happens in
                // onPpsnVerificationOutstandingEvent; otherwise the calling activity opens now.
                if (ppsnVerificationCheckRequired) {
                    CreditApplicationService.fetchPpsnVerificationOutstanding(
                            AnalyticsTracker.getInstance()
                                    .prefixSource(getString(R.string.analytics_login_step2)),
                            AnalyticsTracker.getInstance()
                                    .prefixSource(getString(R.string.analytics_welcome_loggedin)),
                            991);
                } else {
                    navigateToCallingActivity();
                }
            } else {
                showErrorDialog(event.getHttpStatusCode(), errorId, headerTitle, errorMessage);
            }
        }
    }

    @Subscribe
    public void onIntResulEvent(SelectableIndex selectableIndex) {
        // Acts on the result codes this fragment's dialogs use: -1, 1 and 3026. Any other index is
        // ignored.
        switch (selectableIndex.getIndex()) {
            case -1:
                // Reset the digit fields
                setLoadingOnUiThread(false);

                // Clearing each field fires the text watcher with empty text, which removes
                // masking and disables continue again because no digit is valid.
                for (PanEditText digitEditText : enabledDigitFields) {
                    digitEditText.setText("");
                }
                break;
            case 1:
                // Code 1 logs out before returning home; 3026 only returns home.
                mActivity.logout();
                PtsbBaseActivity.navigateToHomeScreen(mActivity);
                break;
            case 3026:
                PtsbBaseActivity.navigateToHomeScreen(mActivity);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onPpsnVerificationOutstandingEvent(PpsnVerificationOutstandingEvent event) {
        // apply() writes in the background, so the navigation at the end does not wait for the
        // write.
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        //for these request codes set customization counter 2 to 1 and clear the PPSN verification flags
        if (event.getRequestCode() == PpsnVerificationOutstandingEvent.REQUEST_UNSUCCESSFUL ||
                event.getRequestCode() == PpsnVerificationOutstandingEvent.REQUEST_FAILED) {
            mPreferences.edit()
                    .putInt("customization counter 2", 1)
                    .putBoolean("displayPpsnVerificationAlert", false)
                    .putBoolean("ppsnVerificationActivity", false)
                    .apply();
        } else {
            // A successful fetch with verification outstanding sets both flags and leaves the
            // counter unchanged. With nothing outstanding it writes the same values as the failure
            // case above.
            if (event.isVerificationOutstanding()) {
                mPreferences.edit()
                        .putBoolean("displayPpsnVerificationAlert", true)
                        .putBoolean("ppsnVerificationActivity", true)
                        .apply();
            } else {
                mPreferences.edit()
                        .putInt("customization counter 2", 1)
                        .putBoolean("displayPpsnVerificationAlert", false)
                        .putBoolean("ppsnVerificationActivity", false)
                        .apply();
            }
        }
        // Every outcome, including a failed fetch, ends by leaving for the calling activity.
        navigateToCallingActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs a stored userNumber of at least four characters. For example, "12345678" shows
        // "5678"; a shorter or null value throws here.
        String userNumber = getUserNumber();
        String lastFourDigitsOfB24Number = userNumber.substring(userNumber.length() - 4);
        open24Number.setText(String.format(getString(R.string.sca_pan_O24_number), lastFourDigitsOfB24Number));

        // One watcher is shared by the enabled fields, so each branch finds the firing field by
        // comparing editable by reference with that field's Editable.
        TextWatcher panTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // A single character moves focus on only when the field has focus and the
                // character is a digit. The first field passes to the second, the second to the
                // third, and the third hides the keyboard and focuses continue.
                if (editable.toString()
                        .length() == 1) {
                    if (editable == enabledDigitFields.get(0)
                            .getEditableText()) {
                        if (enabledDigitFields.get(0)
                                .hasFocus() && isDigitValid(editable.toString())) {
                            enabledDigitFields.get(0)
                                    .clearFocus();
                            TextView nextDigitView = enabledDigitFields.get(1);
                            if (nextDigitView != null) {
                                nextDigitView.requestFocus();
                            }
                        }
                    } else if (editable == enabledDigitFields.get(1)
                            .getEditableText()) {
                        if (enabledDigitFields.get(1)
                                .hasFocus() && isDigitValid(editable.toString())) {
                            enabledDigitFields.get(1)
                                    .clearFocus();
                            TextView nextDigitView = enabledDigitFields.get(2);
                            if (nextDigitView != null) {
                                nextDigitView.requestFocus();
                            }
                        }
                    } else if (editable == enabledDigitFields.get(2)
                            .getEditableText()) {
                        if (enabledDigitFields.get(2)
                                .hasFocus() && isDigitValid(editable.toString())) {
                            enabledDigitFields.get(2)
                                    .clearFocus();
                            ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(enabledDigitFields.get(2)
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            mContinueButton.requestFocus();
                        }
                    }
                    // Mask the entered digit after a short delay
                    new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // Fires once after 500 ms and checks the text as it is then, so a
                            // digit deleted within the delay stays unmasked. Masking applies only
                            // with exactly three enabled fields and only when the field isn't
                            // already using a PasswordTransformationMethod.
                            if (enabledDigitFields.size() == 3) {
                                if (editable == enabledDigitFields.get(0)
                                        .getEditableText()) {
                                    if (!(enabledDigitFields.get(0)
                                            .getTransformationMethod() instanceof PasswordTransformationMethod) && isDigitValid(editable.toString())) {
                                        enabledDigitFields.get(0)
                                                .setTransformationMethod(new MaskingPasswordTransformation());
                                    }
                                } else if (editable == enabledDigitFields.get(1)
                                        .getEditableText()) {
                                    if (!(enabledDigitFields.get(1)
                                            .getTransformationMethod() instanceof PasswordTransformationMethod) && isDigitValid(editable.toString())) {
                                        enabledDigitFields.get(1)
                                                .setTransformationMethod(new MaskingPasswordTransformation());
                                    }
                                } else if (editable == enabledDigitFields.get(2)
                                        .getEditableText()) {
                                    if (!(enabledDigitFields.get(2)
                                            .getTransformationMethod() instanceof PasswordTransformationMethod) && isDigitValid(editable.toString())) {
                                        enabledDigitFields.get(2)
                                                .setTransformationMethod(new MaskingPasswordTransformation());
                                    }
                                }
                            }
                        }
                    }.start();
                } else if (editable.toString()
                        .length() == 0 && enabledDigitFields.size() == 3) {
                    // Emptying a field removes its masking so the next entry shows until the timer
                    // masks it. This also requires exactly three enabled fields.
                    if (editable == enabledDigitFields.get(0)
                            .getEditableText()) {
                        enabledDigitFields.get(0)
                                .setTransformationMethod(null);
                    } else if (editable == enabledDigitFields.get(1)
                            .getEditableText()) {
                        enabledDigitFields.get(1)
                                .setTransformationMethod(null);
                    } else if (editable == enabledDigitFields.get(2)
                            .getEditableText()) {
                        enabledDigitFields.get(2)
                                .setTransformationMethod(null);
                    }
                }
                // Runs on every text change, so continue tracks the current validity of all three
                // digits.
                if (allDigitsValid()) {
                    enableContinueButton();
                } else {
                    disableContinueButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        for (PanEditText digit : enabledDigitFields) {
            // Each field is set up on its own message queue, after the current pass. The listener
            // is added after a first mask is set. The last call shows an empty field plainly and
            // masks one that already holds text.
            digit.post(() -> {
                digit.setTransformationMethod(new PasswordTransformationMethod());
                digit.addTextChangedListener(panTextWatcher);
                digit.setTransformationMethod(digit.getText()
                        .toString()
                        .isEmpty() ? null : new PasswordTransformationMethod());
            });
        }
    }

    /**
     * Registered on each enabled digit field in setupDigitFields; focus changes cause no action.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
