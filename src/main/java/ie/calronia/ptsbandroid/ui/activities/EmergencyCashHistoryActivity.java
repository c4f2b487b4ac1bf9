/*
 * Shows the emergency cash history fragment under a back button. On first creation the launching
 * intent's extras become its arguments; on recreation the fragment manager restores the earlier
 * fragment instead.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.EmergencyCashHistoryFragment;

public class EmergencyCashHistoryActivity extends LoggedInBaseActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = new EmergencyCashHistoryFragment();

        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.emergency_cash_list_menu_history));
    }

    /**
     * Both lifecycle overrides only call the base class and add no work of their own.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
