/*
 * Hosts the emergency-cash (ATM) payment screen for a logged-in user by attaching a
 * PaySomeoneAtmFragment seeded with the launching intent's extras, under a back-style home button.
 * The back key records an analytics interaction and posts a SelectableIndex carrying
 * REQUEST_BACK_BUTTON_PRESSED on the shared bus. It never calls super.onBackPressed, so the screen
 * closes only if a bus subscriber acts.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.fragments.PaySomeoneAtmFragment;

public class PaySomeoneAtmActivity extends LoggedInBaseActivity {

    /**
     * Sent as the index of the back-press event; PaySomeoneMenuActivity declares an equal
     * constant.
     */
    public static final int REQUEST_BACK_BUTTON_PRESSED = 67867;

    @Override
    public void onBackPressed() {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_back), null);
        // Back navigation is handled by the fragment listening on the bus
        EventBus.getBus().post(new SelectableIndex(REQUEST_BACK_BUTTON_PRESSED));
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Logger.log(this, "Should not see this if not logged in");

        Fragment fragment = new PaySomeoneAtmFragment();
        // Runs only on first creation; after recreation the fragment manager brings back the
        // earlier fragment, and the instance built above goes unused.
        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_send_emergency_cash));
    }
}
