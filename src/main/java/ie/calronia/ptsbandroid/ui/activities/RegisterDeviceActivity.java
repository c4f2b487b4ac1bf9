/*
 * Shows the device-registration fragment with a blank home button, drawer swipe disabled and an
 * empty title. On a fresh start it passes on the "calling_activity_name" extra.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.RegisterDeviceFragment;

public class RegisterDeviceActivity extends PtsbBaseActivity {
    @State
    String callingActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RegisterDeviceFragment fragment = new RegisterDeviceFragment();
        // The name and the extras are given to the fragment only on a fresh start. A recreated
        // activity keeps the fragment the fragment manager restores.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                callingActivityName = bundle.getString("calling_activity_name");
            }

            fragment.setCallingActivityName(callingActivityName);

            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        disableDrawerSwipeToOpen();

        ViewUtils.setActionBarTitle(getSupportActionBar(), "");
    }
}
