/*
 * Hosts SettingsAndSecurityFragment for a logged-in user, passing the launching intent's extras as
 * its arguments, and gives the toolbar a back button.
 */
package ie.calronia.ptsbandroid.features.quicklogin.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ie.calronia.ptsbandroid.ui.activities.LoggedInRedirectActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

public final class SettingsAndSecurityActivity extends LoggedInRedirectActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // Create fragment
        final Fragment fragment = new SettingsAndSecurityFragment();
        // A saved state means the earlier fragment is being restored, so a second one is not added
        // on top.
        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }
        // Toolbar
        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
    }
}
