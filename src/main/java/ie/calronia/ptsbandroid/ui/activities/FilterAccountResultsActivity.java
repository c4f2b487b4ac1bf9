/*
 * Shows filtered account results in a fragment that receives the launching intent's extras as its
 * arguments. The three EXTRA constants are keys for extras carried in that bundle. When the
 * request under REQUEST_CODE_ASK_PERMISSIONS comes back granted, exportCsv is called on the
 * results fragment straight from the callback. Other request codes are handed to the base class.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import java.util.List;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.FilterAccountResultsFragment;

public class FilterAccountResultsActivity extends LoggedInBaseActivity {

    public static final String EXTRA_CUSTOM_STATEMENT_DATA_MODEL = "FilterAccountResultsActivity.EXTRA_CUSTOM_STATEMENT_DATA_MODEL";
    public static final String EXTRA_ACCOUNT_SUMMARY = "FilterAccountResultsActivity.EXTRA_ACCOUNT_SUMMARY";
    public static final String EXTRA_DATA_SET = "FilterAccountResultsActivity.EXTRA_DATA_SET";

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = new FilterAccountResultsFragment();

        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.title_activity_filter_account_results));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is checked. A denial, or an empty result array from a
                // cancelled request, leaves the export undone. Every matching fragment in the
                // manager is asked to export.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof FilterAccountResultsFragment) {
                            ((FilterAccountResultsFragment) fragment).exportCsv();
                        }
                    }
                }
               break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
