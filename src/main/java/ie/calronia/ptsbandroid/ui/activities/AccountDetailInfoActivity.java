/*
 * Logged-in screen that hosts an AccountDetailInfoFragment, passing the launching intent's extras
 * to it as arguments, and shows a close button in the drawer's home position.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ie.calronia.ptsbandroid.ui.fragments.AccountDetailInfoFragment;

public class AccountDetailInfoActivity extends LoggedInBaseActivity  {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment initialFragment = new AccountDetailInfoFragment();
        initialFragment.setArguments(getIntent().getExtras());
        setInitialFragment(initialFragment);
        setupDrawerWithHomeButton(HomeButtonState.CLOSE);
    }
}
