/*
 * Hosts ScaPanEntryFragment with a back-arrow home button, passing it the intent extras and the
 * calling activity name on first creation. Back uses only the default handling, and the logout
 * menu item calls logoutClicked() before the item reaches super. Drawer swiping is disabled on
 * every creation.
 */
package ie.calronia.ptsbandroid.ui.activities.sca;

import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.sca.ScaPanEntryFragment;

/**
 *
 * Pan entry screen
 */
public class ScaPanEntryActivity extends PtsbBaseActivity {

    @State
    String callingActivityName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        final ScaPanEntryFragment fragment = ScaPanEntryFragment.newInstance();

        // Unlike the sibling screens, the name and the arguments are both set only inside the
        // extras check. Without extras, the fragment gets no arguments and a null name.
        if(savedInstanceState==null) {
            if(extras!=null) {
                callingActivityName = extras.getString("calling_activity_name");
                fragment.setArguments(extras);
            }

            fragment.setCallingActivityName(callingActivityName);
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        disableDrawerSwipeToOpen();
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.psd2_sca_pan_entry_title));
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
