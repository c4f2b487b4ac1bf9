/*
 * Shows ScaAuthenticationCompleteFragment as the success screen and gives it the intent extras and
 * the "calling_activity_name" value when first created. Every creation sets a blank home button,
 * disables drawer swiping and takes the title from a string resource. Back runs the default back
 * handling and then logout(), and the logout menu item calls logoutClicked() before reaching
 * super.
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaAuthenticationCompleteFragment;

/**
 *
 * Success screen
 */
public class ScaAuthenticationCompleteActivity extends PtsbBaseActivity {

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

        final ScaAuthenticationCompleteFragment fragment = new ScaAuthenticationCompleteFragment();

        // The fragment is installed only when savedInstanceState is null. The drawer, home button
        // and title setup after this block runs on every creation.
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

        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.psd2_sca_success_title));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The logout item triggers logoutClicked() but is still passed to super, whose return
        // value is used.
        if (item.getItemId() == R.id.LogoutButton) {
            logoutClicked();
        }
        return super.onOptionsItemSelected(item);
    }
}
