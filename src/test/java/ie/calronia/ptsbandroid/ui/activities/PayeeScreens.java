package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;

import stubs.server.State;

/**
 * The way to the payee screens once logged in: home's drawer, "Payments and transfers", "Manage
 * payments", "Manage payees". Each screen followed pauses and stops the one before, as Android does.
 */
final class PayeeScreens {

    final ScaScreens screens = new ScaScreens();

    /** The screen in front. */
    ActivityController<? extends Activity> top;

    /** Logs in from home and goes through the drawer and the menus to the payee list. */
    ActivityController<ManagePayeeListActivity> openPayeeList(State server) throws InterruptedException {
        clickRow(openPaymentsMenu(server).get(), R.string.welcome_menu_manage_payments);
        clickRow(follow(ManagePaymentsMenuActivity.class).get(), R.string.welcome_menu_manage_payees);
        return follow(ManagePayeeListActivity.class);
    }

    /** Logs in from home and opens "Payments and transfers" from the drawer. */
    ActivityController<PaymentsAndTransfersMenuActivity> openPaymentsMenu(State server) throws InterruptedException {
        screens.logIn(server);
        top = screens.home.restart().resume();
        Screens.settle();
        MainActivity home = screens.home.get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens the login started on the way
        }
        NavigationView drawer = home.findViewById(R.id.navigation_drawer);
        drawer.getMenu().performIdentifierAction(R.id.HamburgerPayments, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return follow(PaymentsAndTransfersMenuActivity.class);
    }

    /** Closes every screen opened. */
    void close() {
        screens.close();
    }

    /** Taps the row of a menu screen that shows the text. */
    static void clickRow(Activity menu, int text) throws InterruptedException {
        RecyclerView rows = menu.findViewById(R.id.recyclerViewSimpleMenu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (menu.getString(text).contentEquals(((TextView) row.findViewById(R.id.menu_item_title)).getText())) {
                row.performClick();
            }
        }
        Screens.settle();
    }

    /** Opens the screen the front one started last, checking that it is the expected one. */
    <T extends Activity> ActivityController<T> follow(Class<T> next) throws InterruptedException {
        Intent intent = shadowOf(top.get()).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        top.pause().stop();
        ActivityController<T> opened = screens.open(next, intent);
        top = opened;
        return opened;
    }
}
