/*
 * Shows the emergency cash how-to fragment under a close button, installing it only when there is
 * no saved state.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.EmergencyCashHowToFragment;

public class EmergencyCashHowToUseActivity extends LoggedInBaseActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        EmergencyCashHowToFragment fragment = EmergencyCashHowToFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.CLOSE);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.emergency_cash_list_menu_info));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs as the screen leaves. The next screen appears without an enter animation while this
        // one slides out toward the bottom.
        this.overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
