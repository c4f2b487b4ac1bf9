/*
 * Hosts the card and PIN management fragments through the activity_manage_cards layout, once
 * LoggedInRedirectActivity takes its logged-in path, and shows a back home button in the drawer.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.activities.LoggedInRedirectActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

/**
 * Activity containing the fragments for managing cards and PINs.
 */
public final class ManageCardsAndPinsActivity extends
    LoggedInRedirectActivity {

  @Override
  protected void onLoggedInCreate(
      @Nullable
      final Bundle savedInstanceState
  ) {
    // Passes the layout to the base class's layout-taking onCreate overload instead of adding a
    // fragment in code.
    super.onCreate(savedInstanceState, R.layout.activity_manage_cards);
    setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
  }
}
