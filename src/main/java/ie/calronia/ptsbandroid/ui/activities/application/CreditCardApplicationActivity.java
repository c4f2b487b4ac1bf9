/*
 * Hosts the credit card application form fragment and lets it handle back first. On first creation
 * it adds a new fragment built from the customer data in the intent, and after recreation it picks
 * up the restored fragment instead. SelectableIndex events forward index 1 to the form fragment
 * and send the user home for the redirect and timeout codes. Both onBackPressed and the back key
 * ask the fragment first.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditCardApplicationFragment;

public class CreditCardApplicationActivity extends CreditBaseActivity {

    /**
     * Must point at the attached fragment, because both back paths call it.
     */
    CreditCardApplicationFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        mFragment = CreditCardApplicationFragment.newInstance((CustomerData) getIntent().getParcelableExtra(EXTRA_CUSTOMER_DATA));
        if (savedInstanceState == null) {
            setInitialFragment(mFragment);
        } else {
            // After recreation the newly built instance is never attached, so the restored
            // fragment is used instead. If there are several, the last one wins.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CreditCardApplicationFragment) {
                    mFragment = (CreditCardApplicationFragment) fragment;
                }
            }
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.credit_card_application_page_title));
        showAppCancel(true);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onIntResultEvent(final SelectableIndex event) {

        // Index 1 is forwarded to the form fragment; RESULT_REDIRECT_HOME and
        // RESULT_NETWORK_TIMEOUT_NOTIFICATION send the user to the home screen.
        if (event.getIndex() == 1) {

            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CreditCardApplicationFragment) {
                    ((CreditCardApplicationFragment) fragment).intResult(event.getIndex());
                }
            }
        }

        // The two checks are independent, so index 1 is forwarded and never navigates home.
        if (event.getIndex() == RESULT_REDIRECT_HOME ||
                event.getIndex() == RESULT_NETWORK_TIMEOUT_NOTIFICATION) {

            navigateToHomeScreen(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs only when handleBackPressed returns false.
        if (!mFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For the back key, true is always returned and the result of super.onKeyDown is ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!mFragment.handleBackPressed()) {
                super.onKeyDown(keyCode, event);
            }
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }
}
