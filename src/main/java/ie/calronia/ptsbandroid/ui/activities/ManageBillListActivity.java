/*
 * Shows the bill list screen with a back home button and its title. The fragment is added only
 * when there is no saved state, so recreation keeps the restored fragment instead of adding a
 * second one. The pause and resume overrides only call the base class.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.ManageBillListFragment;

public class ManageBillListActivity extends LoggedInRedirectActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        Logger.debug(this, "Should not see this if not logged in");

        if (savedInstanceState == null) {
            setInitialFragment(new ManageBillListFragment());
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources()
                .getString(R.string.title_activity_manage_bill_list));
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
