/*
 * Shows one standing order for management by installing a ManageStandingOrderFragment whose
 * arguments carry only the standing-order detail extra from the launching intent. The activity
 * registers itself on the Otto bus while resumed, and back always closes it with RESULT_OK.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.ManageStandingOrderFragment;

public class ManageStandingOrderActivity extends LoggedInBaseActivity {

    public static String EXTRA_STANDING_ORDER_DETAIL = "ManageStandingOrderActivity.EXTRA_STANDING_ORDER_DETAIL";

    @Override
    public void onBackPressed() {
        // Bypasses the default back handling, so the caller always sees RESULT_OK rather than
        // RESULT_CANCELED.
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_back), null);
        Logger.log(this, "onBackPressed");
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment manageStandingOrderFragment = new ManageStandingOrderFragment();

        // A fresh bundle keeps other launching extras away from the fragment. On recreation this
        // bundle is discarded, because the restored fragment keeps its own arguments.
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_STANDING_ORDER_DETAIL, getIntent().getParcelableExtra(EXTRA_STANDING_ORDER_DETAIL));
        manageStandingOrderFragment.setArguments(bundle);

        if (savedInstanceState == null) {
            setInitialFragment(manageStandingOrderFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);

        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_manage_standing_order));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }

}
