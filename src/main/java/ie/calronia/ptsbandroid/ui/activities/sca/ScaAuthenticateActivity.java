/*
 * Hosts ScaAuthenticateFragment as the only content of the screen, handing it the launching
 * intent's extras and the "calling_activity_name" value on first creation. Each creation sets a
 * blank home button, blocks swiping the drawer open and sets the title from a string resource.
 * Back runs the default handling and then finishes the activity, and the logout menu item calls
 * logoutClicked().
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaAuthenticateFragment;

/**
 *
 * Initial loading screen
 */
public class ScaAuthenticateActivity extends PtsbBaseActivity {

    @State
    String callingActivityName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Close this screen as well
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ScaAuthenticateFragment fragment = new ScaAuthenticateFragment();

        // The new fragment is only installed on first creation, so a recreated activity does not
        // install it. The drawer and title setup below runs on every creation.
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
        // Selecting the logout item still passes the item on to super, and the activity returns
        // super's result.
        if (item.getItemId() == R.id.LogoutButton) {
            logoutClicked();
        }
        return super.onOptionsItemSelected(item);
    }
}
