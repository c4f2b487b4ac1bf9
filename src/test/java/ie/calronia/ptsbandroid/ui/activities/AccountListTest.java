/*
 * Logs in against the StandInServer, restarts home and follows its Accounts shortcut to the
 * account list. Rows are then read by the last four digits each one shows. row() walks a row's
 * views and collects each visible, non-empty text in layout order, one per line, so the assertions
 * match newline-joined texts. The tests cover the current and deposit balances, a card's credit
 * figures and the colour of its owed balance, and a session the server has ended, whose dialog
 * logs out and goes back to home.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/** The account list, opened from the home screen's "Accounts" shortcut once logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest {

    private State server;
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logs in from home, back on home taps the "Accounts" shortcut; returns the list screen. */
    private AccountListActivity openAccounts() throws InterruptedException {
        // Split from openAccountsLoggedIn so a test can change the server's state between logging
        // in and opening the list.
        screens.logIn(server);
        return openAccountsLoggedIn();
    }

    private AccountListActivity openAccountsLoggedIn() throws InterruptedException {
        // Precondition: the app's static session must already hold a login.
        assertTrue(ApiClient.isLoggedIn());
        MainActivity home = screens.home.restart().get();
        Screens.settle();
        Screens.clickShortcut(home, R.string.welcome_menu_accounts);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails if the shortcut started any screen other than the account list.
        assertEquals(AccountListActivity.class.getName(), next.getComponent().getClassName());
        return screens.open(AccountListActivity.class, next).get();
    }

    /** The texts of the list's row for the account ending in the given digits. */
    private static String row(AccountListActivity screen, String last4) {
        RecyclerView list = screen.findViewById(R.id.account_list_recycler_view);
        // Only rows attached to the recycler view are scanned, so a row scrolled off screen is not
        // found until it is scrolled into view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            String label = ((TextView) item.findViewById(R.id.OverviewLastFourDigits)).getText().toString();
            if (label.equals("****-" + last4)) {
                StringBuilder out = new StringBuilder();
                collect(item, out);
                return out.toString();
            }
        }
        // The whole screen's text is put in the failure message.
        throw new AssertionError("no row for " + last4 + " in\n" + Screens.text(screen));
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped with all of its children, so hidden labels
        // never reach the compared text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void accountsShortcutListsTheCustomersAccountsWithTheirBalances() throws Exception {
        AccountListActivity screen = openAccounts();

        RecyclerView list = screen.findViewById(R.id.account_list_recycler_view);
        // Waits until three rows are shown before any row is searched.
        Screens.waitForRows(list, 3);
        String current = row(screen, "4567");
        assertTrue(current, current.startsWith("Business Current Account\n****-4567\n"));
        assertTrue(current, current.contains("€17,450.75\nAvailable funds\n"));
        assertTrue(current, current.contains("€12,450.75\nCurrent balance\n"));
        String deposit = row(screen, "4568");
        assertTrue(deposit, deposit.contains("€25,000.00\nAvailable funds\n€25,000.00\nCurrent balance\n"));
    }

    // ---- rules and error paths ----

    /**
     * A card is listed by what is left of its limit, with its limit and statement figures, and its
     * balance owed is negative, so it shows in pink.
     */
    @Test
    public void aCardShowsItsCreditFiguresAndTheBalanceOwedInPink() throws Exception {
        AccountListActivity screen = openAccounts();
        RecyclerView list = screen.findViewById(R.id.account_list_recycler_view);
        Screens.waitForRows(list, 3);
        // The card is the third row, so it is scrolled into view, and so laid out, before row()
        // scans the attached children.
        list.scrollToPosition(2);
        Screens.settle();

        String card = row(screen, "1226");
        // The card's next payment is due 17 days after the seed's "today" (the day of p101).
        String due = DateTimeFormatter.ofPattern("dd MMM yy", Locale.UK).format(server.transactionDate("p101").plusDays(17));
        assertTrue(card, card.contains("Credit limit: €6,000.00\nLast statement balance: -€615.40\n"));
        // Available credit is the limit minus the balance owing: 6,000.00 − 842.18 = 5,157.82.
        assertTrue(card, card.contains("€5,157.82\nAvailable credit\n-€842.18\nBalance owing\n"));
        assertTrue(card, card.contains("Minimum payment due: €25.00\nNext payment: " + due));
        TextView owed = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.OverviewCurrentOrOwingAmount);
        // Compares the resolved colour value, not the resource id.
        assertEquals(screen.getColor(R.color.errorPink), owed.getCurrentTextColor());
    }

    /** A session the bank has ended: the list shows the bank's message, and its OK logs out. */
    @Test
    public void anEndedSessionShowsTheBanksMessageAndOkLogsOut() throws Exception {
        screens.logIn(server);
        // Expired after login, so the app still holds a session, as openAccountsLoggedIn checks,
        // while the server refuses it.
        server.expireSessions();

        AccountListActivity screen = openAccountsLoggedIn();

        Screens.waitForText(screen, "Session ended\nYour session has ended. Please log in again.\n");
        // No account was loaded, so the adapter holds no rows.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.account_list_recycler_view)).getAdapter().getItemCount());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // The logout request leaves before the session is cleared 50 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ApiClient.isLoggedIn());
        // After logout the list starts the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
