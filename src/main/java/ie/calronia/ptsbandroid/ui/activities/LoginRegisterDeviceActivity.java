/*
 * Hosts the device registration fragment, giving it the calling screen's name and all intent
 * extras. The home button is blank and the drawer cannot be swiped open. Leaving by back or by the
 * logout menu item ends the session.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.LoginRegisterDeviceFragment;

public class LoginRegisterDeviceActivity extends PtsbBaseActivity {
    @State String callingActivityName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on every start but only added on a first start; after recreation the restored
        // fragment is kept.
        LoginRegisterDeviceFragment fragment = new LoginRegisterDeviceFragment();

        if (null == savedInstanceState) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                callingActivityName = bundle.getString(LoggedInBaseActivity.CALLING_ACTIVITY_NAME);
            }

            fragment.setCallingActivityName(callingActivityName);
            // The whole extras bundle, possibly null, becomes the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BLANK);
        disableDrawerSwipeToOpen();

        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.psd2_register_device_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logout is handled here, but the item is still passed to the superclass.
        if (id == R.id.LogoutButton) {
            logoutClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
