/*
 * Hosts the travel-note fragment for logged-in users under a back-style home button, and ignores
 * the back key while a request is marked in progress.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.TravelNoteFragment;

/**
 * Activity for adding a travel note.
 */
public class TravelNoteActivity extends LoggedInRedirectActivity {
    public static Boolean mNoteAdded = false;
    /**
     * Static, so the flag can be set from outside the activity and outlives this instance;
     * onBackPressed reads it.
     */
    public static Boolean mRequestInProgress = false;

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        TravelNoteFragment fragment = TravelNoteFragment.newInstance();

        // After recreation the fragment manager restores the existing fragment, so adding a new
        // one only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.travel_note_nav_title));
    }

    @Override
    public void onBackPressed() {
        // While a request runs, back does nothing, so the user cannot leave the screen
        // mid-request.
        if (!mRequestInProgress) {
            super.onBackPressed();
        }
    }
}
