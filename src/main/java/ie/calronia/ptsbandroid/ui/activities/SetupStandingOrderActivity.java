package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.SetupStandingOrderFragment;

/**
 * Screen for setting up a new standing order. The form fragment gets the intent extras as its
 * arguments; the review and its result are handled by the fragment itself.
 */
public class SetupStandingOrderActivity extends LoggedInRedirectActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = SetupStandingOrderFragment.newInstance();
        // On recreation the restored fragment is kept, and this instance is discarded unattached.
        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(),
            getResources().getString(R.string.title_activity_setup_standing_order));
    }
}
