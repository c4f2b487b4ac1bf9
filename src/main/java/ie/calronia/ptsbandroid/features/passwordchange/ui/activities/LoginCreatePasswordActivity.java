/*
 * Shows the create-password screen by installing a LoginCreatePasswordFragment as the initial
 * fragment. It also shows a blank home button, disables drawer swipe and offers a logout menu
 * action.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.features.passwordchange.ui.fragments.LoginCreatePasswordFragment;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

public class LoginCreatePasswordActivity extends PtsbBaseActivity {
  @State
  String callingActivityName;
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    LoginCreatePasswordFragment loginCreatePasswordFragment = new LoginCreatePasswordFragment();
    // This branch runs only on first creation, so the fragment is configured and installed only
    // once. After recreation the fragment built above is left unused.
    if (bundle == null) {
      Bundle extras = getIntent().getExtras();
      if (extras != null)
        this.callingActivityName = extras.getString("calling_activity_name"); 
      // Passes the calling activity name, which stays null when the intent has no extras.
      loginCreatePasswordFragment.onPasswordSaved(this.callingActivityName);
      loginCreatePasswordFragment.setArguments(getIntent().getExtras());
      setInitialFragment(loginCreatePasswordFragment);
    } 
    setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
    disableDrawerSwipeToOpen();
    ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.change_password_create_password_navigation_title));
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.LogoutButton)
      logoutClicked(); 
    return super.onOptionsItemSelected(item);
  }
}
