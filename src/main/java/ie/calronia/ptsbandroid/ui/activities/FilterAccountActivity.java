package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.FilterAccountFragment;

/**
 * Transaction filter form for one account. The account summary comes in the
 * "FilterAccountActivity.EXTRA_ACCOUNT_SUMMARY" extra, which the fragment reads from its
 * arguments.
 */
public class FilterAccountActivity extends LoggedInBaseActivity {

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = new FilterAccountFragment();

        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.title_activity_filter_account));
    }
}
