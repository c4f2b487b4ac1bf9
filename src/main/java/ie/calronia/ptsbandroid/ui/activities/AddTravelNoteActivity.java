/*
 * Logged-in screen hosting the add-travel-note form, titled from the launching intent's
 * "titleExtra" string, that ignores back presses while a request is in progress.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.AddTravelNoteFragment;

public class AddTravelNoteActivity extends LoggedInBaseActivity {

    /**
     * Static, so one value is shared by every instance. Nothing in this class sets it; while it is
     * true, back presses are ignored.
     */
    public static Boolean mRequestInProgress = false;

    @Override
    public void onBackPressed() {
        if (!mRequestInProgress) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        AddTravelNoteFragment initialFragment = AddTravelNoteFragment.newInstance();
        if (savedInstanceState == null) {
            setInitialFragment(initialFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getIntent().getStringExtra("titleExtra"));
    }

}
