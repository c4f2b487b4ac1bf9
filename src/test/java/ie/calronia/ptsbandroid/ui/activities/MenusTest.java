/*
 * Taps every row of the payments menu, its Pay someone and Manage payments submenus, and the Tools
 * and calculators menu. It checks that each tap starts the expected screen and that each menu has
 * exactly as many rows as expected. clickEveryRow does the tapping and returns the started intents
 * in row order, so a submenu is opened from the intent its parent row produced. The default
 * configuration has six payment rows and sw600dp has seven.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.fxmargincalculator.ui.FxMarginCalculatorActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.services.ApiClient;
import stubs.server.StandInServer;
import stubs.server.State;

/** Every row of the payments menus and of "Tools and calculators" starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private State server;
    /**
     * Navigation helper shared by the tests and closed in the after method.
     */
    private final PayeeScreens nav = new PayeeScreens();

    @Before
    public void startServer() {
        // Cleared before the server starts, so the login inside openPaymentsMenu begins from no
        // session.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        nav.close();
        ApiClient.getSessionManager().clear();
        StandInServer.stop();
    }

    @Test
    public void everyPaymentsMenuRowStartsItsScreen() throws Exception {
        PaymentsAndTransfersMenuActivity payments = nav.openPaymentsMenu(server).get();
        List<Intent> started = clickEveryRow(payments, InternalTransferActivity.class, PaySomeoneMenuActivity.class,
                InternationalPaymentActivity.class, PayBillActivity.class, ManagePaymentsMenuActivity.class,
                PaySomeoneAtmActivity.class);
        // The internal transfer row's intent has an extras bundle, but it is empty.
        assertTrue(started.get(0).getExtras().isEmpty());

        // started.get(1) is the pay someone row's intent and started.get(4) the manage payments
        // row's; the third pay someone row starts nothing.
        clickEveryRow(nav.open(PaySomeoneMenuActivity.class, started.get(1)).get(),
                PaySomeoneBankAccountActivity.class, PaySomeoneMobileActivity.class, null, PaySomeoneAtmActivity.class);
        clickEveryRow(nav.open(ManagePaymentsMenuActivity.class, started.get(4)).get(),
                ManagePayeeListActivity.class, ManageBillListActivity.class, StandingOrderListActivity.class,
                DirectDebitListActivity.class, FutureDatedListActivity.class);
    }

    /** Only a tablet's payments menu has the "Set up a standing order" row (a phone's has six rows, above). */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletPaymentsMenuAddsTheStandingOrderRow() throws Exception {
        PaymentsAndTransfersMenuActivity payments = nav.openPaymentsMenu(server).get();
        // The seventh row, present only at sw600dp, starts SetupStandingOrderActivity.
        clickEveryRow(payments, InternalTransferActivity.class, PaySomeoneMenuActivity.class,
                InternationalPaymentActivity.class, PayBillActivity.class, ManagePaymentsMenuActivity.class,
                PaySomeoneAtmActivity.class, SetupStandingOrderActivity.class);
    }

    @Test
    public void toolsMenuRowsStartBranchLocatorAndFxMargin() throws Exception {
        // Home is opened, then paused and stopped, the state it is in while another screen covers
        // it.
        nav.home = nav.open(MainActivity.class, Screens.intent(""));
        nav.home.pause().stop();
        ToolsAndCalculatorsActivity tools = nav.openFromDrawer(R.id.HamburgerTools, ToolsAndCalculatorsActivity.class).get();

        List<Intent> started = clickEveryRow(tools, BranchLocatorMapActivity.class, FxMarginCalculatorActivity.class);
        // The branch locator intent names the tools screen as its caller under that extra key.
        assertEquals(ToolsAndCalculatorsActivity.class.getName(),
                started.get(0).getStringExtra("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME"));
        // The FX margin intent has no extras bundle at all, unlike the empty bundle of the
        // internal transfer row.
        assertNull(started.get(1).getExtras());
    }

    /**
     * Taps each row of a menu screen in turn (scrolled into view) and checks the screen it starts;
     * a null expected class means the row starts nothing. Returns the intents started, in row order.
     */
    static List<Intent> clickEveryRow(Activity menu, Class<?>... expected) throws InterruptedException {
        RecyclerView rows = menu.findViewById(R.id.recyclerViewSimpleMenu);
        // Checked first, so a menu with one row more or fewer than expected fails before any tap.
        assertEquals(expected.length, rows.getAdapter().getItemCount());
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < expected.length; i++) {
            Screens.row(rows, i).performClick();
            Screens.settle();
            // The next started intent is read right after each tap, so one row's intent is not
            // taken for another's.
            Intent next = shadowOf(menu).getNextStartedActivity();
            if (expected[i] == null) {
                assertNull("row " + i, next);
            } else {
                assertEquals("row " + i, expected[i].getName(), next.getComponent().getClassName());
            }
            // A null is still added, so list positions stay equal to row indices.
            started.add(next);
        }
        return started;
    }
}
