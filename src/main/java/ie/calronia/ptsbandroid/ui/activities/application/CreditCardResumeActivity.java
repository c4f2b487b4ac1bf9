/*
 * Reopens an in-progress credit card application. launchActivity passes an application id and a
 * decision result, and onLoggedInCreate forwards both to CreditCardResumeFragment. Back presses
 * and the cancel action share one lazily built AlertDialog, so the user confirms before leaving
 * for the home screen.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditCardResumeFragment;

public class CreditCardResumeActivity extends CreditBaseActivity {

    /**
     * Created on first use and then reused, so repeated cancel requests show the same dialog
     * instead of stacking new ones.
     */
    private AlertDialog mCancelDialog;

    public static void launchActivity(Context context, String applicationId, int decisionResult) {
        Intent intent = new Intent(context, CreditCardResumeActivity.class);
        intent.putExtra("extra_applicationId", applicationId);
        intent.putExtra("extra_decisionResult", decisionResult);
        context.startActivity(intent);
    }

    /**
     * Back toggles the confirmation: a second press while it is open closes it rather than
     * leaving.
     */
    @Override
    public void onBackPressed() {

        if (mCancelDialog != null && mCancelDialog.isShowing()) {
            mCancelDialog.dismiss();
        } else {
            showCancelDialog();
        }
    }


    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // Extras are read without a null check, so this screen needs both extras set the way
        // launchActivity sets them; a missing decision result reads as 0.
        String applicationId = getIntent().getExtras().getString("extra_applicationId");
        int decisionResult = getIntent().getExtras().getInt("extra_decisionResult");

        if (savedInstanceState == null) {
            setInitialFragment(CreditCardResumeFragment.newInstance(applicationId, decisionResult));
        }

        setupDrawerWithHomeButton(HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_my_applications));
        showAppCancel(true);
    }

    /**
     * Continue only dismisses; the negative button runs dismissAndGoHome, which closes the dialog
     * before navigating.
     */
    @Override
    public void showCancelDialog() {
        if (mCancelDialog == null) {
            mCancelDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.credit_card_decision_cancel_message_title)
                    .setMessage(R.string.credit_card_decision_cancel_message_body_2)
                    .setNegativeButton(R.string.credit_card_decision_cancel_message_cancel_button, (dialog, which) -> dismissAndGoHome(dialog, which))
                    .setPositiveButton(R.string.credit_card_decision_cancel_message_continue_button, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        mCancelDialog.show();
    }

    private void dismissAndGoHome(DialogInterface dialog, int which) {
        dialog.dismiss();
        navigateToHomeScreen(this);
    }
}
