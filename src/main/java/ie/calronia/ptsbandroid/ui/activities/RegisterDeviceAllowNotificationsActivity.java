/*
 * Hosts the allow-notifications step of device registration in a fragment, with a blank home
 * button and the drawer's swipe-to-open disabled. The calling activity name arrives as the
 * calling_activity_name extra and is handed to the fragment. The Skip menu item forwards that name
 * to DeviceRegisteredActivity. Pressing back runs the default back handling and then logout.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.RegisterDeviceAllowNotificationsFragment;

public class RegisterDeviceAllowNotificationsActivity extends PtsbBaseActivity {

    @State String callingActivityName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, and only then does logout run.
        logout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RegisterDeviceAllowNotificationsFragment fragment =
                new RegisterDeviceAllowNotificationsFragment();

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

        if (item.getItemId() == R.id.SkipNotificationButton) {

            Intent intent = new Intent(this, DeviceRegisteredActivity.class);
            intent.putExtra("calling_activity_name", this.callingActivityName);

            this.startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
