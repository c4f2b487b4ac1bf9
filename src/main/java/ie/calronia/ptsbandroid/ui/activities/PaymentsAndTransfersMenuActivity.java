/*
 * Shows the payments and transfers menu with tablet or phone label and icon arrays, logs a page
 * view on each resume, and starts the screen for a tapped item. Both switches in onMenuItemClicked
 * map positions 0 to 5 to the same activities. Only the tablet branch also maps position 6 to
 * standing-order setup, so the constants must follow the order of whichever label array is shown.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.SimpleMenuFragment;

public class PaymentsAndTransfersMenuActivity  extends LoggedInRedirectActivity implements ThreeLineListAdapter.OnMenuItemClickListener {

    /** Menu states */
    private static final int TRANSFER_BETWEEN_MY_ACCOUNTS = 0;
    private static final int PAY_SOMEONE = 1;
    private static final int INTERNATIONAL_PAYMENTS = 2;
    private static final int PAY_A_BILL = 3;
    private static final int MANAGE_PAYMENTS = 4;
    private static final int EMERGENCY_CASH = 5;
    /**
     * Reachable only on tablets; on a phone, position 6 matches no case.
     */
    private static final int SETUP_STANDING_ORDER_TABLET = 6;

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // Labels and icons are both chosen by isTablet, so the two arrays come from the same form
        // factor and their positions line up.
        SimpleMenuFragment fragment = SimpleMenuFragment.newInstance(
                isTablet()? R.array.payments_and_transfers_menu_labels_tablet : R.array.payments_and_transfers_menu_labels,
                isTablet()? R.array.payments_and_transfers_menu_icons_tablet : R.array.payments_and_transfers_menu_icons,
                -1,
                false);

        // On recreation the restored fragment stays and this new instance is left unused.
        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_payments_and_transfers_menu));
    }

    @Override
    public void onMenuItemClicked(int menuItem) {
        Class activityToLaunch = null;

        // Example: a tap at position 6 starts SetupStandingOrderActivity on a tablet, while on a
        // phone activityToLaunch stays null and nothing opens.
        if (isTablet()){
            switch (menuItem) {
                case TRANSFER_BETWEEN_MY_ACCOUNTS:
                    activityToLaunch = InternalTransferActivity.class;
                    break;
                case PAY_SOMEONE:
                    activityToLaunch = PaySomeoneMenuActivity.class;
                    break;
                case INTERNATIONAL_PAYMENTS:
                    activityToLaunch = InternationalPaymentActivity.class;
                    break;
                case PAY_A_BILL:
                    activityToLaunch = PayBillActivity.class;
                    break;
                case MANAGE_PAYMENTS:
                    activityToLaunch = ManagePaymentsMenuActivity.class;
                    break;
                case EMERGENCY_CASH:
                    activityToLaunch = PaySomeoneAtmActivity.class;
                    break;
                case SETUP_STANDING_ORDER_TABLET:
                    activityToLaunch = SetupStandingOrderActivity.class;
                    break;
            }
        } else {
            switch (menuItem) {
                case TRANSFER_BETWEEN_MY_ACCOUNTS:
                    activityToLaunch = InternalTransferActivity.class;
                    break;
                case PAY_SOMEONE:
                    activityToLaunch = PaySomeoneMenuActivity.class;
                    break;
                case INTERNATIONAL_PAYMENTS:
                    activityToLaunch = InternationalPaymentActivity.class;
                    break;
                case PAY_A_BILL:
                    activityToLaunch = PayBillActivity.class;
                    break;
                case MANAGE_PAYMENTS:
                    activityToLaunch = ManagePaymentsMenuActivity.class;
                    break;
                case EMERGENCY_CASH:
                    activityToLaunch = PaySomeoneAtmActivity.class;
                    break;
            }
        }

        // Targets get an empty Bundle; PaySomeoneAtmActivity copies these extras into its
        // fragment, which therefore receives an empty, non-null bundle.
        if (activityToLaunch != null) {
            Intent intent = new Intent(PaymentsAndTransfersMenuActivity.this, activityToLaunch);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Logging here rather than at creation counts a page view on first display and again on each
     * return from a launched screen; the last argument is always empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackPageView(getString(R.string.analytics_paymentstransfers),getString(R.string.analytics_section_payments),getString(R.string.analytics_contenttype_payment),"");
    }
}
