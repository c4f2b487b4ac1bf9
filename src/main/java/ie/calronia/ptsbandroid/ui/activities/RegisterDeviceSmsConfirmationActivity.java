/*
 * Hosts the SMS confirmation step of device registration in a fragment, titled with the 2FA
 * navigation string and with the drawer's swipe-to-open disabled. The calling_activity_name extra
 * goes to the fragment on a fresh start. That name is carried back to LoginRegisterDeviceActivity
 * when the user presses back, and the Logout menu item calls logoutClicked.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.RegisterDeviceSmsConfirmationFragment;

public class RegisterDeviceSmsConfirmationActivity extends PtsbBaseActivity {

  @State String callingActivityName;

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(this, LoginRegisterDeviceActivity.class);
    intent.putExtra("calling_activity_name", this.callingActivityName);
    this.startActivity(intent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    RegisterDeviceSmsConfirmationFragment fragment =
            new RegisterDeviceSmsConfirmationFragment();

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
            getString(R.string.psd2_2FA_nav_title)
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
