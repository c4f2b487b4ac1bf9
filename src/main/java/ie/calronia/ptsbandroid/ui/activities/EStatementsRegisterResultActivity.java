/*
 * Hosts EStatementsRegisterResultFragment under a back button; the launch extras, such as the
 * success flag, account names and failure message, become its arguments on a fresh start. Back
 * asks the fragment to navigate to the main screen. If it declines, the default back behaviour
 * runs; if it accepts, a back interaction is sent to analytics.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.EStatementsRegisterResultFragment;

public class EStatementsRegisterResultActivity extends LoggedInBaseActivity
{
    public static String EXTRA_IS_SUCCESS = "EStatementsRegisterResultActivity.EXTRA_IS_SUCCESS";
    public static String EXTRA_ACCOUNT_NAME_LIST = "EStatementsRegisterResultActivity.EXTRA_ACCOUNT_NAME_LIST";
    public static String EXTRA_FAIL_MESSAGE = "EStatementsRegisterResultActivity.EXTRA_FAIL_MESSAGE";

    @Override
    public void onBackPressed()
    {
        // With no result fragment attached, the loop finds nothing and the press has no effect.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof EStatementsRegisterResultFragment)
            {
                // false means the fragment did not navigate, so default back runs; true is logged
                // as a back interaction.
                if (!((EStatementsRegisterResultFragment) fragment).navigateToMain())
                {
                    super.onBackPressed();
                }
                else
                {
                    AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_back), null);
                }
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState)
    {
        Fragment registerFragment = EStatementsRegisterResultFragment.newInstance();

        if (savedInstanceState == null)
        {
            registerFragment.setArguments(getIntent().getExtras());
            setInitialFragment(registerFragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_estatements_registration_result));
    }
}
