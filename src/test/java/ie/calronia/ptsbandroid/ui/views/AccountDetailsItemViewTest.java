package ie.calronia.ptsbandroid.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.AccountDetailsActivity;
import ie.calronia.ptsbandroid.ui.activities.AccountListActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The SEPA details of a transaction. Logged in, "Accounts" on the home screen, the current
 * account tapped; on its transactions screen a SEPA row expands with the details the server gives.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen lays out every row: a row off the screen is off the bus and misses its answer.
@Config(qualifiers = "h2000dp")
public class AccountDetailsItemViewTest {

    private State server;
    /**
     * Holds the screens opened in setup, so `stopServer` can close them, and the home controller
     * left by `logIn`.
     */
    private final ScaScreens screens = new ScaScreens();
    private Activity details;

    @Before
    public void openCurrentAccount() throws Exception {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        screens.logIn(server);
        // The home screen is restarted after the login, so its shortcuts can be clicked.
        screens.home.restart();
        Screens.settle();

        MainActivity home = screens.home.get();
        Screens.clickShortcut(home, R.string.welcome_menu_accounts);
        // Opens the intent that the home screen started as a real screen through `screens`, so
        // that `close()` also closes it.
        Activity accounts = screens.open(AccountListActivity.class, shadowOf(home).getNextStartedActivity()).get();
        Screens.waitForText(accounts, "Business Current Account");
        find(accounts.findViewById(R.id.account_list_recycler_view), "Business Current Account").performClick();
        details = screens.open(AccountDetailsActivity.class,
                Screens.nextStarted(accounts, AccountDetailsActivity.class)).get();
        // Waits for the SEPA payment, the card purchase and the SEPA debit that the tests below
        // look up by description.
        Screens.waitForText(details, "TIMBER SUPPLIES LTD", "CARD PURCHASE HARDWARE DEPOT", "ESB BUSINESS ENERGY");
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Taps the row and lets the screen run. */
    private static void tap(View row) throws InterruptedException {
        row.performClick();
        Screens.settle();
    }

    /** The transaction row of the details screen that shows the description. */
    private AccountDetailsItemView row(String description) {
        // The cast fails if the matched row is not an AccountDetailsItemView.
        return (AccountDetailsItemView) find(details.findViewById(R.id.fragment_account_details_recycler_view), description);
    }

    /** The shown row of the list whose texts hold the given text. */
    private static View find(RecyclerView list, String text) {
        // Walks only the rows the RecyclerView has laid out, which is why the class asks for a
        // tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Lists every shown text in the failure message, so a missing row can be diagnosed.
        throw new AssertionError("No row with " + text + " in " + texts(list));
    }

    /**
     * Joins every TextView's text depth-first, each followed by a newline: a row holding TextViews
     * "A" and "B" gives "A\nB\n". A view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static TextView detailsText(View row) {
        // The details text of a row, which is hidden until the row is opened.
        return row.findViewById(R.id.account_details_item_extra_extra);
    }

    @Test
    public void tappingASepaPaymentShowsItsDetails() throws Exception {
        AccountDetailsItemView payment = row("TIMBER SUPPLIES LTD");
        // On a SEPA row the `extra` view is shown before any tap, while the details text is not.
        assertTrue(payment.findViewById(R.id.account_details_item_extra).isShown());
        assertFalse(detailsText(payment).isShown());

        tap(payment);

        Screens.waitFor("the payment's details", () -> detailsText(payment).isShown());
        // Opening the row made exactly one details request.
        assertEquals(1, server.sepaDetailsCount());
        // The settlement date is expected as day, month and four-digit year, separated by dots.
        String date = server.transactionDate("t102").format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        String shown = detailsText(payment).getText().toString();
        assertTrue(shown, detailsText(payment).isShown());
        // Checks the lines up to the start of the unique reference. The rest of that reference and
        // any lines before the remittance information are left unchecked.
        assertTrue(shown, shown.startsWith("Originator name: Brennan Joinery Ltd\n"
                + "Originator ID: IE57EXMP99001110234567\n"
                + "Transaction reference: INV 2025-118\n"
                + "Beneficiary name: Timber Supplies Ltd\n"
                + "Beneficiary ID: IE59EXBK93123455512345\n"
                + "Amount: €1,845.60\n"
                + "Settlement date: " + date + "\n"
                + "Unique reference: EXMP"));
        assertTrue(shown, shown.endsWith("\nRemittance information: Oak and ash boards"));
    }

    @Test
    public void aTapOnAnOpenRowClosesItAndTheNextShowsTheDetailsAgainWithoutAsking() throws Exception {
        AccountDetailsItemView payment = row("TIMBER SUPPLIES LTD");
        tap(payment);
        Screens.waitFor("the payment's details", () -> detailsText(payment).isShown());
        String shown = detailsText(payment).getText().toString();

        // A second tap closes the row at once, with no wait.
        tap(payment);
        assertFalse(detailsText(payment).isShown());
        tap(payment);

        assertTrue(detailsText(payment).isShown());
        assertEquals(shown, detailsText(payment).getText().toString());
        // Reopening showed the same text without a second request, so the fetched details are kept
        // for the row.
        assertEquals(1, server.sepaDetailsCount());
    }

    @Test
    public void aCardPurchaseIsNoSepaPaymentAndDoesNotOpen() throws Exception {
        AccountDetailsItemView purchase = row("CARD PURCHASE HARDWARE DEPOT");
        // A card purchase gets no click listener and no `extra` view, so the tap below cannot open
        // it.
        assertFalse(purchase.hasOnClickListeners());
        assertFalse(purchase.findViewById(R.id.account_details_item_extra).isShown());

        tap(purchase);

        assertFalse(detailsText(purchase).isShown());
        // No details request was made for the card purchase.
        assertEquals(0, server.sepaDetailsCount());
    }

    @Test
    public void detailsTheBankNoLongerHasShowItsErrorUntilTapped() throws Exception {
        AccountDetailsItemView debit = row("ESB BUSINESS ENERGY");
        // Makes the server fail the details request for this debit; the debit is row t103.
        server.dropSepaDetails("t103");

        tap(debit);

        Screens.waitForText(details, "Details of this payment are not available.");
        // A failed request is not counted.
        assertEquals(0, server.sepaDetailsCount());
        assertTrue(detailsText(debit).isShown());
        // The row opens with the error text instead of the details, and a tap closes it again.
        assertEquals("Bad Request (tap to dismiss)", detailsText(debit).getText().toString());
        tap(debit);
        assertFalse(detailsText(debit).isShown());
    }

    @Test
    public void anotherRowsFailedRequestLeavesAnOpenRowOpen() throws Exception {
        // Both rows are found before any tap, so each reference keeps pointing at its own row.
        AccountDetailsItemView payment = row("TIMBER SUPPLIES LTD");
        AccountDetailsItemView debit = row("ESB BUSINESS ENERGY");
        tap(payment);
        Screens.waitFor("the payment's details", () -> detailsText(payment).isShown());
        server.dropSepaDetails("t103");

        tap(debit);
        Screens.waitForText(details, "Details of this payment are not available.");
        // The debit's failure did not close the payment row opened before it.
        assertTrue(detailsText(payment).isShown());
        // The payment row is still in its open state, so this tap closes it.
        tap(payment);

        assertFalse(detailsText(payment).isShown());
    }
}
