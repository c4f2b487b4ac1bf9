/*
 * Runs the security-code step of a credit card or overdraft application, after the customer has
 * been sent a code by SMS. The customer types the code and taps OK; validateCode checks it, and
 * submitCode starts a pre-check request for the chosen application type while a progress indicator
 * shows. Replies come back as bus events: API or network errors hide the progress and clear the
 * field, a failed pre-check goes to handlePreCheckError, and a SessionHolder event opens the next
 * activity named in the arguments. A ToggleState event arriving disabled asks the customer whether
 * to cancel.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.CreditApplicationService;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreditApplicationPreCheckEvent;
import ie.calronia.api.models.events.CreditCardApplicationEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.events.SessionHolder;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardIntroActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

public class CreditCard2FactorAuthFragment extends CreditApplicationBaseFragment {
    @BindView(R.id.credit_card_button_ok)
    View mButtonOk;
    @BindView(R.id.credit_card_tv_sms_sent)
    TextView mTvSmsSent;
    @BindView(R.id.credit_card_tv_no_code_info)
    PtsbTextView mTvNoCodeInfo;
    @BindView(R.id.editTextCode)
    EditText mEtCode;
    @BindView(R.id.progress_layout)
    ViewGroup mProgressLayout;
    @BindView(R.id.main_container)
    ViewGroup mMainLayout;

    /**
     * Kept across state restore by Icepick. It holds the trimmed code after validation passes and
     * is reset to null when validation fails, and submitCode sends this field rather than the text
     * box.
     */
    @State
    String mCode = null;

    /**
     * The "next_activity_class" value must be a fully qualified class name, because
     * onNavigateNextStepEvent loads it with Class.forName.
     */
    public static CreditCard2FactorAuthFragment newInstance(String nextScreenClass, int applicationType) {
        CreditCard2FactorAuthFragment fragment = new CreditCard2FactorAuthFragment();
        Bundle args = new Bundle();
        args.putString("next_activity_class", nextScreenClass);
        args.putInt("arg_applicationType", applicationType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used as the exit button handler of the overdraft cancel dialog: the dialog is closed before
     * leaving for the home screen.
     */
    private void goToHomeScreen(DialogInterface dialog, int which) {
        dialog.dismiss();
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    /**
     * The progress indicator is shown before the request starts and is hidden again by the error
     * and pre-check event handlers below.
     */
    private void submitCode() {
        setProgressShowing(true);
        mEtCode.getEditableText().toString();
        // The service call is chosen by application type, and both calls pass 20002, the same
        // value that onCreditCardPreCheckEvent gives to handlePreCheckError.
        if (mApplicationType == CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD) {
            CreditApplicationService.fetchCreditPreCheck("MP-not-set", "MP-not-set", mCode, 20002);
        } else if (mApplicationType == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            CreditApplicationService.fetchOverdraftPreCheck("MP-not-set", "MP-not-set", mCode, 20002);
        }
    }

    /**
     * The checks run in order and the first failure wins. For example "12a" gives the numbers-only
     * error, "12345" gives the length error, and " 123456 " passes because it is trimmed first.
     */
    private boolean validateCode() {
        String error = null;
        mCode = mEtCode.getText().toString().trim();
        if (mCode.length() == 0) {
            error = "Please enter the security code we sent to your phone.";
        } else if (!TextUtils.isDigitsOnly(mCode)) {
            error = "Please enter only numbers.";
        } else if (mCode.length() != 6) {
            error = "The confirmation code must be 6 characters long.";
        }
        // On any error the dialog is shown and mCode is cleared, so a rejected code is never left
        // in the field that submitCode sends.
        if (error != null) {
            AlertErrorDialog dialog = AlertErrorDialog.newInstance(AlertErrorDialog.IconType.ERROR, "Error", error);
            dialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
            mCode = null;
            return false;
        }
        return true;
    }

    /**
     * Shows the last four digits of the stored mobile number. For example, a 10-character number
     * ending 4567 is shown as "XXXXXXXXX4567". The fixed mask is kept when there is no mobile
     * info, no number, or a number shorter than 6 characters.
     */
    private void showSmsSentMessage() {
        String mobileNumberMask = "XXXXXXXXX1234";
        if (getPtsbActivity().getPtsbApplication().getMobileInfo() != null && getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber() != null) {
            String mobileNumber = getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber();
            if (mobileNumber.length() >= 6) {
                mobileNumberMask = "XXXXXXXXX" + mobileNumber.substring(mobileNumber.length() - 4);
            }
        }
        mTvSmsSent.setText(getString(R.string.credit_card_sms_sent, mobileNumberMask));
    }

    /**
     * Nothing is sent unless validateCode returns true.
     */
    @OnClick(R.id.credit_card_button_ok)
    public void clickOk() {
        if (validateCode()) {
            submitCode();
        }
    }

    /**
     * Clearing the field disables OK again through the text watcher, so the customer has to type
     * the code again before retrying.
     */
    @Subscribe
    public void onApiErrorResponseReceivedEvent(final ApiErrorResponseReceivedEvent event) {
        setProgressShowing(false);
        mEtCode.setText("");
    }

    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        // Only a disabled toggle means a cancel request. Setting it back to enabled marks the
        // shared event object as handled.
        if (!event.isEnabled()) {
            event.setEnabled(true);
            // Overdraft applications get a local dialog: exit goes home and continue only closes
            // the dialog. Every other type uses the intro activity's cancel flow.
            if (mApplicationType == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.overdraft_cancel_alert_header)
                        .setMessage(R.string.credit_card_cancel_alert_message)
                        .setNegativeButton(R.string.credit_card_cancel_alert_exit, (dialog, which) -> goToHomeScreen(dialog, which))
                        .setPositiveButton(R.string.credit_card_cancel_alert_continue, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            } else {
                CreditCardIntroActivity.showCancelApplication(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_credit_card_2fa, container, false);
        return view;
    }

    @Subscribe
    @Override
    public void onCreditCardApplicationEvent(final CreditCardApplicationEvent event) {
        super.onCreditCardApplicationEvent(event);
    }

    @Subscribe
    public void onCreditCardPreCheckEvent(CreditApplicationPreCheckEvent event) {
        // A pre-check event that has already been handled elsewhere is ignored, so the progress
        // indicator is left as it is.
        if (event.isAlreadyHandled()) {
            return;
        }
        setProgressShowing(false);
        handlePreCheckError(event, 20002);
    }

    @Subscribe
    public void onNavigateNextStepEvent(SessionHolder event) {
        // Starts the next activity, passing the application type, and finishes this one so Back
        // does not return to the code screen. If the class name cannot be loaded, the trace is
        // printed and the screen stays put.
        if (getActivity() != null && getArguments() != null) {
            try {
                String className = getArguments().getString("next_activity_class");
                Intent intent = new Intent(getActivity(), Class.forName(className));
                intent.putExtra("extra_application_type", getApplicationType());
                startActivity(intent);
                getActivity().finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(final NetworkErrorResponseReceivedEvent event) {
        setProgressShowing(false);
        mEtCode.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSmsSentMessage();

        // The no-code text is HTML. A tapped link passes its matched text to callSupport, and a
        // null match is ignored.
        Spanned spans = HtmlCompat.fromHtml(getString(R.string.credit_card_no_code_info), HtmlCompat.FROM_HTML_MODE_LEGACY);
        mTvNoCodeInfo.setText(spans, TextView.BufferType.SPANNABLE);
        mTvNoCodeInfo.setReformatUrls(true);
        mTvNoCodeInfo.setMovementMethod(new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String matchedText) {
                if (matchedText != null) {
                    getPtsbActivity().callSupport(matchedText);
                }
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // OK becomes usable once at least 6 characters are present. Content is checked
                // only on tap, so 7 characters or letters still enable the button.
                if (charSequence == null || charSequence.length() < 6) {
                    mButtonOk.setEnabled(false);
                } else {
                    mButtonOk.setEnabled(true);
                    // Hide the keyboard once the full code has been entered
                    InputMethodManager inputManager = (InputMethodManager) mActivity.
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mEtCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // OK starts disabled because the text watcher only runs after the first edit.
        mButtonOk.setEnabled(false);
    }
}
