/*
 * Shows the direct debit list in a DirectDebitListFragment, with setup done in onLoggedInCreate
 * under a back button. A true EXTRA_REFRESH_LIST makes the activity recreate itself once.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.DirectDebitListFragment;

public class DirectDebitListActivity extends LoggedInRedirectActivity
{
    /**
     * Boolean intent extra asking for the list screen to be rebuilt.
     */
    public static String EXTRA_REFRESH_LIST = "DirectDebitListActivity.EXTRA_REFRESH_LIST";

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState)
    {
        DirectDebitListFragment mainFragment = new DirectDebitListFragment();

        if (getIntent().getBooleanExtra(EXTRA_REFRESH_LIST, false))
        {
            Logger.debug(this, "refresh list");
            // recreate keeps the same intent, so the extra is removed first; otherwise the
            // recreated instance would see it and recreate again.
            getIntent().removeExtra(EXTRA_REFRESH_LIST);
            recreate();
        }

        if (savedInstanceState == null)
            setInitialFragment(mainFragment);

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_direct_debit_list));
    }
}
