/*
 * Shows the next-steps screen after a credit card or overdraft application decision and launches
 * the screens that follow it. onLoggedInCreate reads the application id, type, decision result and
 * data bundle from the launching intent and picks one of four fragment variants from the decision
 * result. The public start methods open the AML, direct debit and PPSN verification screens using
 * those stored values. The direct debit screen is started for a result, and onActivityResult
 * passes the chosen account and percentage to the fragment. Back and the Cancel menu item both
 * open one cached confirmation dialog that can send the user home.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PpsnVerificationActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationNextStepsFragment;

public class CreditApplicationNextStepsActivity extends CreditBaseActivity {

    /**
     * These keys hide the same-named keys in CreditBaseActivity, so callers must use this class's
     * constants to reach these fields.
     */
    public static final String EXTRA_APPLICATION_ID = "CreditCardNextSteps.applicationId";
    public static final String EXTRA_APPLICATION_TYPE = "CreditCardNextSteps.applicationType";
    public static final String EXTRA_DECISION_RESULT = "CreditCardNextStepsActivity.decisionResult";

    /**
     * Request code for the direct debit screen, matched again in onActivityResult.
     */
    public static final int REQUEST_DD = 1;
    private String mApplicationId;

    /**
     * Passed unchanged to the fragment and to PPSN verification.
     */
    private Bundle mApplicationData;

    /**
     * Stays 0 when the extra is absent, and only the values 3 to 6 produce a fragment.
     */
    private int mDecisionResult;

    /**
     * Separate from the base class's mCancelDialog, which it hides, so the base showCancelDialog
     * and this class never share a dialog. It is built once in showCancelMessage and then reused.
     */
    private AlertDialog mCancelDialog;

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // Read outside the extras check, so an intent with no extras still ends up with the credit
        // card type.
        mApplicationType = getIntent().getIntExtra(EXTRA_APPLICATION_TYPE, APPLICATION_TYPE_CREDIT_CARD);

        CreditApplicationNextStepsFragment fragment = null;

        // With no extras the fragment stays null and nothing is added.
        if (getIntent().getExtras() != null) {
            mApplicationId = getIntent().getStringExtra(EXTRA_APPLICATION_ID);
            mDecisionResult = getIntent().getIntExtra(EXTRA_DECISION_RESULT, 0);
            mApplicationData = getIntent().getBundleExtra(EXTRA_APPLICATION_DATA);

            // Decision results map to the two boolean arguments: 3 gives (false, false), 4 gives
            // (false, true), 5 gives (true, false) and 6 gives (true, true). Any other value
            // leaves the fragment null.
            if (mDecisionResult == 3) {
                fragment = CreditApplicationNextStepsFragment.newInstance(mApplicationId, mApplicationType, mApplicationData, false, false);
            } else if (mDecisionResult == 4) {
                fragment = CreditApplicationNextStepsFragment.newInstance(mApplicationId, mApplicationType, mApplicationData, false, true);
            } else if (mDecisionResult == 5) {
                fragment = CreditApplicationNextStepsFragment.newInstance(mApplicationId, mApplicationType, mApplicationData, true, false);
            } else if (mDecisionResult == 6) {
                fragment = CreditApplicationNextStepsFragment.newInstance(mApplicationId, mApplicationType, mApplicationData, true, true);
            }
        }

        // After recreation the fragment manager restores the existing fragment, so adding another
        // one would duplicate it.
        if (savedInstanceState == null && fragment != null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(getSupportActionBar(),
                getResources().getString(mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_application_page_title : R.string.credit_card_application_page_title));

        // There is no cancel action or up arrow here, so back and the menu's Cancel item are the
        // ways to reach the cancel dialog.
        showAppCancel(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Only the application type is forwarded, under the base-class key. The id, decision result
     * and data are not sent.
     */
    public void startAmlActivity() {
        Intent intent = new Intent(this, CreditApplicationAmlActivity.class);
        intent.putExtra(CreditBaseActivity.EXTRA_APPLICATION_TYPE, mApplicationType);
        startActivity(intent);
    }

    /**
     * The account and percentage are sent under the same keys that onActivityResult later reads
     * from the result.
     */
    public void startDirectDebitActivity(String account, float percentage) {
        Intent intent = new Intent(this, CreditCardDirectDebitActivity.class);
        intent.putExtra(CreditCardDirectDebitActivity.EXTRA_DIRECT_DEBIT_ACCOUNT, account);
        intent.putExtra(CreditCardDirectDebitActivity.EXTRA_DIRECT_DEBIT_PERCENTAGE, percentage);
        startActivityForResult(intent, REQUEST_DD);
    }

    public void startPpsnVerificationActivity() {
        // Maps the type to a verification code: credit card gives 1, overdraft keeps 2, and any
        // other type gives 0. For example, APPLICATION_TYPE_OVERDRAFT (2) skips both branches and
        // stays 2.
        int type = 2;
        if (mApplicationType == APPLICATION_TYPE_CREDIT_CARD) {
            type = 1;
        } else if (mApplicationType != APPLICATION_TYPE_OVERDRAFT) {
            type = 0;
        }

        Intent intent = new Intent(this, PpsnVerificationActivity.class);
        intent.putExtra("PpsnVerificationActivity.verificationType", type);
        intent.putExtra("PpsnVerificationActivity.applicationId", mApplicationId);
        intent.putExtra("PpsnVerificationActivity.decisionResult", mDecisionResult);
        intent.putExtra("PpsnVerificationActivity.applicationData", mApplicationData);
        // If a PpsnVerificationActivity is already in the task, the activities above it are
        // cleared instead of another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // This fires as a result of selecting a direct debit account and percentage if someone chooses not to
    // then the extras are left as null
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_DD is handled. The fragment is taken as index 0 of the fragment manager's
        // list, so the next-steps fragment must be the first one there.
        if (requestCode == REQUEST_DD) {
            CreditApplicationNextStepsFragment fragment = (CreditApplicationNextStepsFragment) getSupportFragmentManager().getFragments().get(0);
            if (resultCode == Activity.RESULT_OK) {
                // A missing percentage reads as 0.
                fragment.setDirectDebit(data.getStringExtra(CreditCardDirectDebitActivity.EXTRA_DIRECT_DEBIT_ACCOUNT), data.getFloatExtra(CreditCardDirectDebitActivity.EXTRA_DIRECT_DEBIT_PERCENTAGE, 0f));
            } else {
                // Unset the percentage in the fragment
                fragment.setDirectDebit(null, 0f);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open dialog and otherwise opens it, so this activity is never finished by
        // back alone.
        if (mCancelDialog != null && mCancelDialog.isShowing()) {
            mCancelDialog.dismiss();
        } else {
            showCancelMessage();
        }
    }

    /**
     * Handles the dialog's negative button. The index argument is unused.
     */
    private void navigateHomeAfterDismiss(DialogInterface dialog, int i) {

        dialog.dismiss();
        navigateToHomeScreen(this);
    }

    private void showCancelMessage() {

        // The texts are chosen from mApplicationType when the dialog is first built. Overdraft
        // gets the overdraft strings and any other type gets the credit card strings.
        if (mCancelDialog == null) {

            // bits which change depending on application type
            int messageTitle = mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_decision_cancel_message_title : R.string.credit_card_decision_cancel_message_title;
            int messageBody = mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_decision_cancel_message_body : R.string.credit_card_decision_cancel_message_body_2;
            int cancelButton = mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_decision_cancel_message_cancel_button : R.string.credit_card_decision_cancel_message_cancel_button;
            int continueButton = mApplicationType == APPLICATION_TYPE_OVERDRAFT ? R.string.overdraft_decision_cancel_message_continue_button : R.string.credit_card_decision_cancel_message_continue_button;

            mCancelDialog = new AlertDialog.Builder(this)
                    .setTitle(messageTitle)
                    .setMessage(messageBody)
                    .setNegativeButton(cancelButton, (dialogInterface, i) -> navigateHomeAfterDismiss(dialogInterface, i))
                    .setPositiveButton(continueButton, (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
        }

        mCancelDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_credit_card_next_steps_cancel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item is matched by its title text, not its id, so this relies on the menu title
        // being the same string as R.string.cancel.
        if (TextUtils.equals(item.getTitle(), getString(R.string.cancel))) {
            showCancelMessage();
            return true;
        }

        // Other items return false without calling the superclass.
        return false;
    }
}
