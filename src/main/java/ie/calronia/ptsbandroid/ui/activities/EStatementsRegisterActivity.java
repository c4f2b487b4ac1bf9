/*
 * Hosts EStatementsRegisterFragment under a back button, with the launch extras as its arguments
 * on a fresh start. Back is first offered to the fragment. If the fragment consumes it, a back
 * interaction is sent to analytics; otherwise the default back behaviour runs.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.EStatementsRegisterFragment;

public class EStatementsRegisterActivity extends LoggedInBaseActivity
{
    /**
     * These hold the same key strings as the EStatementsInfoActivity constants, so extras written
     * with either set are read the same way.
     */
    public static String EXTRA_ACCOUNT_INFO_LIST = "EStatementsInfoActivity.EXTRA_ACCOUNT_INFO_LIST";
    public static String EXTRA_ACCOUNT_SUMMARY_LIST = "EStatementsInfoActivity.EXTRA_ACCOUNT_SUMMARY_LIST";

    @Override
    public void onBackPressed()
    {
        boolean handled = false;

        // Get fragment
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            // Each matching fragment is asked, and the last one's answer decides.
            if (fragment instanceof EStatementsRegisterFragment)
            {
                handled = ((EStatementsRegisterFragment)fragment).handleBackPressed();
            }
        }

        // Only presses the fragment did not handle fall through to default back; handled ones are
        // the ones logged.
        if (!handled)
        {
            super.onBackPressed();
        }
        else
        {
            AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_back), null);
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState)
    {
        Fragment registerFragment = EStatementsRegisterFragment.newInstance();

        if (savedInstanceState == null)
        {
            registerFragment.setArguments(getIntent().getExtras());
            setInitialFragment(registerFragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_estatements_register));
    }
}
