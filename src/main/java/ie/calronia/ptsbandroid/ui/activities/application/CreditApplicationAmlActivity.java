/*
 * Shows the AML step of a credit application in one fragment. It reads the application type from
 * the launching Intent's "extra_application_type" extra, using 1 when it is absent, and uses it
 * for both the fragment and the title.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationAmlFragment;

public class CreditApplicationAmlActivity extends CreditBaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        mApplicationType = getIntent().getIntExtra("extra_application_type", 1);
        CreditApplicationAmlFragment fragment = CreditApplicationAmlFragment.newInstance(mApplicationType);

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(
            mApplicationType == 2 ?
                R.string.overdraft_application_page_title :
                R.string.credit_card_application_page_title));
        // The right-hand action uses the done string. The up arrow is turned off after the drawer
        // setup, so this last call decides whether it shows.
        showAppCancel(true, R.string.nav_right_done);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
}
