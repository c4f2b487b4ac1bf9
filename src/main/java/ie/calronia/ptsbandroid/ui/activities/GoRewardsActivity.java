/*
 * Shows the rewards fragment with the launching intent's extras as its arguments. It installs the
 * fragment on every create, whether or not there is saved state.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ie.calronia.ptsbandroid.ui.fragments.GoRewardsFragment;

public class GoRewardsActivity extends LoggedInBaseActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = new GoRewardsFragment();

        fragment.setArguments(getIntent().getExtras());
        setInitialFragment(fragment);

        setupDrawerWithHomeButton(HomeButtonState.BACK);
    }

}
