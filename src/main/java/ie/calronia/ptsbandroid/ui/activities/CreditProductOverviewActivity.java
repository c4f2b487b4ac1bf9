/*
 * Hosts CreditProductOverviewFragment under a back button and the applications title, and offers
 * static launchers that set the show_pending flag. Screen setup runs in onLoggedInCreate, while
 * onCreate only defers to CreditBaseActivity.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.CreditProductOverviewFragment;

public class CreditProductOverviewActivity extends CreditBaseActivity
{
    public static final String EXTRA_SHOW_PENDING = "show_pending";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState)
    {
        // All launch extras, including show_pending, become the fragment's arguments; a new
        // fragment is built each time but installed only on a fresh start.
        Fragment productFragment = CreditProductOverviewFragment.newInstance(getIntent().getExtras());

        if (savedInstanceState == null)
            setInitialFragment(productFragment);

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.title_activity_applications));
    }

    public static void launchActivity(Context ctx)
    {
        // Defaults the show_pending extra to false.
        launchActivity(ctx, false);
    }

    public static void launchActivity(Context ctx, boolean showPending)
    {
        Intent intent = new Intent(ctx, CreditProductOverviewActivity.class);
        // The extra is always set, so a launch through this method hands the fragment either true
        // or false.
        intent.putExtra(EXTRA_SHOW_PENDING, showPending);
        ctx.startActivity(intent);
    }

}
