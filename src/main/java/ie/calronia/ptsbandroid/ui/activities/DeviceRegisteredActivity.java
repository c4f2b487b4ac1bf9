/*
 * Hosts DeviceRegisteredFragment under a blank home button with swipe-to-open disabled for the
 * drawer. On a fresh start it reads calling_activity_name from the intent and hands it, with all
 * extras, to the fragment. Its done menu item starts the activity named there when that class
 * exists, then finishes this one.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.DeviceRegisteredFragment;

public class DeviceRegisteredActivity extends PtsbBaseActivity
{
    @State
    String callingActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On recreation this new fragment object goes unused and the restored one stays.
        DeviceRegisteredFragment fragment = new DeviceRegisteredFragment();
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

        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.psd2_registered_title));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.RegisterDoneButton:

                // An empty or unknown name still reaches finish, just without starting another
                // activity.
                if (callingActivityName != null && !callingActivityName.isEmpty())
                {
                    try
                    {
                        // No intent flags are set, so how the target is launched depends on its
                        // own launch mode.
                        Class<?> callingActivity = Class.forName(callingActivityName);
                        Intent intent = new Intent(this, callingActivity);
                        startActivity(intent);
                    }
                    catch (ClassNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
                finish();

                break;
        }

        // The base handler runs for every item, including after the done case, because the switch
        // only breaks out.
        return super.onOptionsItemSelected(item);
    }
}
