package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * A transfer between the customer's own accounts, from the home screen's "Transfer
 * between my accounts" shortcut through the account pickers and the review screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalTransferTest {

    private State server;
    private final ScaScreens screens = new ScaScreens();
    /**
     * Set by openTransfer; choose, fillIn and review all use it, so they work only after
     * openTransfer has run.
     */
    private ActivityController<InternalTransferActivity> transferScreen;
    private InternalTransferActivity transfer;

    /**
     * Clears any session left by an earlier test before starting the server, so the login and the
     * isLoggedIn check reflect only this test.
     */
    @Before
    public void logIn() throws Exception {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        screens.logIn(server);
        assertTrue(ApiClient.isLoggedIn());
    }

    @After
    public void stopServer() {
        // Screens are closed before the server stops, and the session is cleared last so the next
        // test starts logged out.
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Back on home, taps the "Transfer between my accounts" shortcut and opens the form. */
    private void openTransfer() throws InterruptedException {
        // Home is brought back to the front through restart and resume before its shortcut is
        // clicked.
        MainActivity home = screens.home.restart().resume().get();
        Screens.settle();
        Screens.clickShortcut(home, R.string.welcome_menu_transfer_between);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(InternalTransferActivity.class.getName(), next.getComponent().getClassName());
        // Home goes to the background, as it would under the new screen, before the form is built
        // from the captured intent.
        screens.home.pause().stop();
        transferScreen = screens.open(InternalTransferActivity.class, next);
        transfer = transferScreen.get();
        Screens.waitFor("the form", () -> transfer.findViewById(R.id.containerContent).isShown());
    }

    /** Taps the picker button, chooses the account ending in the digits and returns to the form. */
    private void choose(int button, String last4) throws InterruptedException {
        Screens.tap(transfer, transfer.findViewById(button));
        ShadowActivity.IntentForResult pick = shadowOf(transfer).getNextStartedActivityForResult();
        assertEquals(SelectAccountActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The form is paused and stopped while the picker is on top.
        transferScreen.pause().stop();
        ActivityController<SelectAccountActivity> selectScreen = screens.open(SelectAccountActivity.class, pick.intent);
        SelectAccountActivity select = selectScreen.get();
        RecyclerView list = select.findViewById(R.id.recyclerViewSelectAccount);
        Screens.layOut(list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // textOf ends each text with a newline, so "- 4567\n" matches a label ending in
            // exactly those digits, such as "Business Current Account - 4567", but not one ending
            // "- 45678". If several rows match, the last one is kept.
            if (textOf(list.getChildAt(i)).contains("- " + last4 + "\n")) {
                row = list.getChildAt(i);
            }
        }
        // The failure message is the picker's whole text, which shows the rows that were listed.
        assertTrue(Screens.text(select), row != null);
        row.performClick();
        Screens.settle();
        assertTrue(select.isFinishing());
        // Android closes the finished picker: its list leaves the bus.
        selectScreen.pause().stop().destroy();
        // The picker's result code and data are handed to the form as Android would on return, and
        // then the form comes back to the front.
        shadowOf(transfer).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        transferScreen.restart().resume();
        Screens.settle();
    }

    /** From 10234567 to 10234568, the amount typed, "Review payment" tapped. */
    private void fillIn(String amount) throws InterruptedException {
        choose(R.id.buttonSelectFromAccount, "4567");
        choose(R.id.buttonSelectToAccount, "4568");
        ((EditText) transfer.findViewById(R.id.editTextAmount)).setText(amount);
        transfer.findViewById(R.id.buttonReviewPayment).performClick();
        Screens.settle();
    }

    /** Opens the review screen the form started and taps "Make transfer". */
    private ReviewConfirmationActivity review() throws InterruptedException {
        Screens.nextStarted(transfer, ReviewConfirmationActivity.class);
        ShadowActivity.IntentForResult next = shadowOf(transfer).getNextStartedActivityForResult();
        // The form is stopped before the review screen is built from the intent it started for a
        // result.
        transferScreen.pause().stop();
        ReviewConfirmationActivity review = screens.open(ReviewConfirmationActivity.class, next.intent).get();
        // ScaScreens.confirm carries out the confirmation on the review screen before the screen
        // is returned for the test's checks.
        ScaScreens.confirm(review);
        return review;
    }

    /**
     * Walks the view tree depth first: each TextView adds its text and a newline, and each
     * ViewGroup adds its children's text in order. A row labelled "Business Deposit Account -
     * 4568" then "Amount" yields "Business Deposit Account - 4568\nAmount\n".
     */
    private static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * BigDecimal equality compares scale as well as value, so the balance checks hold only when
     * the server writes balances with two decimals, e.g. "1000.00" minus 250.00 giving 750.00.
     */
    private BigDecimal balance(String account) {
        return new BigDecimal(server.balance(account));
    }

    @Test
    public void transferMovesTheMoneyAndShowsItsReference() throws Exception {
        // Both balances are read before the form opens, so the checks measure the change made by
        // this test alone.
        BigDecimal from = balance("10234567");
        BigDecimal to = balance("10234568");
        openTransfer();

        fillIn("250");
        ReviewConfirmationActivity review = review();

        String shown = Screens.text(review);
        assertTrue(shown, review.findViewById(R.id.containerSuccessful).isShown());
        assertTrue(shown, shown.startsWith("Transfer complete\n"));
        assertTrue(shown, shown.contains("From\nBusiness Current Account - 4567\nTo\nBusiness Deposit Account - 4568\nAmount\n€250.00\n"));
        // The transaction number shown must equal element 4 of the server's last payment record.
        assertTrue(shown, shown.contains("Your transfer was successful.\nTransaction number: " + server.lastPayment()[4] + "\n"));
        assertEquals(from.subtract(new BigDecimal("250.00")), balance("10234567"));
        assertEquals(to.add(new BigDecimal("250.00")), balance("10234568"));
    }

    // ---- rules and error paths ----

    /** The bank's daily limit, lowered after the form loaded it: the server refuses, nothing moves. */
    @Test
    public void anAmountOverTheDailyLimitIsRefusedWithTheBanksMessage() throws Exception {
        BigDecimal from = balance("10234567");
        openTransfer();
        server.setDailyLimit("ownAccounts", "100.00");

        fillIn("250");
        ReviewConfirmationActivity review = review();

        String shown = Screens.text(review);
        assertTrue(shown, review.findViewById(R.id.containerFailed).isShown());
        assertFalse(shown, review.findViewById(R.id.containerSuccessful).isShown());
        assertTrue(shown, shown.contains("Transfer failed\n"));
        assertTrue(shown, shown.contains("This transfer is over your daily limit of €100.00 for transfers between your accounts."));
        assertEquals(from, balance("10234567"));
    }

    /** Ten whole digits pasted into the empty amount field are refused: the field stays empty, the form stays. */
    @Test
    public void aTenDigitAmountPastedIntoTheEmptyFieldIsRefused() throws Exception {
        openTransfer();
        EditText amount = transfer.findViewById(R.id.editTextAmount);
        amount.requestFocus();
        amount.setText("1234567890");
        Screens.settle();

        // The whole paste is dropped rather than cut down, which leaves the field empty.
        assertEquals("", amount.getText().toString());
        assertTrue(Screens.text(transfer), transfer.findViewById(R.id.containerContent).isShown());
    }

    /** No amount leaves "Review payment" off; a zero amount is caught by the form, which stays. */
    @Test
    public void anEmptyOrZeroAmountIsCaughtByTheForm() throws Exception {
        openTransfer();
        choose(R.id.buttonSelectFromAccount, "4567");
        choose(R.id.buttonSelectToAccount, "4568");
        // With both accounts chosen but no amount, the review button is disabled.
        assertFalse(transfer.findViewById(R.id.buttonReviewPayment).isEnabled());

        ((EditText) transfer.findViewById(R.id.editTextAmount)).setText("0");
        transfer.findViewById(R.id.buttonReviewPayment).performClick();
        Screens.settle();

        String shown = Screens.text(transfer);
        assertTrue(shown, shown.contains("The amount must be more than zero."));
        ShadowActivity.IntentForResult last = shadowOf(transfer).peekNextStartedActivityForResult();
        // Peeking leaves the started-activity record in place; the check is only that the entry
        // returned is not the review screen.
        assertNotEquals(ReviewConfirmationActivity.class.getName(), last.intent.getComponent().getClassName());
    }
}
