package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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
 * Pay a saved payee. Home's "Pay someone" shortcut opens PaySomeoneBankAccountActivity;
 * its payee button opens PayeeListActivity for a result; amount and note, review, and the
 * ReviewConfirmationActivity sends the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySomeoneTest {

    /**
     * Expected destination of the payment (payment[2]) and the key for the payee's last-paid date.
     */
    private static final String TIMBER_IBAN = "IE59EXBK93123455512345";

    /**
     * State of the server started in logIn; every assertion about payments and balances reads it.
     */
    private State server;
    private final ScaScreens screens = new ScaScreens();
    /**
     * Set by openPaySomeone; choosePayee, enter and review all drive this controller and its
     * activity.
     */
    private ActivityController<PaySomeoneBankAccountActivity> payScreen;
    private PaySomeoneBankAccountActivity pay;

    @Before
    public void logIn() throws Exception {
        // The session is cleared before the server starts and again after the test, so no test
        // begins logged in from an earlier one.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        screens.logIn(server);
    }

    @After
    public void stopServer() {
        // The helper's screens are closed before the server stops and the session is cleared.
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Back on home, taps the "Pay someone" shortcut and opens the screen it starts. */
    private void openPaySomeone() throws InterruptedException {
        // The home screen left by logIn is brought back to the foreground so its shortcut can be
        // tapped.
        MainActivity home = screens.home.restart().resume().get();
        Screens.settle();
        Screens.clickShortcut(home, R.string.welcome_menu_pay_someone);
        // Robolectric records the started intent instead of launching it; the test opens it itself
        // two lines below.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PaySomeoneBankAccountActivity.class.getName(), next.getComponent().getClassName());
        // Home goes to the background as it would under a new screen on top.
        screens.home.pause().stop();
        payScreen = screens.open(PaySomeoneBankAccountActivity.class, next);
        pay = payScreen.get();
        // The content container only shows once the form has loaded.
        Screens.waitFor("the form", () -> pay.findViewById(R.id.containerAllContent).isShown());
    }

    /**
     * The payee button, the list screen started for a result, its first row (Timber Supplies, the
     * first saved payee) tapped, and the list's result handed back as Android does.
     */
    private void choosePayee() throws InterruptedException {
        Screens.tap(pay, pay.findViewById(R.id.buttonSelectToAccount));
        // This intent is used both to open the list and, in receiveResult, to route the list's
        // answer back with the right request.
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(PayeeListActivity.class.getName(), pick.intent.getComponent().getClassName());
        payScreen.pause().stop();
        ActivityController<PayeeListActivity> listScreen = screens.open(PayeeListActivity.class, pick.intent);
        PayeeListActivity list = listScreen.get();
        RecyclerView rows = list.findViewById(R.id.payee_list_recycler_view);
        Screens.layOut(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        Screens.settle();
        assertTrue(list.isFinishing());
        // Android destroys a finished screen; until then it would still take the bus's events.
        listScreen.pause().stop().destroy();
        // Passes the list's result code and intent to the pay screen as its activity result.
        shadowOf(pay).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The pay screen returns to the foreground only after the result is handed over, as it
        // would on a device.
        payScreen.restart().resume();
        Screens.settle();
    }

    /** Types the amount and note and taps Review; returns the review screen it opens, loaded. */
    private ReviewConfirmationActivity review(String amount, String note) throws InterruptedException {
        enter(amount, note);
        pay.findViewById(R.id.buttonReview).performClick();
        // Review is started for a result; the intent popped next opens the review screen.
        Screens.nextStarted(pay, ReviewConfirmationActivity.class);
        ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
        payScreen.pause().stop();
        return screens.open(ReviewConfirmationActivity.class, next.intent).get();
    }

    private void enter(String amount, String note) throws InterruptedException {
        EditText amountField = pay.findViewById(R.id.editTextAmount);
        // Focus moves from the amount to the note, as it does when a user types one field and then
        // the next.
        amountField.requestFocus();
        amountField.setText(amount);
        ((EditText) pay.findViewById(R.id.editTextNote)).requestFocus();
        ((EditText) pay.findViewById(R.id.editTextNote)).setText(note);
        Screens.settle();
    }

    @Test
    public void payingTimberSuppliesFromHomeMovesTheMoneyAndShowsTheReference() throws Exception {
        openPaySomeone();
        choosePayee();
        // The form text must show the chosen from-account and the Review button's label on its own
        // line.
        String form = Screens.text(pay);
        assertTrue(form, form.contains("Business Current Account - 4567"));
        assertTrue(form, form.contains("\nReview payment\n"));

        ReviewConfirmationActivity review = review("1000.50", "May invoice");
        String shown = Screens.text(review);
        assertTrue(shown, shown.contains("Timber Supplies Ltd"));
        assertTrue(shown, shown.contains("€1,000.50"));
        // The balance is read before confirming so the deduction can be checked exactly.
        String before = server.balance("10234567");
        ScaScreens.confirm(review);

        // Fields used by these tests: [0] payment type, [2] destination, [3] amount, [4]
        // reference, [5] note.
        String[] payment = server.lastPayment();
        assertEquals("thirdParty", payment[0]);
        assertEquals(TIMBER_IBAN, payment[2]);
        assertEquals("1000.50", payment[3]);
        assertEquals("May invoice", payment[5]);
        // The expected balance is computed from the earlier one; for example, "5000.00" minus
        // 1000.50 is formatted as "3999.50".
        assertEquals(String.format("%.2f", Double.parseDouble(before) - 1000.50), server.balance("10234567"));
        // Paying also records today's date as the payee's last-paid day on the server.
        assertEquals(LocalDate.now(), server.payeeLastPaid(TIMBER_IBAN));
        shown = Screens.text(review);
        assertTrue(shown, review.findViewById(R.id.containerSuccessful).isShown() && !review.findViewById(R.id.containerFailed).isShown());
        // The success message joins the server's reference (payment[4]) to a fixed label.
        assertEquals(shown, "Transaction number: " + payment[4], ((TextView) review.findViewById(R.id.textViewSuccessMessage)).getText().toString());
    }

    // ---- rules and error paths ----

    /** No amount keeps Review disabled; a zero amount is refused by the screen, nothing is sent. */
    @Test
    public void anEmptyOrZeroAmountIsCaughtByTheScreen() throws Exception {
        openPaySomeone();
        choosePayee();
        // With a payee chosen but no amount, Review stays disabled.
        assertFalse(pay.findViewById(R.id.buttonReview).isEnabled());

        // "0" enables Review, so the zero check has to come from the screen's own validation when
        // the button is tapped.
        enter("0", "");
        pay.findViewById(R.id.buttonReview).performClick();
        Screens.settle();

        TextView error = pay.findViewById(R.id.textViewError);
        assertTrue(error.isShown());
        assertEquals(pay.getString(R.string.error_amount_greater_than_zero), error.getText().toString());
        // The last screen started (Robolectric lists plain starts too) is not a review.
        assertNotEquals(ReviewConfirmationActivity.class.getName(),
                shadowOf(pay).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // A null last payment means the server received no request.
        assertNull(server.lastPayment());
    }

    /** Over the day's third-party limit (lowered after the screen loaded it): the bank's refusal. */
    @Test
    public void aPaymentOverTheDailyLimitIsRefusedWithTheServersMessage() throws Exception {
        openPaySomeone();
        choosePayee();
        // Because the limit is set after the form loaded, the form does not catch the 600 amount;
        // the server refuses it because 600 exceeds 500.00.
        server.setDailyLimit("thirdParty", "500.00");
        String before = server.balance("10234567");

        ReviewConfirmationActivity review = review("600", "");
        ScaScreens.confirm(review);

        String shown = Screens.text(review);
        assertTrue(shown, review.findViewById(R.id.containerFailed).isShown() && !review.findViewById(R.id.containerSuccessful).isShown());
        assertEquals(shown, "This payment is over your daily limit of €500.00 for payments to other people.",
                ((TextView) review.findViewById(R.id.textViewErrorMessage)).getText().toString());
        // After the refusal the balance is unchanged and no payment is recorded.
        assertEquals(before, server.balance("10234567"));
        assertNull(server.lastPayment());
    }

    /** "Pay on a future date": the picker opens on the first day allowed; the payment is kept for it. */
    @Test
    public void aFutureDatedPaymentIsSetUpForTheChosenDay() throws Exception {
        openPaySomeone();
        choosePayee();
        // The second radio option opens the date picker fragment, tagged "datePicker".
        pay.findViewById(R.id.containerRadio2).performClick();
        Screens.waitFor("the date picker", () -> pay.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        // The main looper clock is moved on 250 ms so the picker's delayed work runs before its OK
        // button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        DatePickerDialog picker = (DatePickerDialog) pay.getSupportFragmentManager().findFragmentByTag("datePicker");
        // OK accepts the picker's preselected day, which the test expects to be tomorrow.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Screens.settle();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Same pattern as the date field: a two-digit day, a short month name and a four-digit
        // year.
        String day = DateTimeFormatter.ofPattern("dd MMM yyyy").format(tomorrow);
        assertEquals(day, ((EditText) pay.findViewById(R.id.editTextFutureDate)).getText().toString());
        String before = server.balance("10234567");

        ReviewConfirmationActivity review = review("250", "June invoice");
        assertTrue(Screens.text(review), Screens.text(review).contains(day));
        ScaScreens.confirm(review);

        String[] payment = server.lastPayment();
        // The amount is sent as "250.00" although "250" was typed.
        assertEquals("futureDated", payment[0]);
        assertEquals("250.00", payment[3]);
        // A scheduled payment leaves the balance as it was.
        assertEquals(before, server.balance("10234567"));
        String shown = Screens.text(review);
        assertTrue(shown, shown.contains("Your payment has been set up."));
        // Future-dated payments use the "Payment reference" label instead of "Transaction number".
        assertEquals(shown, "Payment reference: " + payment[4], ((TextView) review.findViewById(R.id.textViewSuccessMessage)).getText().toString());
    }
}
