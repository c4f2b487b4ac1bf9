/*
 * Hosts the linked-cards step of device registration in a fragment, with a back home button and
 * the drawer's swipe-to-open disabled. The calling_activity_name extra is read on a fresh start
 * and passed to the fragment. Pressing back returns to LoginRegisterDeviceActivity carrying that
 * name, and the Logout menu item goes through logoutClicked.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.RegisterDeviceDisplayLinkedCardsFragment;

public class RegisterDeviceDisplayLinkedCardsActivity extends PtsbBaseActivity {

    @State String callingActivityName;

    @Override
    public void onBackPressed() {
        // The default back handling runs first. LoginRegisterDeviceActivity is then started with
        // the same calling activity name, and this screen is finished so the back stack does not
        // keep it.
        super.onBackPressed();
        Intent intent = new Intent(this, LoginRegisterDeviceActivity.class);
        intent.putExtra("calling_activity_name", this.callingActivityName);
        this.startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RegisterDeviceDisplayLinkedCardsFragment fragment =
                new RegisterDeviceDisplayLinkedCardsFragment();

        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
              callingActivityName = extras.getString("calling_activity_name");
            }

            fragment.setCallingActivityName(callingActivityName);

            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        disableDrawerSwipeToOpen();
        ViewUtils.setActionBarTitle(
                getSupportActionBar(),
                getString(R.string.psd2_register_device_title)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.LogoutButton) {
            logoutClicked();
        }

        return super.onOptionsItemSelected(item);
    }
}
