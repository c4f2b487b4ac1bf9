/*
 * Hosts the direct debit management fragment and passes it the record from the launching intent.
 * While resumed it takes dialog index results from the event bus and submits the request through
 * the first ManageDirectDebitFragment it finds, ignoring -1. Back finishes with RESULT_OK and an
 * empty intent, with no analytics call.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.ManageDirectDebitFragment;

import java.util.List;

public class ManageDirectDebitActivity extends LoggedInBaseActivity {

    /**
     * Key for the record parcelable, copied from the intent into the fragment's arguments
     * unchanged.
     */
    public static String EXTRA_DIRECT_DEBIT_RECORD =
            "ManageDirectDebitActivity.EXTRA_DIRECT_DEBIT_RECORD";

    @Override
    public void onBackPressed() {
        Logger.debug(this, "onBackPressed");
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex e) {
        Logger.debug(this, "onOkCancelResult: " + e.getIndex());
        if (e.getIndex() != -1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof ManageDirectDebitFragment) {
                    ((ManageDirectDebitFragment) fragment).submitRequest(e.getIndex());
                    return;
                }
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = new ManageDirectDebitFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DIRECT_DEBIT_RECORD, getIntent().getParcelableExtra(
                EXTRA_DIRECT_DEBIT_RECORD));
        fragment.setArguments(bundle);

        // Added only on a fresh start; after recreation the restored fragment stays in place.
        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources()
                .getString(R.string.title_activity_manage_direct_debit));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on pause to match the register in onResume, so index results reach the
        // fragment only while this screen is in front.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }
}
