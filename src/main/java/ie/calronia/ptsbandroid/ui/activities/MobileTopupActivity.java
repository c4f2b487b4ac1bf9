/*
 * Shows the mobile top-up screen by adding a MobileTopupFragment on a fresh start only, then sets
 * a back-style home button and the action-bar title.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.MobileTopupFragment;

public class MobileTopupActivity extends LoggedInRedirectActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // A new instance is created each time, but it is used only when savedInstanceState is
        // null.
        MobileTopupFragment topupFragment = MobileTopupFragment.newInstance();

        if (savedInstanceState == null) {
            setInitialFragment(topupFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_mobile_topup));
    }
}
