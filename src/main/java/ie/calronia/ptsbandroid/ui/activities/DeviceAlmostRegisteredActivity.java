/*
 * Hosts DeviceAlmostRegisteredFragment under a blank home button with swipe-to-open disabled for
 * the drawer, and logs out when back is pressed. On a fresh start, the calling_activity_name extra
 * is read, passed to the fragment, and all extras become the fragment's arguments.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.DeviceAlmostRegisteredFragment;

public class DeviceAlmostRegisteredActivity extends PtsbBaseActivity
{
    /**
     * Saved with Icepick; set from the intent only on a fresh start.
     */
    @State
    String callingActivityName;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Base back handling runs first, then the session is logged out.
        logout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DeviceAlmostRegisteredFragment fragment = new DeviceAlmostRegisteredFragment();
        if (savedInstanceState == null)
        {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                callingActivityName = extras.getString("calling_activity_name");
            }
            fragment.setCallingActivityName(callingActivityName);
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        disableDrawerSwipeToOpen();

        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.psd2_notifications_allow_title));
    }
}
