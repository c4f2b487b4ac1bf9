/*
 * Shows the emergency cash information fragment under a close button, installing it only when
 * there is no saved state.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.EmergencyCashInfoFragment;

public class EmergencyCashInfoActivity extends LoggedInBaseActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        EmergencyCashInfoFragment fragment = EmergencyCashInfoFragment.newInstance();

        if(savedInstanceState == null){
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.CLOSE);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.payment_menu_emergency_cash));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The next screen appears without an enter animation while this one slides out toward the
        // bottom as it is paused.
        this.overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
