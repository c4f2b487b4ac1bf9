/*
 * Shows one future-dated payment record for management. onLoggedInCreate installs a
 * ManageFutureDatedFragment built from the launching intent's extras. While resumed, the activity
 * listens on the Otto bus for SelectableIndex events and forwards any index other than -1 to that
 * fragment's confirmDelete. Back always closes the screen with RESULT_OK.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.app.Activity;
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
import ie.calronia.ptsbandroid.ui.fragments.ManageFutureDatedFragment;

import java.util.List;

public class ManageFutureDatedActivity extends LoggedInBaseActivity {
    public static String EXTRA_FUTURE_DATED_RECORD = "ManageFutureDatedActivity.EXTRA_FUTURE_DATED_RECORD";

    @Override
    public void onBackPressed() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_back), null);
        Logger.log(this, "onBackPressed");
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        Logger.log(this, "onOkCancelResult: " + event.getIndex());
        // An index of -1 is dropped. Any other index goes only to the first
        // ManageFutureDatedFragment found, and nothing happens if none is attached.
        if (event.getIndex() != -1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for(Fragment fragment : fragments) {
                if(fragment instanceof ManageFutureDatedFragment) {
                    ((ManageFutureDatedFragment)fragment).confirmDelete(event.getIndex());
                    break;
                }
            }

        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment manageFutureDatedFragment = new ManageFutureDatedFragment();
        // A new fragment is built on every create but added only on a fresh start, because after
        // recreation the fragment manager restores the earlier one.
        if (savedInstanceState == null) {
            manageFutureDatedFragment.setArguments(getIntent().getExtras());
            setInitialFragment(manageFutureDatedFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);


        ViewUtils.setActionBarTitle(getSupportActionBar(),
                getResources().getString(R.string.title_activity_manage_future_dated));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so bus events reach confirmDelete only while
        // this screen is in the foreground.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }

}
