/*
 * Shows the Pay Someone menu as a SimpleMenuFragment, picking the tablet or phone sub-label array,
 * and starts the matching payment screen when an item is tapped. Taps arrive as list positions
 * through the OnMenuItemClickListener callback and map to the bank-account, mobile or ATM
 * activity, each started with an empty extras bundle.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.ui.fragments.SimpleMenuFragment;

public class PaySomeoneMenuActivity extends LoggedInBaseActivity implements ThreeLineListAdapter.OnMenuItemClickListener {

    /**
     * Equal to PaySomeoneAtmActivity.REQUEST_BACK_BUTTON_PRESSED; this class never reads it.
     */
    public static final int REQUEST_BACK_BUTTON_PRESSED = 67867;
    /**
     * The key text is prefixed with another class's name, so callers must use this exact string.
     */
    public static String EXTRA_TRANSFER_TO_ACCOUNT = "TransferToPersonActivity.EXTRA_TRANSFER_TO_ACCOUNT";

    /** Menu states */
    private static final int PAY_BANK_ACCOUNT = 0;
    private static final int PAY_MOBILE = 1;
    /**
     * Positions must follow the order of R.array.pay_someone_menu_labels. Only positions 0, 1 and
     * 3 launch anything; any other item does nothing.
     */
    private static final int PAY_ATM = 3;

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        SimpleMenuFragment fragment = SimpleMenuFragment.newInstance(
                R.array.pay_someone_menu_labels,
                -1,
                isTablet() ? R.array.pay_someone_menu_subname_labels_tablet : R.array.pay_someone_menu_subname_labels,
                false);

        // The fragment is built on every creation but attached only when no state is being
        // restored.
        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
    }

    @Override
    public void onMenuItemClicked(int menuItem) {
        // Stays null for positions without a case, such as 2, so nothing is started.
        Class activityToLaunch = null;

        switch (menuItem) {
            case PAY_BANK_ACCOUNT:
                activityToLaunch = PaySomeoneBankAccountActivity.class;
                break;
            case PAY_MOBILE:
                activityToLaunch = PaySomeoneMobileActivity.class;
                break;
            case PAY_ATM:
                activityToLaunch = PaySomeoneAtmActivity.class;
                break;
        }

        if (activityToLaunch != null) {
            Intent intent = new Intent(PaySomeoneMenuActivity.this, activityToLaunch);

            // The target gets an empty Bundle rather than none, so PaySomeoneBankAccountActivity
            // hands its fragment an empty, non-null argument bundle.
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
