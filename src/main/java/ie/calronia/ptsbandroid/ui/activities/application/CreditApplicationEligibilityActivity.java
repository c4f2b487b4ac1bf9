/*
 * Shows the eligibility step of a credit application. launchActivity stores the application type,
 * and onLoggedInCreate builds CreditApplicationEligibilityFragment from it, using 1 when it is
 * absent. The screen gets the overdraft title for type 2 and the credit card title otherwise. The
 * back key is ignored and the up arrow is hidden, so neither back nor up returns to the previous
 * screen.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationEligibilityFragment;

public class CreditApplicationEligibilityActivity extends CreditBaseActivity {

    public static void launchActivity(Context context, int applicationType) {
        Intent intent = new Intent(context, CreditApplicationEligibilityActivity.class);
        intent.putExtra("extra_application_type", applicationType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // disable back button
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        mApplicationType = getIntent().getIntExtra("extra_application_type", 1);
        CreditApplicationEligibilityFragment fragment = CreditApplicationEligibilityFragment.newInstance(
                mApplicationType);

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(
                mApplicationType == 2 ?
                        R.string.overdraft_application_page_title :
                        R.string.credit_card_application_page_title));
        showAppCancel(true);
        // Runs after setupDrawerWithHomeButton, so this call has the last word on the up arrow
        // even though the home state asked for is BACK.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
}
