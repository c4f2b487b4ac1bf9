/*
 * Shows six single-digit input fields, accepts input only at the three positions named in the
 * signed payload passed as fragment arguments, and submits those three digits with the payload's
 * identifiers and the device id through PanValidateService. onCreateView parses the arguments into
 * shared fields and builds the list of active fields. onViewCreated then attaches one shared
 * TextWatcher that moves focus, masks digits and enables the confirm button. Server replies arrive
 * as event-bus events; the success and error handlers check the response's signed payload with
 * JwtValidator and tag it with a request code. onJwtValidityEvent uses that code to either finish
 * the activity with a result code or show a dialog. The cancel path sends a cancel request and
 * finishes when CancelScaResponseEvent arrives.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import app.api.services.ActionMovementsApi;
import app.api.services.ApiClient;
import app.api.services.PanValidateService;
import app.bus.EventBus;

import ie.calronia.api.models.events.CancelScaResponseEvent;
import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.api.models.events.PanValidateErrorEvent;
import ie.calronia.api.models.events.PanValidateSuccessEvent;
import ie.calronia.api.models.requests.EmptyBodyRequest;
import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.events.FlagStringHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.events.StringFlagHolder;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.JwtValidator;
import ie.calronia.ptsbandroid.helpers.MaskingPasswordTransformation;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;
import ie.calronia.ptsbandroid.ui.views.PanEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScaInAppPanEntryFragment extends EventBusFragment implements View.OnFocusChangeListener {

    /**
     * Static, so every instance of this fragment shares these values; onCreateView overwrites them
     * from the arguments and submitPan reads them when building the request.
     */
    private static String messageId;
    private static String correlationId;
    private static String channelId;
    private static String consentType;
    private static String featureId;

    /**
     * Compared with the HTTP status of a failed validation in showErrorDialog to pick the dialog's
     * phone number, result code and cancellability.
     */
    private final int HTTP_FORBIDDEN_ERROR = 403;
    private final int HTTP_LOCKED_ERROR = 401;
    /**
     * Request codes handed to JwtValidator; onJwtValidityEvent compares event.getRequestCode()
     * with them to tell an error-response check (989) from a success-response check (990).
     */
    private final int SCA_PAN_ENTRY_JWT_CODE = 989;
    private final int SCA_PAN_VALIDATE_JWT_CODE = 990;
    /**
     * Result code of the alert shown for error request code 12; onIntResulEvent maps it to
     * navigating home.
     */
    private final int O24_LOCKED_ERROR = 3026;
    /**
     * Result code of the info dialog shown when an error body cannot be parsed; onIntResulEvent
     * maps it to logout.
     */
    private final int CANCEL_SCA_RESPONSE_CODE = 1795;
    /**
     * Activity result set when the success response's signed payload is reported valid.
     */
    private final int SCA_PAN_VALIDATE_SUCCESS_CODE = 1766;
    /**
     * Activity result set when the cancel request's response event arrives.
     */
    private final int SCA_PAN_ENTRY_CANCEL_CODE = 0;

    /**
     * Set when a call-and-logout event asks to log out later; onResume consumes it once and
     * navigates home.
     */
    private boolean logoutPending = false;

    /**
     * True from cancelSca until finishWithResult; exposed through isCancelled.
     */
    private boolean cancelled = false;

    /**
     * 1-based positions (each must be 1 to 6) of the three requested digits, in payload order;
     * both setupPanDigits and submitPan index allPanDigits with position - 1.
     */
    private int[] digitPositions = new int[3];

    @BindView(R.id.tvForgotPan)
    TextView tvForgotPan;
    @BindView(R.id.ppk_txt_pan_1)
    PanEditText panDigitOne;
    @BindView(R.id.ppk_txt_pan_2)
    PanEditText panDigitTwo;
    @BindView(R.id.ppk_txt_pan_3)
    PanEditText panDigitThree;
    @BindView(R.id.ppk_txt_pan_4)
    PanEditText panDigitFour;
    @BindView(R.id.ppk_txt_pan_5)
    PanEditText panDigitFive;
    @BindView(R.id.ppk_txt_pan_6)
    PanEditText panDigitSix;
    @BindView(R.id.clConfirmButton)
    RelativeLayout mConfirmButton;
    @BindView(R.id.tvConfirmButtonLabel)
    TextView tvConfirmButtonLabel;
    @BindView(R.id.ppk_digit_1_label)
    TextView tvDigitOneLabel;
    @BindView(R.id.ppk_digit_2_label)
    TextView tvDigitTwoLabel;
    @BindView(R.id.ppk_digit_3_label)
    TextView tvDigitThreeLabel;
    @BindView(R.id.ppk_digit_4_label)
    TextView tvDigitFourLabel;
    @BindView(R.id.ppk_digit_5_label)
    TextView tvDigitFiveLabel;
    @BindView(R.id.ppk_digit_6_label)
    TextView tvDigitSixLabel;
    @BindView(R.id.customProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.pbApiRequestLoader)
    ProgressBar mProgressSpinner;
    @BindView(R.id.clMain)
    ConstraintLayout mMainLayout;
    @BindView(R.id.ppk_tv_legal)
    TextView mTvLegal;
    @BindView(R.id.open_24_number)
    TextView open24Number;

    private View rootView;

    /**
     * Always the six fields in screen order, so index i holds field i + 1.
     */
    private List<PanEditText> allPanDigits = new ArrayList<>();
    /**
     * The fields that report enabled after styling, in screen order; the watcher,
     * arePanDigitsValid and the reset in onIntResulEvent all index 0 to 2, so at least three must
     * be present.
     */
    private List<PanEditText> enabledPanDigits = new ArrayList<>();

    private Menu menu;

    /**
     * Clears the cancel flag, hands resultCode back to the calling activity and closes it with a
     * slide-down exit animation.
     */
    private void finishWithResult(int resultCode) {
        cancelled = false;
        mActivity.setResult(resultCode);
        mActivity.finish();
        // Called after finish() so the exit animation replaces the default one; 0 means no enter
        // animation for the activity shown beneath.
        mActivity.overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * No arguments are set here; the caller must supply "sca_payload" and "correlationId" before
     * onCreateView reads them.
     */
    public static ScaInAppPanEntryFragment newInstance() {
        ScaInAppPanEntryFragment fragment = new ScaInAppPanEntryFragment();
        return fragment;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sca_in_app_pan_entry, container, false);
        ButterKnife.bind(this, rootView);
        // Needed so onCreateOptionsMenu runs and fills menu, which the spinner and progress-bar
        // methods use.
        setHasOptionsMenu(true);

        try {
            // "sca_payload" is a JSON string with the identifiers and a PANDigits object; if any
            // key is missing, getString or getInt throws and the remaining fields keep their
            // previous values.
            JSONObject signedPayloadJson = new JSONObject(getArguments().getString("sca_payload"));
            messageId = signedPayloadJson.getString("MessageId");
            channelId = signedPayloadJson.getString("ChannelId");
            consentType = signedPayloadJson.getString("ConsentType");
            featureId = signedPayloadJson.getString("FeatureId");

            // Taken from the arguments directly rather than from the payload.
            correlationId = getArguments().getString("correlationId");

            JSONObject scaPlDataJson = signedPayloadJson.getJSONObject("PANDigits");

            digitPositions[0] = scaPlDataJson.getInt("Digit1");
            digitPositions[1] = scaPlDataJson.getInt("Digit2");
            digitPositions[2] = scaPlDataJson.getInt("Digit3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The legal footer is set only when pre-launch info has been loaded; otherwise the
        // layout's default text stays.
        if (getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo() != null) {
            mTvLegal.setText(getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo().getPreLaunchCheckerInfoDto().getLoginFooterText());
        }

        // Runs after digitPositions is filled, because it uses those positions to pick the active
        // fields.
        setupPanDigits();
        // The button stays disabled until the watcher sees three valid digits.
        disableConfirmButton();

        return rootView;
    }

    /**
     * Builds allPanDigits, styles the requested positions, collects the enabled ones into
     * enabledPanDigits and shows their labels, then focuses the first one. For positions {2, 4, 6}
     * it styles indices 1, 3 and 5, shows labels two, four and six, and focuses field two.
     */
    private void setupPanDigits(){
        allPanDigits.add(panDigitOne);
        allPanDigits.add(panDigitTwo);
        allPanDigits.add(panDigitThree);
        allPanDigits.add(panDigitFour);
        allPanDigits.add(panDigitFive);
        allPanDigits.add(panDigitSix);

        // Only the requested PAN positions (1-based) accept input
        for(int digitPosition : digitPositions){
            allPanDigits.get(digitPosition-1).applyShapePanStyle();
        }

        // Iterates in screen order, so enabledPanDigits follows field order, not payload order;
        // {5, 1, 3} gives fields one, three, five.
        for(PanEditText pet : allPanDigits) {
            if (pet.isEnabled()) {
                enabledPanDigits.add(pet);
                pet.setOnFocusChangeListener(this);
                if (pet.equals(panDigitOne))
                    tvDigitOneLabel.setVisibility(View.VISIBLE);
                else if (pet.equals(panDigitTwo))
                    tvDigitTwoLabel.setVisibility(View.VISIBLE);
                else if (pet.equals(panDigitThree))
                    tvDigitThreeLabel.setVisibility(View.VISIBLE);
                else if (pet.equals(panDigitFour))
                    tvDigitFourLabel.setVisibility(View.VISIBLE);
                else if (pet.equals(panDigitFive))
                    tvDigitFiveLabel.setVisibility(View.VISIBLE);
                else if (pet.equals(panDigitSix))
                    tvDigitSixLabel.setVisibility(View.VISIBLE);
            }
        }

        // Throws if no field is enabled; the first enabled field gets the initial focus.
        enabledPanDigits.get(0).requestFocus();

        // Posted so the keyboard request runs after the current layout pass instead of during view
        // creation.
        rootView.post(() -> {
            showKeyboard();
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getUserNumber must return a string of at least four characters, or substring throws.
        String userNumber = getUserNumber();

        // Keeps only the last four characters; "12345678" becomes "5678".
        String lastFourDigitsUserNumber = userNumber.substring(userNumber.length() - 4);

        open24Number.setText(String.format(getString(R.string.sca_pan_O24_number), lastFourDigitsUserNumber));

        // One watcher is shared by all enabled fields; afterTextChanged finds the field that
        // changed by comparing the Editable's identity with each field's getEditableText().
        TextWatcher tw = new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
            }

            public void afterTextChanged(Editable editable) {
                // One character typed: advance focus if it is a digit, then schedule masking; an
                // empty field instead loses its mask below.
                if (editable.toString().length() == 1) {
                    // The first and second fields pass focus to the next enabled field, but only
                    // while they hold focus, so programmatic text changes do not move focus.
                    if (editable == enabledPanDigits.get(0).getEditableText()) {
                        if (enabledPanDigits.get(0).hasFocus() && isDigitValid(editable.toString())) {
                            enabledPanDigits.get(0).clearFocus();
                            TextView v = enabledPanDigits.get(1);
                            if (v != null) {
                                v.requestFocus();
                            }
                        }
                    } else if (editable == enabledPanDigits.get(1).getEditableText()) {
                        if (enabledPanDigits.get(1).hasFocus() && isDigitValid(editable.toString())) {
                            enabledPanDigits.get(1).clearFocus();
                            TextView v = enabledPanDigits.get(2);
                            if (v != null) {
                                v.requestFocus();
                            }
                        }
                    } else if (editable == enabledPanDigits.get(2).getEditableText()) {
                        // The third field is last: it clears its focus, toggles the soft keyboard
                        // on the next frame and moves focus to the confirm button.
                        if (enabledPanDigits.get(2).hasFocus() && isDigitValid(editable.toString())) {
                            enabledPanDigits.get(2).clearFocus();
                            rootView.post(() -> {
                                toggleKeyboard();
                            });
                            mConfirmButton.requestFocus();
                        }
                    }

                    // Mask the entered digit after a short delay
                    new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // After 500 ms the digit is masked, but only when exactly three fields
                            // are active, the field is not already using a
                            // PasswordTransformationMethod and it still holds one valid digit. A
                            // digit deleted within the delay therefore stays unmasked.
                            if (enabledPanDigits.size() == 3) {
                                if (editable == enabledPanDigits.get(0).getEditableText()) {
                                    if (!(enabledPanDigits.get(0).getTransformationMethod() instanceof PasswordTransformationMethod)) {
                                        if (isDigitValid(editable.toString())) {
                                            enabledPanDigits.get(0).setTransformationMethod(new MaskingPasswordTransformation());
                                        }
                                    }
                                } else if (editable == enabledPanDigits.get(1).getEditableText()) {
                                    if (!(enabledPanDigits.get(1).getTransformationMethod() instanceof PasswordTransformationMethod)) {
                                        if (isDigitValid(editable.toString())) {
                                            enabledPanDigits.get(1).setTransformationMethod(new MaskingPasswordTransformation());
                                        }
                                    }
                                } else if (editable == enabledPanDigits.get(2).getEditableText()) {
                                    if (!(enabledPanDigits.get(2).getTransformationMethod() instanceof PasswordTransformationMethod)) {
                                        if (isDigitValid(editable.toString())) {
                                            enabledPanDigits.get(2).setTransformationMethod(new MaskingPasswordTransformation());
                                        }
                                    }
                                }
                            }
                        }
                    }.start();
                } else if(editable.toString().length() == 0) {
                    // Clearing a field removes its transformation so the next entry shows in plain
                    // text until the timer masks it.
                    if(enabledPanDigits.size() == 3) {
                        if (editable == enabledPanDigits.get(0).getEditableText()) {
                            enabledPanDigits.get(0).setTransformationMethod(null);
                        } else if (editable == enabledPanDigits.get(1).getEditableText()) {
                            enabledPanDigits.get(1).setTransformationMethod(null);
                        } else if (editable == enabledPanDigits.get(2).getEditableText()) {
                            enabledPanDigits.get(2).setTransformationMethod(null);
                        }
                    }
                }

                // Runs after every change, so the confirm button state always matches the current
                // three fields.
                if(arePanDigitsValid()){
                    enableConfirmButton();
                } else{
                    disableConfirmButton();
                }
            }
        };

        // Each field's setup is posted to its own message queue, so it runs after the current view
        // setup.
        for(PanEditText pet: enabledPanDigits) {
            pet.post(new Runnable() {
                @Override
                public void run() {
                    pet.setTransformationMethod(new PasswordTransformationMethod());
                    pet.addTextChangedListener(tw);
                    // The listener is attached between the two transformation changes; the second
                    // call leaves an empty field unmasked and masks a field that already holds
                    // text.
                    pet.setTransformationMethod(pet.getText().toString().isEmpty() ? null : new PasswordTransformationMethod());
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_sca_in_app_pan_entry, menu);
        super.onCreateOptionsMenu(menu, menuInflater);

        // Kept because setSpinnerState and setProgressBarState disable item 0 of this menu.
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sca_in_app_pan_entry_cancel) {
            cancelSca();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Whole-string match of one digit character: "7" passes, while "", "77" and "a" fail.
     */
    private boolean isDigitValid(String panDigit){
        return panDigit.matches("\\d");
    }

    /**
     * Each local is true when its field is NOT a single digit, despite its name; the result is
     * true only when all three are false. For "5", "", "7" the second local is true, so the result
     * is false.
     */
    public boolean arePanDigitsValid(){
        boolean isFirstDigitValid = !isDigitValid(enabledPanDigits.get(0).getText().toString());
        boolean isSecondDigitValid = !isDigitValid(enabledPanDigits.get(1).getText().toString());
        boolean isThirdDigitValid = !isDigitValid(enabledPanDigits.get(2).getText().toString());

        return !isFirstDigitValid && !isSecondDigitValid && !isThirdDigitValid;
    }

    private void disableConfirmButton(){
        mConfirmButton.setEnabled(false);
    }

    public void enableConfirmButton(){
        mConfirmButton.setEnabled(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @OnClick(R.id.clConfirmButton)
    public void confirmButtonClicked(){
        // Checked again here because the button state could lag behind the fields.
        if(arePanDigitsValid()) {
            // Disabled before the delayed submit, so a second tap within the 200 ms delay is not
            // delivered.
            disableConfirmButton();
            rootView.postDelayed(() -> {
                submitPan();
            }, 200);
        }
    }

    @OnClick(R.id.tvForgotPan)
    public void forgotPanClicked(){
        String forgotPanNumber = getString(R.string.forgot_pan_dialog_phone_number_b24);
        DialogLauncher.showDiallerDialog(mActivity.getSupportFragmentManager(), getString(R.string.forgot_pan_dialog_title),
                String.format(getString(R.string.forgot_pan_dialog_message), forgotPanNumber), forgotPanNumber, null, null, tag);
    }

    private void submitPan(){
        // The submit runs 200 ms after the tap; if the fragment has been detached in between,
        // getContext() and views are unusable, so it stops.
        if(!isAdded())
            return;

        ViewUtils.hideKeyboard(getActivity());

        setSpinnerStateOnUiThread(true);

        // The platform's per-device ANDROID_ID is sent with the digits.
        String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Filled in digitPositions order, so each value matches the payload's Digit1, Digit2 and
        // Digit3 in turn. For {5, 1, 3} it holds the text of fields five, one and three.
        ArrayList<String> panValuesList = new ArrayList<>();

        for(int digitPosition : digitPositions) {
            panValuesList.add(allPanDigits.get(digitPosition - 1).getText().toString());
        }

        // No result is returned here; the response handlers subscribed below react to the events
        // and, on error, onPanValidateErrorEvent turns the spinner off.
        PanValidateService.validatePan(
                messageId,
                channelId,
                featureId,
                consentType,
                correlationId,
                panValuesList.get(0),
                panValuesList.get(1),
                panValuesList.get(2),
                deviceId);
    }

    private void showKeyboard(){
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void toggleKeyboard(){
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Shows or hides the submit spinner and disables or enables every input while it is shown. The
     * requested fields are switched through digitPositions, so their enabled state follows the
     * spinner.
     */
    private void setSpinnerState(boolean showSpinner){
        mProgressSpinner.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
        mConfirmButton.setEnabled(!showSpinner);
        // menu must already be set by onCreateOptionsMenu, or this line throws.
        menu.getItem(0).setEnabled(!showSpinner);
        tvConfirmButtonLabel.setVisibility(showSpinner ? View.GONE : View.VISIBLE);
        tvForgotPan.setEnabled(!showSpinner);
        for(int digitPosition : digitPositions) {
            allPanDigits.get(digitPosition-1).setEnabled(!showSpinner);
        }
    }

    private void setSpinnerStateOnUiThread(final boolean showSpinner) {
        mActivity.runOnUiThread(() -> setSpinnerState(showSpinner));
    }

    /**
     * Same input lock as setSpinnerState, but it shows the horizontal progress bar; cancelSca uses
     * it while the cancel request runs.
     */
    private void setProgressBarState(boolean showProgressBar) {
        mProgressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        mConfirmButton.setEnabled(!showProgressBar);
        menu.getItem(0).setEnabled(!showProgressBar);
        tvConfirmButtonLabel.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
        tvForgotPan.setEnabled(!showProgressBar);
        for(int digitPosition : digitPositions) {
            allPanDigits.get(digitPosition-1).setEnabled(!showProgressBar);
        }
    }

    private void setProgressBarStateOnUiThread(final boolean showSpinner) {
        mActivity.runOnUiThread(() -> setProgressBarState(showSpinner));
    }

    /**
     * Handles the outcome of a signed-payload check. If the unsigned payload cannot be parsed, the
     * title and message stay empty and errorCode stays 0.
     */
    @Subscribe
    public void onJwtValidityEvent(JwtValidityEvent event) {
        JSONObject unsignedPayload;
        String errorTitle = "";
        String errorMessage = "";
        int errorCode = 0;
        try {
            unsignedPayload = event.getUnsignedPayload();
            errorTitle = unsignedPayload.getString("HeaderTitle");
            JSONArray errorsArray = unsignedPayload.getJSONArray("Errors");
            // Only the first entry of Errors is used.
            JSONObject o = errorsArray.getJSONObject(0);
            errorCode = o.getInt("Id");
            errorMessage = o.getString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 989 marks a check started from an error response, so the dialog is chosen by that
        // response's HTTP status.
        if (event.getRequestCode() == SCA_PAN_ENTRY_JWT_CODE) {
            showErrorDialog(event.getHttpStatusCode(), errorCode, errorTitle, errorMessage);
        } else if (event.getRequestCode() == SCA_PAN_VALIDATE_JWT_CODE) {
            // 990 marks a check started from a success response: a valid payload finishes with
            // 1766, and an invalid one is passed with status 0, which selects the generic dialog.
            if (event.getValidity()) {
                finishWithResult(SCA_PAN_VALIDATE_SUCCESS_CODE);
            } else {
                showErrorDialog(0, errorCode, errorTitle, errorMessage);
            }
        }
    }

    /**
     * Chooses a dialog from returnCode (an HTTP status, or 0 for an unexpected outcome) and
     * errorCode. For 403 with error 8061, or for 0, it uses result code 999. For 401 it uses the
     * locked-account number, result 999 and a non-cancellable dialog. Any other status gets the
     * international number, result -1 and a cancellable dialog.
     */
    private void showErrorDialog(int returnCode, int errorCode, String errorTitle, String errorMessage) {
        DiallerDialog diallerDialog;
        if (returnCode != 0) {
            if (returnCode == HTTP_FORBIDDEN_ERROR && errorCode == 8061) {
                diallerDialog = DiallerDialog.newInstanceWithResultCode(errorTitle, errorMessage,
                        getString(R.string.phone_psd2_sca_o24_international), null, null, 999);
            } else {
                // A result of -1 matches the case in onIntResulEvent that re-enables the inputs
                // and clears the digits.
                diallerDialog = DiallerDialog.newInstanceCancellable(errorTitle, errorMessage,
                        returnCode == HTTP_LOCKED_ERROR ? getString(R.string.in_app_sca_account_locked_contact_number) : getString(R.string.phone_psd2_sca_o24_international), null, null,
                        returnCode == HTTP_LOCKED_ERROR ? 999 : -1, returnCode != HTTP_LOCKED_ERROR);
            }
        } else {
            // The errorMessage argument is replaced here, so any server text is ignored for
            // returnCode 0.
            errorMessage = String.format(getString(R.string.sca_unexpected_error_alert_message),
                    getString(R.string.account_type_O24), getString(R.string.phone_psd2_sca_o24_international));
            diallerDialog = DiallerDialog.newInstanceWithResultCode(getString(R.string.sca_unexpected_error_alert_title),
                    errorMessage,
                    getString(R.string.phone_psd2_sca_o24_international), null, null, 999);
        }
        diallerDialog.show(mActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Subscribe
    public void onPanValidateSuccessEvent(PanValidateSuccessEvent event) {
        try {
            JwtValidator validator = new JwtValidator(getContext(),
                    event.getResponse().getJSONObject("Data").getString("signedPayload"));
            // The code passed here is the one onJwtValidityEvent checks to treat the result as a
            // successful validation.
            validator.resetWithSecondaryId(SCA_PAN_VALIDATE_JWT_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onPanValidateErrorEvent(PanValidateErrorEvent event) {
        // Turns the spinner off first, so the inputs are usable again whichever dialog follows.
        setSpinnerStateOnUiThread(false);
        // Request code 12 shows an alert whose result code leads home. Processing then continues,
        // so a parsable error body can show a second dialog.
        if (event.getRequestCode() == 12) {
            DialogLauncher.showAlertErrorDialog(getActivity().getSupportFragmentManager(), AlertErrorDialog.IconType.ALERT,
                    getString(R.string.psd2_error_alert_mag_title),
                    String.format(getString(R.string.mas_sdk_unexpected_error_alert_message), "Business 24", getString(R.string.mas_sdk_unexpected_error_alert_phone)),
                    O24_LOCKED_ERROR, getClass().getSimpleName());
        }
        Throwable deviceTokenError = event.getError();
        // Only failures caused by TargetApiException carry a response body to inspect; any other
        // error ends here after the spinner is turned off.
        if (deviceTokenError.getCause() instanceof TargetApiException) {
            TargetApiException targetApiException = (TargetApiException) deviceTokenError.getCause();
            JSONObject body;
            try {
                body = new JSONObject(targetApiException.getResponse().getBody().getContent().toString());
                // A signed payload in Data is sent for verification with the HTTP status, which
                // onJwtValidityEvent later passes to showErrorDialog. Without one, the first
                // Errors entry and HeaderTitle are shown directly.
                if (body.getJSONObject("Data").has("signedPayload")) {
                    JwtValidator validator = new JwtValidator(getContext(), body.getJSONObject("Data").getString("signedPayload"));
                    validator.setIdsAndVerify(targetApiException.getResponse().getResponseCode(), SCA_PAN_ENTRY_JWT_CODE);
                } else {
                    JSONObject error = body.getJSONObject("Data").getJSONArray("Errors").getJSONObject(0);
                    int errorCode = error.getInt("Id");
                    String errorTitle = body.getJSONObject("Data").getString("HeaderTitle");
                    String errorMessage = error.getString("Message");
                    showErrorDialog(targetApiException.getResponse().getResponseCode(), errorCode, errorTitle, errorMessage);
                }
            } catch (JSONException e) {
                // Any missing key or malformed body ends in this info dialog, whose result code
                // leads to logout and home.
                DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(),
                        getString(R.string.psd2_error_alert_mag_title),
                        getString(R.string.psd2_error_alert_mag_request_error_message),
                        getString(R.string.ok), CANCEL_SCA_RESPONSE_CODE, tag);
            }
        }
    }

    /**
     * The cancel request has returned, so the activity closes with result 0.
     */
    @Subscribe
    public void onCancelScaResponseEvent(CancelScaResponseEvent event) {
        finishWithResult(SCA_PAN_ENTRY_CANCEL_CODE);
    }
    /**
     * Marks the flow as cancelled, sends the cancel request and locks the inputs behind the
     * progress bar until onCancelScaResponseEvent finishes the activity.
     */
    public void cancelSca() {
        cancelled = true;
        ActionMovementsApi.cancelSca(ApiClient.getSessionManager().getSessionId(), ApiClient.getSessionManager().getUserId(), new EmptyBodyRequest(), 0);
        setProgressBarStateOnUiThread(true);
    }

    @Subscribe
    public void onCallAndLogoutEvent(StringFlagHolder event) {
        if (event.getFlag()) {
            logoutPending = true;
            EventBus.getBus().post(new FlagStringHolder(event.getText(), true));
            setSpinnerStateOnUiThread(false);
        } else {
            logoutAndGoHome();
        }
    }

    /**
     * Shows the spinner, logs the session out and opens the home screen.
     */
    private void logoutAndGoHome() {
        setSpinnerStateOnUiThread(true);
        mActivity.logout();
        PtsbBaseActivity.navigateToHomeScreen(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before navigating, so the move home happens only once after a deferred logout.
        if (logoutPending) {
            logoutPending = false;
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        }
    }

    @Subscribe
    public void onIntResulEvent(SelectableIndex event) {
        switch (event.getIndex()) {
            case -1:
                setSpinnerStateOnUiThread(false);
                for (PanEditText pet : enabledPanDigits) {
                    pet.setText("");
                }
                break;
            case CANCEL_SCA_RESPONSE_CODE:
                logoutAndGoHome();
                break;
            case O24_LOCKED_ERROR:
                PtsbBaseActivity.navigateToHomeScreen(mActivity);
                break;
        }
    }

    /**
     * Reads the stored user number from secure preferences under the fixed file name and key given
     * here.
     */
    private String getUserNumber() {
        SecurePreferences preferences = new SecurePreferences(mActivity, "my-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
        String userNumber = preferences.getString("userNumber");
        return userNumber;
    }
}
