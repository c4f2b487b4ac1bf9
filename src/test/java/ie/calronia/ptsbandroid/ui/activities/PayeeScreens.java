package ie.calronia.ptsbandroid.ui.activities;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import org.robolectric.android.controller.ActivityController;

import stubs.server.State;

/**
 * The way to the payee screens once logged in: home's drawer, "Payments and transfers", "Manage
 * payments", "Manage payees".
 */
final class PayeeScreens extends ScaScreens {

    /** Logs in from home and goes through the drawer and the menus to the payee list. */
    ActivityController<ManagePayeeListActivity> openPayeeList(State server) throws InterruptedException {
        Screens.clickRow(openPaymentsMenu(server).get(), R.string.welcome_menu_manage_payments);
        Screens.clickRow(follow(ManagePaymentsMenuActivity.class).get(), R.string.welcome_menu_manage_payees);
        return follow(ManagePayeeListActivity.class);
    }

    /** Logs in from home and opens "Payments and transfers" from the drawer. */
    ActivityController<PaymentsAndTransfersMenuActivity> openPaymentsMenu(State server) throws InterruptedException {
        logIn(server);
        return openFromDrawer(R.id.HamburgerPayments, PaymentsAndTransfersMenuActivity.class);
    }
}
