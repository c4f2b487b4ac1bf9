/*
 * Hosts the bill management fragment for a logged-in user and hands it the account passed in the
 * launching intent. While resumed it takes dialog index results from the event bus and passes them
 * to the first ManageBillFragment it finds; index -1 is ignored. Back is tracked for analytics and
 * always ends the screen with RESULT_OK and an empty intent.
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
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.ManageBillFragment;

import java.util.List;

public class ManageBillActivity extends LoggedInBaseActivity {

    /**
     * Key for the account parcelable, which is read from the intent and placed unchanged into the
     * fragment's arguments.
     */
    public static String EXTRA_BILL_TRANSFER_ACCOUNT =
            "ManageBillActivity.EXTRA_BILL_TRANSFER_ACCOUNT";

    @Override
    public void onBackPressed() {

        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_back), null);

        Logger.debug(this, "onBackPressed");

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex e) {
        Logger.debug(this, "onOkCancelResult: " + e.getIndex());
        // -1 stands for no choice, so nothing is forwarded and no fragment is looked up.
        if (e.getIndex() != -1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof ManageBillFragment) {
                    ((ManageBillFragment) fragment).onDialogResult(e.getIndex());
                    return;
                }
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_BILL_TRANSFER_ACCOUNT, getIntent().getParcelableExtra(
                EXTRA_BILL_TRANSFER_ACCOUNT));

        Fragment fragment = new ManageBillFragment();

        fragment.setArguments(bundle);

        // The fragment is added only on a fresh start; after recreation the restored one is kept,
        // even though a new fragment object is still built above.
        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources()
                .getString(R.string.title_activity_manage_bill));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here matches the register in onResume, so results posted while paused are
        // not received.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }
}
