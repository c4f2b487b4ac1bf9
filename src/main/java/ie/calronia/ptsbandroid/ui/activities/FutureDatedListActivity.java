/*
 * Hosts the list of future-dated items, and can be told through an intent flag to rebuild itself.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.FutureDatedListFragment;

public class FutureDatedListActivity extends LoggedInBaseActivity {

    public static String EXTRA_REFRESH_LIST = "FutureDatedListActivity.EXTRA_REFRESH_LIST";

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        FutureDatedListFragment fragment = new FutureDatedListFragment();

        // recreate reads the same intent again. Removing the extra first makes the new instance
        // see false, so it does not recreate in turn; without this the activity would rebuild
        // itself on every create.
        if (getIntent().getBooleanExtra(EXTRA_REFRESH_LIST, false)) {
            Logger.debug(this, "refresh list");
            getIntent().removeExtra(EXTRA_REFRESH_LIST);
            recreate();
        }

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_list_future_dated));
    }
}
