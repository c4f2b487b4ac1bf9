/*
 * Hosts the overdraft application form, built from the CustomerData parcel in the launch intent.
 * Back handling goes first to OverdraftApplicationFragment, which can consume the press; the
 * activity's normal back behaviour runs only when the fragment declines. SelectableIndex events
 * forward index 1 to any CreditCardApplicationFragment, and the redirect and network-timeout
 * result codes send the user home.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import java.util.List;

import ie.calronia.api.models.CustomerData;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditCardApplicationFragment;
import ie.calronia.ptsbandroid.ui.fragments.application.OverdraftApplicationFragment;

public class OverdraftApplicationActivity extends CreditBaseActivity {

    /**
     * Must point at the fragment actually attached, because both back paths call it;
     * onLoggedInCreate reassigns it after recreation.
     */
    OverdraftApplicationFragment mFragment;

    @Override
    public void onBackPressed() {
        if (!mFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {

        if (event.getIndex() == 1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof CreditCardApplicationFragment) {
                    ((CreditCardApplicationFragment) fragment).intResult(event.getIndex());
                }
            }
        }

        // A separate check, not an else branch, so it runs whether or not the index-1 branch above
        // matched.
        if (event.getIndex() == RESULT_REDIRECT_HOME || event.getIndex() == RESULT_NETWORK_TIMEOUT_NOTIFICATION) {
            navigateToHomeScreen(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as consumed by returning true, whether or not the
        // fragment handled it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mFragment.handleBackPress()) {
                super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        mFragment = OverdraftApplicationFragment.newInstance((CustomerData) getIntent().getParcelableExtra("extra_customer_data"));

        if (savedInstanceState == null) {
            setInitialFragment(mFragment);
        } else {
            // After recreation the fresh instance is never attached, so mFragment is replaced by
            // the restored OverdraftApplicationFragment; if several are present, the last one in
            // the list wins.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OverdraftApplicationFragment) {
                    mFragment = (OverdraftApplicationFragment) fragment;
                }
            }
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.overdraft_application_page_title));
        showAppCancel(true);
    }
}
