/*
 * Hosts the set-permissions step of device registration in a fragment, with a blank home button
 * and the drawer's swipe-to-open disabled. The calling_activity_name extra is read on a fresh
 * start and given to the fragment. The Skip menu item forwards that name to
 * DeviceRegisteredActivity and finishes this screen, while back keeps the inherited behaviour.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.RegisterDeviceSetPermissionsFragment;

public class RegisterDeviceSetPermissionsActivity extends PtsbBaseActivity {

    @State String callingActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RegisterDeviceSetPermissionsFragment fragment =
                new RegisterDeviceSetPermissionsFragment();

        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                callingActivityName = extras.getString("calling_activity_name");
            }

            fragment.setCallingActivityName(callingActivityName);

            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BLANK);
        disableDrawerSwipeToOpen();

        ViewUtils.setActionBarTitle(
                getSupportActionBar(),
                getString(R.string.psd2_notifications_allow_title)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Skipping replaces this screen with DeviceRegisteredActivity, and finish removes it so
        // that back from the next screen does not return here. Other items fall through to the
        // base class.
        if (item.getItemId() == R.id.SkipNotificationButton) {

            Intent intent = new Intent(this, DeviceRegisteredActivity.class);
            intent.putExtra("calling_activity_name", this.callingActivityName);

            this.startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
