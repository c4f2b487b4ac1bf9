/*
 * Shows one payee for management. onLoggedInCreate gives a ManagePayeeFragment a fresh argument
 * bundle holding only the payee model extra. While resumed, the activity receives SelectableIndex
 * events from the Otto bus and passes any index other than -1 to the fragment's confirmDelete.
 * Back ends the screen with RESULT_OK and an empty Intent.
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
import ie.calronia.ptsbandroid.ui.fragments.ManagePayeeFragment;

import java.util.List;

public class ManagePayeeActivity extends LoggedInBaseActivity {
    public static String EXTRA_PAYEE_MODEL = "ManagePayeeActivity.EXTRA_PAYEE_MODEL";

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
        if (event.getIndex() != -1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for(Fragment fragment : fragments) {
                if(fragment instanceof ManagePayeeFragment) {
                    ((ManagePayeeFragment)fragment).confirmDelete(event.getIndex());
                    break;
                }
            }

        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment managePayeeFragment = new ManagePayeeFragment();

        // Only EXTRA_PAYEE_MODEL is copied across, so other extras on the launching intent never
        // reach the fragment; a missing extra is stored as null.
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PAYEE_MODEL, getIntent().getParcelableExtra(EXTRA_PAYEE_MODEL));
        managePayeeFragment.setArguments(bundle);

        // On recreation the restored fragment keeps its saved arguments, and the bundle built
        // above is discarded along with the unused new fragment.
        if (savedInstanceState == null) {
            setInitialFragment(managePayeeFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);

        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_manage_payee));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here ends delivery, so deletes can only be confirmed from events posted
        // while this screen is resumed.
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }

}
