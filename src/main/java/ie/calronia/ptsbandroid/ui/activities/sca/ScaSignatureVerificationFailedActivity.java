/*
 * Shows ScaSignatureVerificationFailedFragment with the intent extras and the calling activity
 * name on first creation. The title is a fixed literal string, the home button is blank and drawer
 * swiping is disabled. Back runs the default back handling and then logout().
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.os.Bundle;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaSignatureVerificationFailedFragment;

/**
 *
 * Verification Failed Page
 */
public class ScaSignatureVerificationFailedActivity extends PtsbBaseActivity {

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

        final ScaSignatureVerificationFailedFragment fragment = new ScaSignatureVerificationFailedFragment();

        // Only on first creation: the name is read from "calling_activity_name" when extras exist,
        // otherwise it stays null. The fragment receives that name and the extras as its
        // arguments.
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
