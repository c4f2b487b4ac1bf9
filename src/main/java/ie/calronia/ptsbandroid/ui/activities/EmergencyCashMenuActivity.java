/*
 * Presents the emergency cash menu as a three-line list built from string array resources and
 * opens the screen for the tapped row. SimpleMenuFragment draws the list. Taps come back to
 * onMenuItemClicked through the adapter's listener interface, which this activity implements. A
 * Swrve event is sent on every create, and a screen view is logged with Analytics2 on every
 * resume.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrveSDKBase;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.ui.fragments.SimpleMenuFragment;

public class EmergencyCashMenuActivity extends LoggedInRedirectActivity
        implements ThreeLineListAdapter.OnMenuItemClickListener {

    /**
     * Row positions as reported to onMenuItemClicked, so they follow the order of entries in the
     * label array given to the fragment.
     */
    private static final int SEND_TO_ATM  = 0;
    private static final int HISTORY      = 1;
    private static final int HOW_TO_USE   = 2;

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        SimpleMenuFragment fragment = SimpleMenuFragment.newInstance(R.array.emergency_cash_menu_labels,
                -1,
                R.array.emergency_cash_menu_subname_labels, false);
        // Sent on every create, including recreation with saved state, unlike the fragment install
        // just below.
        SwrveSDKBase.event(getString(R.string.swrve_event_emergency_cash));
        if(savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);

        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_emergency_cash_menu));
    }

    @Override
    public void onMenuItemClicked(int position) {
        // Only the send-to-ATM row records an interaction. A position with no matching case leaves
        // intent null, so the tap does nothing.
        Intent intent = null;
        switch (position) {
            case SEND_TO_ATM:
                AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_emergencycashindex_paysomeone),
                        getString(R.string.analytics_placement_centre));
                intent = new Intent(this, PaySomeoneAtmActivity.class);
                break;
            case HISTORY:
                intent = new Intent(this, EmergencyCashHistoryActivity.class);
                break;

            case HOW_TO_USE:
                intent = new Intent(this, EmergencyCashHowToUseActivity.class);
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics2.logScreenView(this,
                ScreenName.EMERGENCY_CASH,
                ScreenClass.PAYMENTS_AND_TRANSFERS);
    }
}
