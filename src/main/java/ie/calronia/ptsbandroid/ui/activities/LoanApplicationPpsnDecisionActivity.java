/*
 * Shows the outcome of PPSN verification in a loan application. The intent's success extra selects
 * either the success fragment, which receives the broken-flow value, or the deferred fragment.
 * Back and the menu item titled "done" both go to the home screen instead of returning, and the
 * home button is shown blank.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.LoanApplicationPpsnDeferredFragment;
import ie.calronia.ptsbandroid.ui.fragments.LoanApplicationPpsnSuccessFragment;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

public class LoanApplicationPpsnDecisionActivity extends LoggedInBaseActivity {

    public static final String EXTRA_IS_SUCCESS_SCREEN = "LoanApplicationPpsnDecisionActivity.isSuccessScreen";
    public static final String EXTRA_IS_BROKEN_FLOW = "LoanApplicationPpsnDecisionActivity.isBrokenFlow";

    @Override
    public void onBackPressed() {
        // super is not called, so back never returns to the previous activity.
        PtsbBaseActivity.navigateToHomeScreen(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_loan_application_ppsn_decision, menu);
        return true;
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        EventBusFragment fragment = null;

        // With no extras at all the fragment stays null and nothing is added; extras that lack the
        // success key give the deferred screen.
        if (getIntent().getExtras() != null) {
            if (getIntent().getBooleanExtra(EXTRA_IS_SUCCESS_SCREEN, false)) {
                fragment = LoanApplicationPpsnSuccessFragment.newInstance(getIntent().getBooleanExtra(EXTRA_IS_BROKEN_FLOW, false));
            } else {
                fragment = new LoanApplicationPpsnDeferredFragment();
            }
        }
        // Adding only on a first start avoids a duplicate next to the fragment restored by the
        // fragment manager.
        if (savedInstanceState == null && fragment != null) {
            setInitialFragment(fragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BLANK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.ppsn_verification_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its displayed title rather than its id, so it depends on the menu
        // item's title equalling the done string.
        if (TextUtils.equals(item.getTitle(), getString(R.string.done))) {
            PtsbBaseActivity.navigateToHomeScreen(this);
            return true;
        }
        // Other items return false without calling the superclass.
        return false;
    }
}
