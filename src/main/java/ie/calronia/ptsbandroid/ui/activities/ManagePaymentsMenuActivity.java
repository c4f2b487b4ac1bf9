/*
 * Shows the manage-payments menu and opens the list screen for the tapped entry. onLoggedInCreate
 * installs a SimpleMenuFragment from the menu label arrays, and onMenuItemClicked maps the clicked
 * position to an activity class and starts it. Each resume logs a screen view to Analytics2.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrveSDKBase;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.ui.fragments.SimpleMenuFragment;

public class ManagePaymentsMenuActivity extends LoggedInRedirectActivity implements ThreeLineListAdapter.OnMenuItemClickListener {

    /**
     * onMenuItemClicked compares pos with these values, so they have to follow the order of
     * entries the menu shows; for example, pos 2 opens StandingOrderListActivity.
     */
    private static final int MANAGE_PAYEES = 0;
    private static final int MANAGE_BILLS = 1;
    private static final int MANAGE_STANDING_ORDERS = 2;
    private static final int MANAGE_DIRECT_DEBITS = 3;
    private static final int MANAGE_FUTURE_DATED = 4;

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        SimpleMenuFragment menuFragment;

        // Both branches use the same labels array; only the sub-label array differs, with a
        // separate tablet version.
        if (isTablet()) {
            menuFragment = SimpleMenuFragment.newInstance(R.array.manage_payments_menu_labels, -1, R.array.manage_payments_menu_subname_labels_tablet, false);
        } else {
            menuFragment = SimpleMenuFragment.newInstance(R.array.manage_payments_menu_labels, -1, R.array.manage_payments_menu_subname_labels, false);
        }

        // The Swrve event is sent on every create, including recreation, even though the fragment
        // is only added when savedInstanceState is null.
        SwrveSDKBase.event(getString(R.string.swrve_event_manage_payments));
        if (savedInstanceState == null) {
            setInitialFragment(menuFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_manage_payments));
    }

    @Override
    public void onMenuItemClicked(int pos) {
        // cls stays null for any position outside 0 to 4, and then no activity is started.
        Class cls = null;
        switch(pos) {
            case MANAGE_DIRECT_DEBITS: {
                cls = DirectDebitListActivity.class;
                break;
            }
            case MANAGE_STANDING_ORDERS: {
                cls = StandingOrderListActivity.class;
                break;
            }
            case MANAGE_FUTURE_DATED: {
                cls = FutureDatedListActivity.class;
                break;
            }
            case MANAGE_BILLS: {
                cls = ManageBillListActivity.class;
                break;
            }
            case MANAGE_PAYEES: {
                cls = ManagePayeeListActivity.class;
                break;
            }
            default: {
                break;
            }
        }

        // The bundle is empty, so the launched list screens receive no extras from this menu.
        Bundle bundle = new Bundle();
        if(cls != null) {
            Intent intent = new Intent(this, cls);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2.logScreenView(this, ScreenName.MANAGE_PAYMENTS,
                ScreenClass.PAYMENTS_AND_TRANSFERS);
    }
}
