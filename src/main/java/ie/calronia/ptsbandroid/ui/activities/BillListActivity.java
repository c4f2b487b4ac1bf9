/*
 * Logged-in screen listing bills for the user to pick an account from. The launching intent's
 * transfer flag is passed to a BillListFragment. When a BillTransferSelection arrives on the bus,
 * the chosen account is returned to the caller with RESULT_OK and the activity finishes. Bus
 * registration follows onResume and onPause, so selections are handled only while the screen is in
 * the foreground.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.BillTransferSelection;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.BillListFragment;

public class BillListActivity extends LoggedInBaseActivity {


    /**
     * Key under which the chosen account is returned to the caller as a Parcelable in the result
     * intent.
     */
    public static String EXTRA_SELECTED_ACCOUNT = "PayeeListActivity.EXTRA_SELECTED_ACCOUNT";

    /**
     * Read from the launching intent with a default of false and copied into the fragment's
     * arguments.
     */
    public static String EXTRA_IS_CALLED_BY_TRANSFER = "PayeeListActivity.EXTRA_IS_CALLED_BY_TRANSFER";

    /**
     * Event Bus flow.
     */
    /**
     * Accounts to Transfer To selected from List.
     */
    @Subscribe
    public void onBillTransferAccountSelected(BillTransferSelection billTransferSelection) {
        Logger.debug(this, "onBillTransferAccountSelected");
        // The caller receives this bundle as the result data with RESULT_OK, and finish closes the
        // list immediately afterwards.
        Bundle conData = new Bundle();
        conData.putParcelable(EXTRA_SELECTED_ACCOUNT, billTransferSelection.getBillTransferAccount());
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Logger.debug(this, "Should not see this if not logged in");
        Fragment initialFragment = new BillListFragment();
        Bundle initialBundle = new Bundle();
        // The fragment gets only this flag; no other launching extras are forwarded to it.
        initialBundle.putBoolean(EXTRA_IS_CALLED_BY_TRANSFER, getIntent().getBooleanExtra(EXTRA_IS_CALLED_BY_TRANSFER, false));
        initialFragment.setArguments(initialBundle);
        // The fragment is built on every creation but added only on the first. On recreation the
        // restored fragment keeps its saved arguments.
        if (savedInstanceState == null) {
            setInitialFragment(initialFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_bill_list));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause, paired with registering in onResume, means selections posted
        // while the screen is in the background are not received.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }


}
