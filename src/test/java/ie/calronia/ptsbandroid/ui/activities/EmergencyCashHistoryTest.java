package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import app.api.services.EmergencyCashApi;

import ie.calronia.api.models.requests.DeleteEmergencyCashRequest;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The emergency cash history. Logged in, the drawer's "Emergency cash" opens the emergency
 * cash menu; its "History" row lists the codes the server has sent (getemergencycashlist), grouped
 * by status; an active one's Cancel, confirmed, cancels it on the server (deleteemergencycash) and
 * moves it to the Cancelled group. The menu's "How it works" and the history's info button open
 * the text screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyCashHistoryTest {

    private State server;
    private final PayeeScreens nav = new PayeeScreens();
    private final ScaScreens screens = nav;

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        nav.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logs in from home and opens "Emergency cash" from the drawer. */
    private ActivityController<EmergencyCashMenuActivity> openMenu() throws InterruptedException {
        screens.logIn(server);
        return nav.openFromDrawer(R.id.HamburgerEmergencyCash, EmergencyCashMenuActivity.class);
    }

    /** The menu's "History" row tapped: the history, loaded. */
    private EmergencyCashHistoryActivity openHistory(ActivityController<EmergencyCashMenuActivity> menu) throws InterruptedException {
        Screens.clickRow(menu.get(), R.string.emergency_cash_list_menu_history);
        EmergencyCashHistoryActivity history = nav.follow(EmergencyCashHistoryActivity.class).get();
        Screens.waitForText(history, "Active\n€50\nCreated: ");
        return history;
    }

    /** Scrolls the list to a row (-1: the last) and returns what the screen shows. */
    private static String scrollTo(EmergencyCashHistoryActivity history, int row) throws InterruptedException {
        RecyclerView list = history.findViewById(R.id.emergency_cash_history_recycler_view);
        list.scrollToPosition(row < 0 ? list.getAdapter().getItemCount() - 1 : row);
        Screens.settle();
        return Screens.text(history);
    }

    /** Taps the Cancel of the one active row and confirms with "Cancel payment". */
    private static void cancelActive(EmergencyCashHistoryActivity history) throws InterruptedException {
        RecyclerView list = history.findViewById(R.id.emergency_cash_history_recycler_view);
        View cancel = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.emergency_cash_history_item_cancel_button);
            if (button != null && button.isShown()) {
                assertTrue("one active code", cancel == null);
                cancel = button;
            }
        }
        assertNotNull(Screens.text(history), cancel);
        cancel.performClick();
        Screens.settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(history), Screens.text(history).contains("Cancel this emergency cash payment?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void anActiveEmergencyCashIsListedAndCancelledWithItsMoneyBack() throws Exception {
        String before = server.balance("10234567");
        ActivityController<EmergencyCashMenuActivity> menu = openMenu();

        // "How it works": the steps
        Screens.clickRow(menu.get(), R.string.emergency_cash_list_menu_info);
        EmergencyCashHowToUseActivity howTo = nav.follow(EmergencyCashHowToUseActivity.class).get();
        assertTrue(Screens.text(howTo), Screens.text(howTo).contains(howTo.getString(R.string.emergency_cash_how_to_step_3)));
        howTo.finish();
        nav.top.pause().stop().destroy();
        nav.top = menu.restart().resume();

        EmergencyCashHistoryActivity history = openHistory(menu);
        String shown = Screens.text(history);
        assertFalse(shown, history.findViewById(R.id.emergency_cash_history_progress_bar).isShown());
        // the server's three codes in their status groups: active (seeded EC1001), collected, expired
        assertTrue(shown, shown.contains("To: 0861234567 (Three)"));
        shown = scrollTo(history, -1);
        assertTrue(shown, shown.contains("Collected\n€20\n"));
        assertTrue(shown, shown.contains("Expired") && shown.contains("€100\nCreated: "));
        assertTrue(shown, shown.contains("To: 0871112299 (Vodafone)"));

        scrollTo(history, 0);
        cancelActive(history);

        shown = Screens.waitForText(history, "Cancelled\n€50\n");
        assertEquals("CANCELLED", server.emergencyCashStatus("EC1001"));
        assertEquals(new BigDecimal(before).add(new BigDecimal("51.00")), new BigDecimal(server.balance("10234567")));
        assertFalse(shown, shown.contains("Active"));
        assertTrue(shown, shown.contains("To: 0861234567 (Three)"));

        // the history's info button: about emergency cash
        shadowOf(history).clickMenuItem(R.id.action_info);
        Screens.settle();
        EmergencyCashInfoActivity info = nav.follow(EmergencyCashInfoActivity.class).get();
        assertTrue(Screens.text(info), Screens.text(info).contains(info.getString(R.string.emergency_cash_info_body_2)));
    }

    // ---- rules and error paths ----

    /**
     * A code cancelled elsewhere after the list loaded (here through the app's own API call, as
     * another phone would) is refused by the server: its message shows, the money comes back once.
     */
    @Test
    public void aCodeNoLongerActiveIsNotCancelledAgain() throws Exception {
        EmergencyCashHistoryActivity history = openHistory(openMenu());
        String before = server.balance("10234567");
        String[] seeded = {"0861234567", "50.00", "Three", "10234567"};
        EmergencyCashApi.deleteEmergencyCash("", "",
                new DeleteEmergencyCashRequest(seeded[0], seeded[1], seeded[2], seeded[3], null, null), 0);
        Screens.waitFor("the cancel elsewhere", () -> "CANCELLED".equals(server.emergencyCashStatus("EC1001")));

        cancelActive(history);

        Screens.waitForText(history, "This emergency cash can no longer be cancelled.");
        assertEquals(new BigDecimal(before).add(new BigDecimal("51.00")), new BigDecimal(server.balance("10234567")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // the list stays as it was
        assertTrue(Screens.text(history), Screens.text(history).contains("Active\n€50\n"));
    }
}
