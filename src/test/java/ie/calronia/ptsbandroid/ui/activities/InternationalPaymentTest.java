package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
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
 * An international (SWIFT) payment. Home's drawer, "Payments and transfers", "International
 * payments" opens InternationalPaymentActivity; from account and payee are picked on their list
 * screens, amount and payment details typed; "Review payment" confirms the quote with the bank and
 * opens ReviewConfirmationActivity, whose button (after the charges popup) makes the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class InternationalPaymentTest {

    private static final String NORDIC_IBAN = "SE4550000000058398257466";

    private State server;
    private final ScaScreens screens = new ScaScreens();
    private InternationalPaymentActivity pay;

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

    /** Logs in from home, opens the drawer's payments menu and taps "International payments". */
    private void openInternationalPayment() throws InterruptedException {
        screens.logIn(server);
        Screens.clickRow(screens.openFromDrawer(R.id.HamburgerPayments, PaymentsAndTransfersMenuActivity.class).get(),
                R.string.welcome_menu_international_payments);
        pay = screens.follow(InternationalPaymentActivity.class).get();
    }

    /**
     * Taps a picker button of the form, then the row showing {@code text} on the list screen it
     * started for a result, and hands the list's result back as Android does.
     */
    private void choose(int button, Class<? extends Activity> list, int rowsId, String text) throws InterruptedException {
        tap(pay.findViewById(button));
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(list.getName(), pick.intent.getComponent().getClassName());
        screens.top.pause().stop();
        ActivityController<? extends Activity> listScreen = screens.open(list, pick.intent);
        RecyclerView rows = listScreen.get().findViewById(rowsId);
        Screens.layOut(rows);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (textOf(rows.getChildAt(i)).contains(text)) {
                row = rows.getChildAt(i);
            }
        }
        assertTrue(Screens.text(listScreen.get()), row != null);
        row.performClick();
        Screens.settle();
        assertTrue(listScreen.get().isFinishing());
        // Android destroys a finished screen; until then it would still take the bus's events.
        listScreen.pause().stop().destroy();
        shadowOf(pay).receiveResult(pick.intent, shadowOf(listScreen.get()).getResultCode(),
                shadowOf(listScreen.get()).getResultIntent());
        screens.top.restart().resume();
        Screens.settle();
    }

    /** From 10234567, to Nordic Timber AB, the amount and payment details typed. */
    private void fillIn(String amount, String details) throws InterruptedException {
        choose(R.id.buttonSelectFromAccount, SelectAccountActivity.class, R.id.recyclerViewSelectAccount, "- 4567\n");
        choose(R.id.buttonSelectToAccount, PayeeListActivity.class, R.id.payee_list_recycler_view, "Nordic Timber AB");
        EditText amountField = pay.findViewById(R.id.editTextAmount);
        amountField.requestFocus();
        amountField.setText(amount);
        EditText detailsField = pay.findViewById(R.id.editTextNote);
        detailsField.requestFocus();
        detailsField.setText(details);
        Screens.settle();
    }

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

    /** A finger lifted on the view: TwoLabelButton clicks only on touch (ACTION_UP). */
    private static void tap(View view) throws InterruptedException {
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        Screens.settle();
    }

    /** The positive button of the dialog fragment shown under the tag. */
    private static void confirmDialog(Activity screen, String tag) throws InterruptedException {
        DialogFragment dialog = (DialogFragment) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void payingNordicTimberFromHomeSendsTheMoneyAbroad() throws Exception {
        openInternationalPayment();
        fillIn("1000", "Invoice 2291");
        String form = Screens.text(pay);
        assertTrue(form, form.contains("Business Current Account - 4567"));
        assertTrue(form, form.contains("Sweden, SEK account"));
        assertTrue(form, form.contains("\nReview payment\n"));

        pay.findViewById(R.id.buttonRounded).performClick();
        Screens.nextStarted(pay, ReviewConfirmationActivity.class);
        ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
        screens.top.pause().stop();
        ReviewConfirmationActivity review = screens.open(ReviewConfirmationActivity.class, next.intent).get();
        String shown = Screens.text(review);
        assertTrue(shown, shown.contains("Nordic Timber AB"));
        assertTrue(shown, shown.contains(NORDIC_IBAN));
        assertTrue(shown, shown.contains("SEK / 11.2150"));
        assertTrue(shown, shown.contains("€1,015.00"));
        assertNull(server.lastPayment());
        BigDecimal before = new BigDecimal(server.balance("10234567"));

        ScaScreens.click(review, R.id.buttonAction);
        confirmDialog(review, "info_dialog");
        ScaScreens.waitForOutcome(review);

        String[] payment = server.lastPayment();
        assertEquals("international", payment[0]);
        assertEquals(NORDIC_IBAN, payment[2]);
        assertEquals("1000.00", payment[3]);
        assertEquals("Invoice 2291", payment[5]);
        assertEquals(before.subtract(new BigDecimal("1015.00")), new BigDecimal(server.balance("10234567")));
        shown = Screens.text(review);
        assertTrue(shown, review.findViewById(R.id.containerSuccessful).isShown() && !review.findViewById(R.id.containerFailed).isShown());
        assertEquals(shown, "Transaction number: " + payment[4],
                ((TextView) review.findViewById(R.id.textViewSuccessMessage)).getText().toString());
    }

    // ---- rules and error paths ----

    /** Back from the review screen, the form is usable again: the pickers answer, no progress bar stays. */
    @Test
    public void backFromTheReviewLeavesTheFormUsable() throws Exception {
        openInternationalPayment();
        fillIn("1000", "Invoice 2291");
        pay.findViewById(R.id.buttonRounded).performClick();
        Screens.nextStarted(pay, ReviewConfirmationActivity.class);
        ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
        screens.top.pause().stop();
        ActivityController<ReviewConfirmationActivity> review = screens.open(ReviewConfirmationActivity.class, next.intent);
        review.get().onBackPressed();
        Screens.settle();
        assertTrue(review.get().isFinishing());
        review.pause().stop().destroy();
        shadowOf(pay).receiveResult(next.intent, shadowOf(review.get()).getResultCode(),
                shadowOf(review.get()).getResultIntent());
        screens.top.restart().resume();
        Screens.settle();

        assertTrue(pay.findViewById(R.id.buttonSelectFromAccount).isEnabled());
        assertTrue(pay.findViewById(R.id.buttonSelectToAccount).isEnabled());
        assertFalse(pay.findViewById(R.id.progress_bar).isShown());
        assertNull(server.lastPayment());
    }

    /** The pre-launch answer says SWIFT is down: the app's alert with the bank's text, OK leads home. */
    @Test
    public void aSwiftChannelDownShowsTheMessageAndLeadsHome() throws Exception {
        server.setSwiftChannelUp(false);
        openInternationalPayment();

        Screens.waitForText(pay, pay.getString(R.string.alert_service_unavailable_title),
                "International payments are unavailable at the moment. Please try again later.");

        confirmDialog(pay, "swift_error_dialog");
        Intent home = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNull(server.lastPayment());
    }

    /** Review stays off without payment details; a zero amount is refused by the form, nothing is sent. */
    @Test
    public void missingDetailsOrAZeroAmountAreCaughtByTheForm() throws Exception {
        openInternationalPayment();
        fillIn("0", "");
        assertFalse(pay.findViewById(R.id.buttonRounded).isEnabled());

        ((EditText) pay.findViewById(R.id.editTextNote)).setText("Invoice 2291");
        Screens.settle();
        assertTrue(pay.findViewById(R.id.buttonRounded).isEnabled());
        pay.findViewById(R.id.buttonRounded).performClick();
        Screens.settle();

        TextView error = pay.findViewById(R.id.textViewError);
        assertTrue(Screens.text(pay), error.isShown());
        assertEquals(pay.getString(R.string.error_invalid_amount), error.getText().toString());
        // The last screen started (Robolectric lists plain starts too) is not a review.
        assertNotEquals(ReviewConfirmationActivity.class.getName(),
                shadowOf(pay).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(server.lastPayment());
    }
}
