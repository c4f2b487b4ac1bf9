/*
 * Base for the credit application screens. It holds the shared intent keys, the two application
 * type codes and the current type, and it provides the cancel confirmation dialog.
 * showCancelDialog builds a new dialog on each call and stores it in mCancelDialog, which
 * subclasses check in their back handling. Both exit buttons dismiss the dialog and open the home
 * screen. The keyboard is hidden on every pause.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.LoggedInRedirectActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

public abstract class CreditBaseActivity extends LoggedInRedirectActivity {

    /**
     * The dialog texts only test for overdraft, so any value other than 2 gets the credit card
     * strings.
     */
    public static final int APPLICATION_TYPE_CREDIT_CARD = 0x00000001;
    public static final int APPLICATION_TYPE_OVERDRAFT = 0x00000002;
    public static final String EXTRA_APPLICATION_TYPE = "extra_application_type";
    public static final String EXTRA_DECISION_RESULT = "extra_decisionResult";
    public static final String EXTRA_APPLICATION_ID = "extra_applicationId";
    public static final String EXTRA_APPLICATION_DATA = "extra_application_data";
    public static final String EXTRA_CUSTOMER_DATA = "extra_customer_data";

    /**
     * Set by subclasses, usually from the intent. It is annotated with Icepick's State so it can
     * be kept in saved instance state.
     */
    @State
    protected int mApplicationType;

    /**
     * Replaced on each showCancelDialog call. Subclasses use it to close an open dialog on back.
     */
    protected AlertDialog mCancelDialog;

    /**
     * Uses the generic cancel texts.
     */
    public void showCancelDialog() {
        showCancelDialog(true);
    }

    public void showCancelDialog(boolean canGoHome){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // True gives the generic cancel texts, with a message string shared by both types. False
        // gives the decision-specific texts.
        if (canGoHome) {
            alertDialog.setTitle(mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_cancel_alert_header : R.string.credit_card_cancel_alert_header);
            alertDialog.setMessage(R.string.credit_card_cancel_alert_message);

            alertDialog.setPositiveButton(R.string.credit_card_cancel_alert_continue, (dialogInterface, i) -> dialogInterface.dismiss());
            alertDialog.setNegativeButton(R.string.credit_card_cancel_alert_exit, (dialogInterface, i) -> exitToHome(dialogInterface, i));
        } else {
            int messageTitle = mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_decision_cancel_message_title : R.string.credit_card_decision_cancel_message_title;
            int messageBody = mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_decision_cancel_message_body : R.string.credit_card_decision_cancel_message_body_2;
            int continueButton = mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_decision_cancel_message_continue_button : R.string.credit_card_decision_cancel_message_continue_button;
            int cancelButton = mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_decision_cancel_message_cancel_button : R.string.credit_card_decision_cancel_message_cancel_button;

            alertDialog.setTitle(messageTitle)
                    .setMessage(messageBody)
                    .setPositiveButton(continueButton, (dialogInterface, i) -> dialogInterface.dismiss())
                    .setNegativeButton(cancelButton, (dialogInterface, i) -> cancelDecisionToHome(dialogInterface, i));
        }


        // A new dialog is created on every call, and the previous reference is overwritten.
        mCancelDialog = alertDialog.create();
        mCancelDialog.show();
    }

    private void exitToHome(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        navigateToHomeScreen(this);
    }

    /**
     * Unlike exitToHome, this also clears mCancelDialog after dismissing it.
     */
    private void cancelDecisionToHome(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        mCancelDialog = null;
        navigateToHomeScreen(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the superclass pause runs.
        ViewUtils.hideKeyboardWithFlags(this, 0);
        super.onPause();
    }


}
