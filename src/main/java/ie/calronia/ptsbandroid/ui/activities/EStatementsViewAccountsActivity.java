/*
 * Hosts EStatementsViewAccountsFragment under a back button and the view-accounts title, setting
 * up in onLoggedInCreate; the fragment is installed only on a fresh start.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.EStatementsViewAccountsFragment;

public class EStatementsViewAccountsActivity extends LoggedInRedirectActivity
{
    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState)
    {
        // No intent extras are passed on to this fragment here.
        Fragment viewAccountsFragment = EStatementsViewAccountsFragment.newInstance();

        if (savedInstanceState == null)
            setInitialFragment(viewAccountsFragment);

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_estatements_view_accounts));
    }
}
