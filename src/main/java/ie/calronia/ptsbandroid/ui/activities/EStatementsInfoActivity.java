/*
 * Hosts EStatementsInfoFragment under a back button. On a fresh start, the launch extras become
 * the fragment's arguments, such as the lists named by the two EXTRA keys.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.EStatementsInfoFragment;

public class EStatementsInfoActivity extends LoggedInBaseActivity
{
    public static String EXTRA_ACCOUNT_INFO_LIST = "EStatementsInfoActivity.EXTRA_ACCOUNT_INFO_LIST";
    public static String EXTRA_ACCOUNT_SUMMARY_LIST = "EStatementsInfoActivity.EXTRA_ACCOUNT_SUMMARY_LIST";

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState)
    {
        Fragment infoFragment = EStatementsInfoFragment.newInstance();

        if (savedInstanceState == null)
        {
            // Arguments are set only on a fresh start; after recreation the restored fragment
            // keeps its own.
            infoFragment.setArguments(getIntent().getExtras());
            setInitialFragment(infoFragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_estatements_info));
    }
}
