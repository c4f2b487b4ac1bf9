/*
 * Logged-in screen for the account list. On first creation it adds an AccountListFragment. On
 * every creation it sets a back button and the account-list title in the action bar.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.AccountListFragment;

public class AccountListActivity extends LoggedInRedirectActivity {

    /**
     * Activity & Fragment lifecycle management methods.
     */

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Logger.debug(this, "Should not see this if not logged in");
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment initialFragment = new AccountListFragment();
            setInitialFragment(initialFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.title_activity_account_list));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
