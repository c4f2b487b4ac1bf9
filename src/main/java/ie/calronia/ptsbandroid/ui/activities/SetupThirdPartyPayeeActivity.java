/*
 * Runs the add-third-party-payee screen for a logged-in user, placing SetupThirdPartyPayeeFragment
 * only when checkMobileNumberRegistered passes. The fragment gets the launching intent's extras,
 * and the EXTRA_ keys declared here travel to it in that bundle. Touches outside a focused text
 * field hide the keyboard, and the home button navigates up to PayeeListActivity.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.SetupThirdPartyPayeeFragment;

public class SetupThirdPartyPayeeActivity extends LoggedInRedirectActivity {

  public static String EXTRA_SELECTED_FROM_ACCOUNT =
          "SetupThirdPartyPayeeActivity.EXTRA_SELECTED_FROM_ACCOUNT";

  public static String EXTRA_IS_CALLED_BY_TRANSFER =
          "SetupThirdPartyPayeeActivity.EXTRA_IS_CALLED_BY_TRANSFER";

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // A tap that lands outside the focused EditText's visible rectangle clears its focus and hides
    // the keyboard. The event then continues to its target.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v instanceof EditText) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
          v.clearFocus();
          ViewUtils.hideKeyboard(this);
        }
      }
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onLoggedInCreate(Bundle savedInstanceState) {
    Fragment fragment = null;

    // Without a registered mobile number no fragment is placed, and the home button and title are
    // set either way. On re-creation the fragment is not attached again.
    if (checkMobileNumberRegistered()) {
      fragment = SetupThirdPartyPayeeFragment.newInstance();
      if (savedInstanceState == null) {
        fragment.setArguments(getIntent().getExtras());
        setInitialFragment(fragment);
      }
    }

    setupDrawerWithHomeButton(HomeButtonState.BACK);

    // set title with back button
    ViewUtils.setActionBarTitle(
        getSupportActionBar(),
        getResources().getString(R.string.title_activity_setup_third_party_payee));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {

      case android.R.id.home:
        // navigateUpTo with CLEAR_TOP and SINGLE_TOP returns to an existing PayeeListActivity and
        // drops the screens above it, rather than adding a new one.
        Intent intent = new Intent(this, PayeeListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavUtils.navigateUpTo(this, intent);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    EventBus.getBus().unregister(this);
  }

  @Override
  protected void onResume() {
    // Bus registration lasts only while the activity is resumed, paired with the unregister in
    // onPause.
    super.onResume();
    EventBus.getBus().register(this);
  }
}
