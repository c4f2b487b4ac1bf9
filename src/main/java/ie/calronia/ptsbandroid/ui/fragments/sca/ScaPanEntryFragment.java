/*
 * Asks the user for three PAN digits at positions named by the server and submits them with
 * request ids from the "sca_payload" argument. onCreateView reads those ids into static fields,
 * labels the three fields and sets up focus, masking and the keyboard. The fragment is the
 * TextWatcher for all three fields: it moves focus on after each digit and masks the digit after
 * 500 ms. The confirm button validates every field and, 200 ms later, calls
 * PanValidateService.validatePan. The @Subscribe handlers take success, error, JWT-validity and
 * dialog-result events. They then open the completion, failure or signature-failure screen, show a
 * dialog, reset the form or log out.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ca.mas.core.error.TargetApiException;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.PanValidateService;

import icepick.Icepick;
import icepick.State;

import ie.calronia.api.models.events.JwtValidityEvent;
import ie.calronia.api.models.events.PanValidateErrorEvent;
import ie.calronia.api.models.events.PanValidateSuccessEvent;
import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.JwtValidator;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaAuthenticationCompleteActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaPanAuthenticationFailedActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaSignatureVerificationFailedActivity;
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ScaPanEntryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ScaPanEntryFragment extends PtsbBaseFragment
        implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Icepick-saved. It is only forwarded to the signature-failure screen in navigateToError.
     */
    @State
    String callingActivityName;
    @BindView(R.id.ScaPanEntryLayout)
    ConstraintLayout mMainLayout;
    @BindView(R.id.PANDigitOneField)
    EditText mDigitOneEditText;
    @BindView(R.id.PANDigitTwoField)
    EditText mDigitTwoEditText;
    @BindView(R.id.PANDigitThreeField)
    EditText mDigitThreeEditText;
    @BindView(R.id.PANDigitOneError)
    TextView mDigitOneErrorTextView;
    @BindView(R.id.PANDigitTwoError)
    TextView mDigitTwoErrorTextView;
    @BindView(R.id.PANDigitThreeError)
    TextView mDigitThreeErrorTextView;
    @BindView(R.id.PANDigitOneText)
    TextView mDigitOneTextView;
    @BindView(R.id.PANDigitTwoText)
    TextView mDigitTwoTextView;
    @BindView(R.id.PANDigitThreeText)
    TextView mDigitThreeTextView;
    @BindView(R.id.sca_pan_entry_confirm_button)
    RelativeLayout mAuthenticateButton;
    @BindView(R.id.progress_bar)
    ConstraintProgressBar mProgressBar;
    @BindView(R.id.RegulatoryText)
    TextView mTvLegal;
    /**
     * Per-field error flags, saved by Icepick so that updateErrorVisibility can show the same
     * errors after the view is recreated.
     */
    @State
    boolean mShowDigitOneError;
    @State
    boolean mShowDigitTwoError;
    @State
    boolean mShowDigitThreeError;
    /**
     * Root of the inflated layout. It is used to post the keyboard request and the delayed submit.
     */
    private View rootView;
    /**
     * Request ids filled from "sca_payload" in onCreateView and sent in submitPan. They are
     * static, so every instance shares them, and a later onCreateView overwrites what an earlier
     * one stored.
     */
    private static String messageId;
    private static String channelId;
    private static String consentType;
    private static String featureId;
    private static String correlationId;

    /**
     * Registers this fragment as the field's TextWatcher. It shows the field as plain text when
     * empty and masked otherwise. onViewCreated posts this method and the two matching ones below.
     */
    private void maskDigitOne() {

        mDigitOneEditText.addTextChangedListener(this);
        mDigitOneEditText.setTransformationMethod(
                mDigitOneEditText.getText().toString().isEmpty() ? null
                        : new PasswordTransformationMethod());
    }

    private void maskDigitTwo() {

        mDigitTwoEditText.addTextChangedListener(this);
        mDigitTwoEditText.setTransformationMethod(
                mDigitTwoEditText.getText().toString().isEmpty() ? null
                        : new PasswordTransformationMethod());
    }

    private void maskDigitThree() {

        mDigitThreeEditText.addTextChangedListener(this);
        mDigitThreeEditText.setTransformationMethod(
                mDigitThreeEditText.getText().toString().isEmpty() ? null
                        : new PasswordTransformationMethod());
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of ScaPanEntryFragment.
     */
    public static ScaPanEntryFragment newInstance() {
        ScaPanEntryFragment fragment = new ScaPanEntryFragment();
        return fragment;
    }

    /**
     * INVISIBLE rather than GONE keeps each error's space reserved, so the fields do not shift as
     * errors appear and disappear. The animation replays every time a flag is still set.
     */
    private void updateErrorVisibility() {
        if (mShowDigitOneError) {
            mDigitOneErrorTextView.setVisibility(View.VISIBLE);
            Animation errorAnimation = AnimationUtils
                    .loadAnimation(mActivity.getApplicationContext(),
                            R.anim.error_animation);
            mDigitOneErrorTextView.startAnimation(errorAnimation);
        } else {
            mDigitOneErrorTextView.setVisibility(View.INVISIBLE);
        }

        if (mShowDigitTwoError) {
            mDigitTwoErrorTextView.setVisibility(View.VISIBLE);
            Animation errorAnimation = AnimationUtils
                    .loadAnimation(mActivity.getApplicationContext(),
                            R.anim.error_animation);
            mDigitTwoErrorTextView.startAnimation(errorAnimation);
        } else {
            mDigitTwoErrorTextView.setVisibility(View.INVISIBLE);
        }

        if (mShowDigitThreeError) {
            mDigitThreeErrorTextView.setVisibility(View.VISIBLE);
            Animation errorAnimation = AnimationUtils
                    .loadAnimation(mActivity.getApplicationContext(),
                            R.anim.error_animation);
            mDigitThreeErrorTextView.startAnimation(errorAnimation);
        } else {
            mDigitThreeErrorTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * String.matches must match the whole string, so only a single ASCII digit passes. For
     * example, "7" is valid, while "", "12" and "a" are not.
     */
    private boolean isDigitValid(String digit) {
        return digit.matches("\\d");
    }

    /**
     * All three flags are computed before any is tested, so every bad field shows its error at
     * once rather than only the first.
     */
    private boolean validateDigits() {
        mShowDigitOneError = !isDigitValid(mDigitOneEditText.getText().toString());
        mShowDigitTwoError = !isDigitValid(mDigitTwoEditText.getText().toString());
        mShowDigitThreeError = !isDigitValid(mDigitThreeEditText.getText().toString());

        updateErrorVisibility();

        return !mShowDigitOneError && !mShowDigitTwoError && !mShowDigitThreeError;
    }

    /**
     * Routes a server error by its id. headerTitle and message reach only the dialler dialog and
     * the signature-failure screen, while the PAN failure screen gets the raw body. Any unlisted
     * id shows the fixed request-error dialog with its own strings; this includes 0 from
     * navigateToGenericError.
     */
    private void navigateToError(int errorCode, String headerTitle, String message, String body) {
        String callText = getString(R.string.phone_psd2_sca_b24_international);
        // Error ids returned by the SCA service
        switch (errorCode) {
            case 5374:
            case 5375:
            case 5376:
            case 5377:
                DialogLauncher.showDiallerDialog(mActivity.getSupportFragmentManager(),
                        headerTitle, message, callText, null, null, getClass().getSimpleName());
                break;
            case 6057:
            case 6466:
            case 6531:
                // ScaPanAuthenticationFailedFragment reads the same "error_body" key and expects a
                // top-level "Errors" array in this JSON.
                Intent failedPanAuthIntent = new Intent(mActivity, ScaPanAuthenticationFailedActivity.class);
                failedPanAuthIntent.putExtra("error_body", body);
                startActivity(failedPanAuthIntent);
                mActivity.finish();
                break;
            case 8061:
                Intent intent = new Intent(mActivity, ScaSignatureVerificationFailedActivity.class);
                intent.putExtra("calling_activity_name", callingActivityName);
                intent.putExtra("HeaderTitle", headerTitle);
                intent.putExtra("Message", message);
                intent.putExtra("Id", errorCode);
                startActivity(intent);
                mActivity.finish();
                break;
            default:
                DialogLauncher.showInfoDialog(
                        mActivity.getSupportFragmentManager(),
                        getString(R.string.psd2_error_alert_mag_title),
                        getString(R.string.psd2_error_alert_mag_request_error_message),
                        getString(R.string.ok), 1,
                        tag);
        }
    }

    private void navigateToGenericError() {
        navigateToError(0, "", "", "");
    }

    /**
     * This runs 200 ms after the tap, so it first checks that the fragment is still attached,
     * since getContext below would return null otherwise.
     */
    private void submitPan() {
        if (!isAdded()) {
            return;
        }
        // hide keyboard
        ViewUtils.hideKeyboard(getActivity());
        // Of the shown handlers, only the -1 case of onIntResultEvent hides the progress bar
        // again.
        mProgressBar.setVisibility(View.VISIBLE);
        mDigitOneEditText.clearFocus();
        mDigitTwoEditText.clearFocus();
        mDigitThreeEditText.clearFocus();
        // The button is already disabled by authenticateButtonClicked. onPanValidateErrorEvent
        // enables it again.
        mAuthenticateButton.setEnabled(false);

        // ANDROID_ID is sent with the three digit strings and the static request ids.
        String deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        PanValidateService.validatePan(messageId, channelId, featureId, consentType, correlationId,
                mDigitOneEditText.getText().toString(),
                mDigitTwoEditText.getText().toString(),
                mDigitThreeEditText.getText().toString(), deviceId);
    }

    /**
     * SHOW_IMPLICIT requests the keyboard for the first field. It is called through rootView.post,
     * so the request comes after the view is attached.
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.showSoftInput(mDigitOneEditText,
                InputMethodManager.SHOW_IMPLICIT);
    }

    private void enableAuthenticateButton() {
        mAuthenticateButton.setEnabled(true);
    }

    /**
     * Sets the name of the activity that opened this fragment.
     */
    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }

    /**
     * Invalid entries only show errors. Valid ones disable the button at once, so taps during the
     * 200 ms wait are ignored, and then the digits are submitted.
     */
    @OnClick(R.id.sca_pan_entry_confirm_button)
    public void authenticateButtonClicked() {
        boolean validEntry = validateDigits();
        if (validEntry) {
            mAuthenticateButton.setEnabled(false);
            rootView.postDelayed(() -> {
                submitPan();
            }, 200);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sca_pan_entry, container, false);

        // Restoring before the views are used brings back the flags and callingActivityName in
        // time for updateErrorVisibility at the end.
        Icepick.restoreInstanceState(this, savedInstanceState);
        //Bind ButterKnife
        ButterKnife.bind(this, rootView);

        setHasOptionsMenu(false);

        try {
            // A missing key throws and is only logged. Ids read before it hold new values, later
            // ones keep what the static fields held before, and the labels below keep their layout
            // text.
            JSONObject jsonObj = new JSONObject(getArguments().getString("sca_payload"));
            messageId = jsonObj.getString("MessageId");
            channelId = jsonObj.getString("ChannelId");
            consentType = jsonObj.getString("ConsentType");
            featureId = jsonObj.getString("FeatureId");
            correlationId = jsonObj.getString("CorrelationId");

            JSONObject panDigits = jsonObj.getJSONObject("PANDigits");
            // Each label names a digit position the server asks for. For example, a Digit1 of 4
            // becomes the argument of the login_step_two_digit format.
            mDigitOneTextView.setText(String.format(getString(R.string.login_step_two_digit),
                    panDigits.getInt("Digit1")));
            mDigitTwoTextView.setText(String.format(getString(R.string.login_step_two_digit),
                    panDigits.getInt("Digit2")));
            mDigitThreeTextView.setText(String.format(getString(R.string.login_step_two_digit),
                    panDigits.getInt("Digit3")));
        } catch (JSONException jsonObj) {
            jsonObj.printStackTrace();
        }

        mDigitOneEditText.requestFocus();
        rootView.post(() -> showKeyboard());

        mDigitOneEditText.setOnFocusChangeListener(this);
        mDigitTwoEditText.setOnFocusChangeListener(this);
        mDigitThreeEditText.setOnFocusChangeListener(this);

        // Fields start masked. The mask methods posted from onViewCreated later unmask any that
        // are empty.
        mDigitOneEditText.setTransformationMethod(new PasswordTransformationMethod());
        mDigitTwoEditText.setTransformationMethod(new PasswordTransformationMethod());
        mDigitThreeEditText.setTransformationMethod(new PasswordTransformationMethod());

        // The footer text is only set when the pre-launch checker data is available.
        if (getPtsbActivity().getPtsbApplication().getPreLaunchCheckerInfo() != null) {
            mTvLegal.setText(getPtsbActivity()
                    .getPtsbApplication().getPreLaunchCheckerInfo().getPreLaunchCheckerInfoDto().getLoginFooterText());
        }

        // Reapplies the restored error flags. On a fresh instance all flags are false, so every
        // error is hidden.
        updateErrorVisibility();

        return rootView;
    }

    /**
     * Handles a dialog result. -1 resets the form for another try, 1 and 2 log out and close the
     * activity, and any other index is ignored.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex selectableIndex) {
        int index = selectableIndex.getIndex();

        switch (index) {
            case -1:
                mProgressBar.setVisibility(View.GONE);
                mAuthenticateButton.setEnabled(true);
                // Clearing the fields fires afterTextChanged with length 0, which unmasks each
                // field.
                mDigitOneEditText.setText("");
                mDigitTwoEditText.setText("");
                mDigitThreeEditText.setText("");
                break;
            case 1:
            case 2:
                mActivity.logout();
                mActivity.finish();
                break;
        }
    }

    @Subscribe
    public void onJwtValidityEvent(JwtValidityEvent event) {
        if (event.getValidity()) {
            String body = "";
            String errorTitle = "";
            int errorId = 0;
            String errorMessage = "";
            try {
                JSONObject unsignedPayload = event.getUnsignedPayload();
                // The whole payload becomes the body, which carries the top-level "Errors" array
                // that the failure screen reads.
                body = unsignedPayload.toString();
                errorTitle = unsignedPayload.getString("HeaderTitle");
                JSONArray errors = unsignedPayload.getJSONArray("Errors");
                JSONObject error = errors.getJSONObject(0);
                errorId = error.getInt("Id");
                errorMessage = error.getString("Message");
            } catch (JSONException jsonException) {
                navigateToGenericError();
                return;
            }
            navigateToError(errorId, errorTitle, errorMessage, body);
        } else {
            navigateToGenericError();
        }
    }

    @Subscribe
    public void onPanValidateErrorEvent(PanValidateErrorEvent event) {
        // runOnUiThread keeps the button change on the main thread even if the event arrives on
        // another thread.
        getActivity().runOnUiThread(this::enableAuthenticateButton);
        Throwable error = event.getError();
        Throwable errorCause = error.getCause();
        // Only a TargetApiException cause carries a server response here. Any other cause, or
        // none, gets the generic error.
        if (errorCause instanceof TargetApiException) {
            TargetApiException apiException = (TargetApiException) errorCause;
            try {
                JSONObject errorResponse = new JSONObject(
                        apiException.getResponse().getBody().getContent().toString());
                // A signedPayload in Data is handed to JwtValidator instead of being read
                // directly. Otherwise the error comes in plain form from Data.Errors[0] and
                // Data.HeaderTitle.
                if (errorResponse.getJSONObject("Data").has("signedPayload")) {
                    JwtValidator jwtValidator = new JwtValidator(getContext(),
                            errorResponse.getJSONObject("Data").
                                    getString("signedPayload"));
                    jwtValidator.resetWithSecondaryId(1);
                } else {
                    JSONObject errors = errorResponse.getJSONObject("Data").getJSONArray("Errors")
                            .getJSONObject(0);
                    int errorId = errors.getInt("Id");
                    String headerTitle = errorResponse.getJSONObject("Data")
                            .getString("HeaderTitle");
                    String errorMessage = errors.getString("Message");
                    // Data itself becomes the body, so its top-level "Errors" array matches what
                    // the failure screen parses.
                    String body = errorResponse.getJSONObject("Data").toString();
                    navigateToError(errorId, headerTitle, errorMessage, body);
                }
            } catch (JSONException jsonException) {
                // A body that is not JSON or lacks these keys shows the same request-error dialog
                // as the default case of navigateToError.
                DialogLauncher.showInfoDialog(
                        mActivity.getSupportFragmentManager(),
                        getString(R.string.psd2_error_alert_mag_title),
                        getString(R.string.psd2_error_alert_mag_request_error_message),
                        getString(R.string.ok), 1,
                        tag);
            }
        } else {
            navigateToGenericError();
        }
    }

    @Subscribe
    public void onPanValidateSuccessEvent(PanValidateSuccessEvent event) {
        Intent scaAuthenticationCompleteActivity = new Intent(mActivity,
                ScaAuthenticationCompleteActivity.class);
        // CLEAR_TOP closes any activities above an existing completion activity in the task.
        // finish then drops this screen.
        scaAuthenticationCompleteActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(scaAuthenticationCompleteActivity);
        mActivity.finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
        // Posting defers the watcher and mask setup until after the current lifecycle pass. That
        // way they see any text the fields restore, and the restore does not fire
        // afterTextChanged.
        mDigitOneEditText.post(() -> maskDigitOne());
        mDigitTwoEditText.post(() -> maskDigitTwo());
        mDigitThreeEditText.post(() -> maskDigitThree());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Digit validation and layout formatting is done after the text is changed.
     * Comparisons between editTexts to automatically move the cursor.
     *
     * @param editable the text of the edit text that has changed.
     */
    @Override
    public void afterTextChanged(final Editable editable) {
        // Only one-character text counts as an entry. Empty text unmasks the field further down,
        // and longer text is left alone.
        if (editable.toString().length() == 1) {
            // One watcher serves all three fields, so the Editable is compared by identity to find
            // which field changed.
            if (editable == mDigitOneEditText.getEditableText()) {
                // hasFocus limits auto-advance to typing in the focused field. Text set while a
                // field is not focused does not move focus.
                if (mDigitOneEditText.hasFocus() && isDigitValid(editable.toString())) {
                    mDigitOneEditText.clearFocus();
                    // focusSearch(FOCUS_RIGHT) picks the next field by layout position. For
                    // example, typing 4 in field one moves focus to the field on its right.
                    TextView nextTextView = (TextView) mDigitOneEditText
                            .focusSearch(View.FOCUS_RIGHT);
                    if (nextTextView != null) {
                        nextTextView.requestFocus();
                    }
                }
            } else if (editable == mDigitTwoEditText.getEditableText()) {
                if (mDigitTwoEditText.hasFocus() && isDigitValid(editable.toString())) {
                    mDigitTwoEditText.clearFocus();
                    TextView nextTextView = (TextView) mDigitTwoEditText
                            .focusSearch(View.FOCUS_RIGHT);
                    if (nextTextView != null) {
                        nextTextView.requestFocus();
                    }
                }
            } else if (editable == mDigitThreeEditText.getEditableText()) {
                if (mDigitThreeEditText.hasFocus() && isDigitValid(editable.toString())) {
                    mDigitThreeEditText.clearFocus();
                    // After the last digit the keyboard is hidden and the main layout takes focus,
                    // so no field stays focused until confirm is pressed.
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mDigitThreeEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mMainLayout.requestFocus();
                }
            }

            // Mask the entered digit after a short delay
            new CountDownTimer(500, 500) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                // Fires once after 500 ms. The null checks cover the binding being released in the
                // meantime. The text is checked again because it may have changed; if it was
                // deleted or is not a digit, the field stays unmasked.
                @Override
                public void onFinish() {
                    // after 500ms

                    // check null
                    if (mDigitOneEditText != null && mDigitTwoEditText != null
                            && mDigitThreeEditText != null) {
                        if (editable == mDigitOneEditText.getEditableText()) {
                            if (!(mDigitOneEditText
                                    .getTransformationMethod() instanceof PasswordTransformationMethod)) {
                                if (isDigitValid(editable.toString())) {
                                    mDigitOneEditText.setTransformationMethod(
                                            new PasswordTransformationMethod());
                                }
                            }
                        } else if (editable == mDigitTwoEditText.getEditableText()) {
                            if (!(mDigitTwoEditText
                                    .getTransformationMethod() instanceof PasswordTransformationMethod)) {
                                if (isDigitValid(editable.toString())) {
                                    mDigitTwoEditText.setTransformationMethod(
                                            new PasswordTransformationMethod());
                                }
                            }
                        } else if (editable == mDigitThreeEditText.getEditableText()) {
                            if (!(mDigitThreeEditText.getTransformationMethod()
                                    instanceof PasswordTransformationMethod)) {
                                if (isDigitValid(editable.toString())) {
                                    mDigitThreeEditText.setTransformationMethod(
                                            new PasswordTransformationMethod());
                                }
                            }
                        }
                    }
                }
            }.start();
        } else if (editable.toString().length() == 0) {
            // check null
            if (mDigitOneEditText != null && mDigitTwoEditText != null
                    && mDigitThreeEditText != null) {
                // An emptied field drops its mask. The next digit typed there is masked again by
                // the timer above.
                if (editable == mDigitOneEditText.getEditableText()) {
                    mDigitOneEditText.setTransformationMethod(null);
                } else if (editable == mDigitTwoEditText.getEditableText()) {
                    mDigitTwoEditText.setTransformationMethod(null);
                } else if (editable == mDigitThreeEditText.getEditableText()) {
                    mDigitThreeEditText.setTransformationMethod(null);
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
