/*
 * Shows the standing order list for a logged-in user through StandingOrderListFragment. Launching
 * it with EXTRA_REFRESH_LIST set to true asks it to refresh.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.StandingOrderListFragment;

public class StandingOrderListActivity extends LoggedInRedirectActivity {

    public static String EXTRA_REFRESH_LIST = "StandingOrderListActivity.EXTRA_REFRESH_LIST";

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        StandingOrderListFragment fragment = new StandingOrderListFragment();

        // The flag is removed before recreate because the re-created activity sees the same
        // intent. Without the removal, every create would recreate again. The rest of this pass
        // still runs after the recreate request.
        if (getIntent().getBooleanExtra(EXTRA_REFRESH_LIST, false)) {
            Logger.log(this, "refresh list");
            getIntent().removeExtra(EXTRA_REFRESH_LIST);
            this.recreate();
        }

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(),
            getResources().getString(R.string.title_activity_standing_order_list));
    }
}
