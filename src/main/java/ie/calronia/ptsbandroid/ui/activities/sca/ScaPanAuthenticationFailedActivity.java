/*
 * Shows ScaPanAuthenticationFailedFragment and gives it the intent extras and the calling activity
 * name when first created. The title is a fixed literal string, the home button is blank and
 * drawer swiping is disabled. Back runs the default handling and then logout().
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.os.Bundle;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaPanAuthenticationFailedFragment;

/**
 *
 * PAN authentication failed screen
 */
public class ScaPanAuthenticationFailedActivity extends PtsbBaseActivity {

    @State
    String callingActivityName;

    // Log out on back press
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        logout();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ScaPanAuthenticationFailedFragment fragment = new ScaPanAuthenticationFailedFragment();

        // On recreation no new fragment is installed, and callingActivityName keeps its @State
        // value instead of being read again from the intent.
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
