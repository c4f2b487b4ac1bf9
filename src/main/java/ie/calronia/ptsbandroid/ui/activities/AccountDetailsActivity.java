package ie.calronia.ptsbandroid.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import java.util.List;

import app.bus.EventBus;

import ie.calronia.ptsbandroid.events.ResultHolder;
import ie.calronia.ptsbandroid.ui.fragments.AccountDetailsFragment;

public class AccountDetailsActivity extends LoggedInBaseActivity {

    /**
     * Intents and Request codes constants & fields.
     */

    public static final String EXTRA_SHOW_MORE_BUTTON = "AccountDetailsActivity.EXTRA_SHOW_MORE_BUTTON";
    public static final String EXTRA_SHOW_MORE_TRANSACTIONS_BUTTON = "AccountDetailsActivity.EXTRA_SHOW_MORE_TRANSACTIONS_BUTTON";
    public static final String EXTRA_ACCOUNT_SUMMARY = "AccountDetailsActivity.EXTRA_ACCOUNT_SUMMARY";
    public static final String EXTRA_ACCOUNT_DETAIL = "AccountDetailsActivity.EXTRA_ACCOUNT_DETAIL";
    public static final String EXTRA_ACCOUNT_STANDARD_TRANSACTIONS = "AccountDetailsActivity.EXTRA_ACCOUNT_STANDARD_TRANSACTIONS";
    public static final String EXTRA_ACCOUNT_PENDING_TRANSACTIONS = "AccountDetailsActivity.EXTRA_ACCOUNT_PENDING_TRANSACTIONS";
    public static final String EXTRA_ACCOUNT_VISA_TRANSACTIONS = "AccountDetailsActivity.EXTRA_ACCOUNT_VISA_TRANSACTIONS";
    public static final String EXTRA_ACCOUNT_MORTGAGE_STATEMENT = "AccountDetailsActivity.EXTRA_ACCOUNT_MORTGAGE_STATEMENT";


    /**
     * Read from the launching intent on every creation, so it survives recreation.
     */
    private boolean mShowMoreButton;

    /**
     * Activity & Fragment lifecycle management methods.
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The More menu is inflated only when EXTRA_SHOW_MORE_BUTTON was false. Returning true
        // shows whatever was inflated.
        if (!mShowMoreButton) {
            getMenuInflater().inflate(R.menu.account_detail_menu, menu);
        }
        return true;
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment initialFragment = new AccountDetailsFragment();
        // The fragment arguments are set only on first creation. The button flag and the drawer are
        // set up every time.
        if (savedInstanceState == null) {
            initialFragment.setArguments(getIntent().getExtras());
            setInitialFragment(initialFragment);
        }
        mShowMoreButton = getIntent().getBooleanExtra(EXTRA_SHOW_MORE_BUTTON, false);
        setupDrawerWithHomeButton(HomeButtonState.BACK);
    }

    /**
     * Triggered when 'More' button is clicked, posts a results event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ResultHolder carries no data. Subscribers act on the event alone.
        if (item.getItemId() == R.id.MoreActionButton) {
            EventBus.getBus().post(new ResultHolder());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this request code is handled here, and all others go to super. If the first
        // permission is denied or the grant is empty, nothing happens.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                List<Fragment> activeFragments = getSupportFragmentManager().getFragments();
                // Every active AccountDetailsFragment is notified of the grant.
                for (Fragment f : activeFragments) {
                    if (f instanceof AccountDetailsFragment) {
                        ((AccountDetailsFragment) f).downloadCsv();
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
