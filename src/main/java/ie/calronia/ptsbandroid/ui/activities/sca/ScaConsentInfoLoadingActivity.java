/*
 * Hosts ScaConsentInfoLoadingFragment with the intent extras and the calling activity name, using
 * the same title resource as the authenticate screen. Every creation sets a blank home button and
 * disables drawer swiping. Back uses only the default handling, and the logout menu item calls
 * logoutClicked() before the item is passed to super.
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaConsentInfoLoadingFragment;

/**
 *
 * Delay for any API calls loading from the pre
 * confirmation screen to ConsentInfo page
 */
public class ScaConsentInfoLoadingActivity extends PtsbBaseActivity {

    @State
    String callingActivityName;

    /**
     * Adds nothing to the base handling. Unlike the failure and success screens, it neither calls
     * logout() nor finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ScaConsentInfoLoadingFragment fragment = new ScaConsentInfoLoadingFragment();

        // The guard means the new fragment is installed only on first creation. A missing extras
        // bundle leaves callingActivityName null, and that null is what reaches the fragment.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                callingActivityName = getIntent().getExtras().getString("calling_activity_name");
            }

            fragment.setCallingActivityName(callingActivityName);
            fragment.setArguments(this.getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        disableDrawerSwipeToOpen();
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.psd2_sca_authenticate_title));
    }
 
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.LogoutButton) {
            logoutClicked();
        }
        return super.onOptionsItemSelected(item);
    }
}
