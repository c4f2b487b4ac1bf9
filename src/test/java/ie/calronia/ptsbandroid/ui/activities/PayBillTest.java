package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.LocalDate;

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
 * Pay a bill. Home's "Pay a bill" shortcut opens PayBillActivity; its bill payee button
 * opens BillListActivity for a result; the account the payee pays from is chosen for the user;
 * amount, review, and the ReviewConfirmationActivity sends the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBillTest {

    private State server;
    private final ScaScreens screens = new ScaScreens();
    private ActivityController<PayBillActivity> payScreen;
    private PayBillActivity pay;

    @Before
    public void logIn() throws Exception {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        screens.logIn(server);
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Back on home, taps the "Pay a bill" shortcut and opens the screen it starts. */
    private void openPayBill() throws InterruptedException {
        MainActivity home = screens.home.restart().resume().get();
        Screens.settle();
        Screens.clickShortcut(home, R.string.welcome_menu_bill);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PayBillActivity.class.getName(), next.getComponent().getClassName());
        screens.home.pause().stop();
        payScreen = screens.open(PayBillActivity.class, next);
        pay = payScreen.get();
        Screens.waitFor("the form", () -> pay.findViewById(R.id.containerContent).isShown());
    }

    /**
     * The bill payee button, the list screen started for a result, its first row (ESB Business
     * Energy) tapped, and the list's result handed back as Android does.
     */
    private void chooseBillPayee() throws InterruptedException {
        Screens.tap(pay, pay.findViewById(R.id.buttonSelectToAccount));
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(BillListActivity.class.getName(), pick.intent.getComponent().getClassName());
        payScreen.pause().stop();
        ActivityController<BillListActivity> listScreen = screens.open(BillListActivity.class, pick.intent);
        BillListActivity list = listScreen.get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewSelectAccount);
        Screens.layOut(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        Screens.settle();
        assertTrue(list.isFinishing());
        // Android destroys a finished screen; until then it would still take the bus's events.
        listScreen.pause().stop().destroy();
        shadowOf(pay).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        payScreen.restart().resume();
        Screens.settle();
    }

    private void enter(String amount) throws InterruptedException {
        EditText amountField = pay.findViewById(R.id.editTextAmount);
        amountField.requestFocus();
        amountField.setText(amount);
        Screens.settle();
    }

    /** Types the amount and taps Review; returns the review screen it opens, loaded. */
    private ReviewConfirmationActivity review(String amount) throws InterruptedException {
        enter(amount);
        pay.findViewById(R.id.buttonRounded).performClick();
        Screens.nextStarted(pay, ReviewConfirmationActivity.class);
        ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
        payScreen.pause().stop();
        return screens.open(ReviewConfirmationActivity.class, next.intent).get();
    }

    @Test
    public void payingTheEsbBillFromHomeMovesTheMoneyAndShowsThePaymentNumber() throws Exception {
        openPayBill();
        chooseBillPayee();
        String form = Screens.text(pay);
        assertTrue(form, form.contains("ESB Business Energy"));
        assertTrue(form, form.contains("Business Current Account - 4567"));
        assertTrue(form, form.contains("\nReview payment\n"));

        ReviewConfirmationActivity review = review("120.50");
        String shown = Screens.text(review);
        assertTrue(shown, shown.contains("ESB Business Energy"));
        assertTrue(shown, shown.contains("€120.50"));
        String before = server.balance("10234567");
        ScaScreens.confirm(review);

        String[] payment = server.lastPayment();
        assertEquals("bill", payment[0]);
        assertEquals("101", payment[2]);
        assertEquals("120.50", payment[3]);
        assertEquals(String.format("%.2f", Double.parseDouble(before) - 120.50), server.balance("10234567"));
        assertEquals(LocalDate.now(), server.billPayeeLastPaid("101"));
        shown = Screens.text(review);
        assertTrue(shown, review.findViewById(R.id.containerSuccessful).isShown() && !review.findViewById(R.id.containerFailed).isShown());
        assertEquals(shown, "Payment number: " + payment[4], ((TextView) review.findViewById(R.id.textViewSuccessMessage)).getText().toString());
    }

    // ---- rules and error paths ----

    /** No amount keeps Review disabled; a zero amount is refused by the screen, nothing is sent. */
    @Test
    public void anEmptyOrZeroAmountIsCaughtByTheScreen() throws Exception {
        openPayBill();
        chooseBillPayee();
        assertFalse(pay.findViewById(R.id.buttonRounded).isEnabled());

        enter("0");
        pay.findViewById(R.id.buttonRounded).performClick();
        Screens.settle();

        TextView error = pay.findViewById(R.id.textViewError);
        assertTrue(error.isShown());
        assertEquals(pay.getString(R.string.error_amount_greater_than_zero), error.getText().toString());
        // The last screen started (Robolectric lists plain starts too) is not a review.
        assertNotEquals(ReviewConfirmationActivity.class.getName(),
                shadowOf(pay).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(server.lastPayment());
    }

    /** Over the day's bill limit (lowered after the screen loaded it): the bank's refusal. */
    @Test
    public void aPaymentOverTheDailyBillLimitIsRefusedWithTheServersMessage() throws Exception {
        openPayBill();
        chooseBillPayee();
        server.setDailyLimit("bill", "500.00");
        String before = server.balance("10234567");

        ReviewConfirmationActivity review = review("600");
        ScaScreens.confirm(review);

        String shown = Screens.text(review);
        assertTrue(shown, review.findViewById(R.id.containerFailed).isShown() && !review.findViewById(R.id.containerSuccessful).isShown());
        assertEquals(shown, "This payment is over your daily limit of €500.00 for bill payments.",
                ((TextView) review.findViewById(R.id.textViewErrorMessage)).getText().toString());
        assertEquals(before, server.balance("10234567"));
        assertNull(server.lastPayment());
    }
}
