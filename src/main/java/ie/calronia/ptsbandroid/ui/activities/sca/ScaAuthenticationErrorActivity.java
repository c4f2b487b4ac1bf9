/*
 * Shows ScaAuthenticationErrorFragment as an error screen and passes it the intent extras and the
 * calling activity name on first creation. The title is a fixed literal string, not a resource,
 * the home button is blank and drawer swiping is disabled. Back runs the default handling and then
 * logout().
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.os.Bundle;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaAuthenticationErrorFragment;

/**
 *
 * Error screen
 */
public class ScaAuthenticationErrorActivity extends PtsbBaseActivity {

    @State
    String callingActivityName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        logout();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ScaAuthenticationErrorFragment fragment = new ScaAuthenticationErrorFragment();

        // Without intent extras the fragment gets a null name and null arguments. On recreation
        // the block is skipped and the fragment built above is not installed.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                callingActivityName = extras.getString("calling_activity_name");
            }

            fragment.setCallingActivityName(callingActivityName);
            fragment.setArguments(this.getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        disableDrawerSwipeToOpen();
        ViewUtils.setActionBarTitle(getSupportActionBar(),"Authentication Failed");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
