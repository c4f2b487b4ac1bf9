/*
 * Exercises a mobile money payment end to end under Robolectric against a local server whose state
 * the tests read for balances and the last payment. openForm walks the menus to the form, pickCard
 * runs the account picker for a result and hands the result back, and sendPayment fills the form,
 * opens the review screen and sends, ending at the card digits prompt that enterCode answers. Each
 * screen change pauses and stops the screen left behind and opens the next from the intent it
 * started, following Android's lifecycle by hand. The session is cleared before and after each
 * test so a login cannot carry over.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.ui.fragments.SelectAccountFragment;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * A mobile money (VPP) payment. The pay someone menu's "Pay a mobile number" opens the
 * mobile money form: its card button opens the mobile money choice of the account picker, which
 * lists the customer's registered debit card (getvppcustomer); Review opens the review screen,
 * which sends the payment, asks for the card's last four digits, and sends it again with them
 * (sendpayment).
 */
@RunWith(RobolectricTestRunner.class)
public class MobileMoneyTest {

    /**
     * Server state, replaced in each setup; the tests read balances from it and rely on
     * lastPayment being null until a payment has gone through.
     */
    private State server;
    /**
     * The same object is used under two types: payments for its menu and drawer helpers, screens
     * for the open and login helpers it shares with the ScaScreens type.
     */
    private final PayeeScreens payments = new PayeeScreens();
    private final ScaScreens screens = payments;

    @Before
    public void startServer() {
        // Starts each test with the API client's session cleared, so no login from an earlier test
        // is reused.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        // Closes the screens the helpers opened before the server goes down, then clears the
        // session again.
        payments.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /**
     * From the "Payments and transfers" menu, "Pay someone" and "Pay a mobile number" tapped: the
     * form it opens.
     */
    private ActivityController<PaySomeoneMobileActivity> openForm(ActivityController<PaymentsAndTransfersMenuActivity> menu)
            throws InterruptedException {
        // Rows are tapped by their label text rather than by position, and follow picks up the
        // screen each tap started, typed by the class given.
        Screens.clickRow(menu.get(), R.string.welcome_menu_pay_someone);
        Screens.clickRow(payments.follow(PaySomeoneMenuActivity.class).get(), R.string.menu_pay_mobile);
        return payments.follow(PaySomeoneMobileActivity.class);
    }

    /** The form's card button tapped, the card picked in the mobile money choice of the picker. */
    private void pickCard(ActivityController<PaySomeoneMobileActivity> formScreen) throws InterruptedException {
        PaySomeoneMobileActivity form = formScreen.get();
        Screens.tap(form, form.findViewById(R.id.buttonSelectFromAccount));
        // The card button starts the picker for a result, and its intent must carry the
        // MOBILE_MONEY service type that tells the picker what to list.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SelectAccountFragment.ServiceType.MOBILE_MONEY,
                pick.intent.getSerializableExtra(SelectAccountActivity.EXTRA_SERVICE_TYPE));
        // The form is paused and stopped by hand, as Android would do when another screen covers
        // it.
        formScreen.pause().stop();
        ActivityController<SelectAccountActivity> pickerScreen = screens.open(SelectAccountActivity.class, pick.intent);
        SelectAccountActivity picker = pickerScreen.get();
        RecyclerView list = picker.findViewById(R.id.recyclerViewSelectAccount);
        // The waitForRows helper is asked for one row before the picker's text is read.
        Screens.waitForRows(list, 1);
        assertTrue(Screens.text(picker), Screens.text(picker).contains("Business Current Account - 3213"));
        // Tapping the row finishes the picker with a result rather than starting another screen.
        list.getChildAt(0).performClick();
        Screens.settle();
        assertTrue(picker.isFinishing());
        // Android closes the finished picker: its list leaves the bus.
        pickerScreen.pause().stop().destroy();
        // The picker's result code and intent are handed to the form as onActivityResult would
        // receive them, and the form is then restarted and resumed as on return.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        formScreen.restart().resume();
        Screens.settle();
    }

    /** The form filled in for 20.00 to Ciara Walsh, Review tapped: the review screen, its action button tapped. */
    private ActivityController<ReviewConfirmationActivity> sendPayment(ActivityController<PaySomeoneMobileActivity> formScreen) throws InterruptedException {
        // The fields are filled in an order that lets the test show Review is enabled only once
        // the amount is present.
        PaySomeoneMobileActivity form = formScreen.get();
        ((EditText) form.findViewById(R.id.editTextMobileNumber)).setText("0871112233");
        ((EditText) form.findViewById(R.id.editTextRecipientName)).setText("Ciara Walsh");
        assertFalse("Review waits for the amount", form.findViewById(R.id.buttonReview).isEnabled());
        ((EditText) form.findViewById(R.id.editTextAmount)).setText("20.00");
        assertTrue(form.findViewById(R.id.buttonReview).isEnabled());
        ((EditText) form.findViewById(R.id.editTextNote)).setText("Lunch");
        click(form, R.id.buttonReview);
        // nextStarted checks the review screen was the one started, and the for-result entry is
        // then read for its intent.
        Screens.nextStarted(form, ReviewConfirmationActivity.class);
        ShadowActivity.IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
        formScreen.pause().stop();
        ActivityController<ReviewConfirmationActivity> reviewScreen = screens.open(ReviewConfirmationActivity.class, next.intent);
        ReviewConfirmationActivity review = reviewScreen.get();
        String shown = Screens.text(review);
        // The review must echo the recipient, the number and the card account picked earlier.
        assertTrue(shown, shown.contains("Ciara Walsh") && shown.contains("0871112233") && shown.contains("Business Current Account - 3213"));
        assertTrue("help on mobile money", shadowOf(review).getOptionsMenu().findItem(R.id.action_mobilemoney_help).isVisible());
        // The first send carries no card digits and the server asks for them, which is why the
        // method waits for the digit prompt rather than for an outcome.
        click(review, R.id.buttonAction);
        Screens.waitForText(review, "Enter the last four digits of your card");
        return reviewScreen;
    }

    /**
     * Clicks a view by id and settles, so any work the click started has run before the caller
     * checks the screen.
     */
    private static void click(Activity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        Screens.settle();
    }

    /** Types the code into the code field and taps "Confirm". */
    private static void enterCode(ReviewConfirmationActivity review, String code) throws InterruptedException {
        ((EditText) review.findViewById(R.id.editTextCode)).setText(code);
        click(review, R.id.buttonConfirm);
    }

    @Test
    public void aMobileMoneyPaymentIsSentOnceTheCardsLastFourDigitsAreEntered() throws Exception {
        // The balance is kept as a string and compared through BigDecimal, so 20.00 is subtracted
        // exactly.
        String before = server.balance("10234567");
        ActivityController<PaySomeoneMobileActivity> form = openForm(payments.openPaymentsMenu(server));
        pickCard(form);

        ActivityController<ReviewConfirmationActivity> reviewScreen = sendPayment(form);
        ReviewConfirmationActivity review = reviewScreen.get();
        String shown = Screens.text(review);
        assertTrue(shown, shown.contains("To send this payment, enter the last 4 digits of your registered debit card."));
        assertEquals(View.VISIBLE, review.findViewById(R.id.twoFAScrollView).getVisibility());
        // Reaching the prompt must not pay anything, because the server records a payment only
        // once the digits are sent.
        assertNull("nothing paid before the digits", server.lastPayment());

        // The digits match the end of the picked account's label, Business Current Account - 3213,
        // so the send is accepted.
        enterCode(review, "3213");

        ScaScreens.waitForOutcome(review);
        shown = Screens.text(review);
        assertEquals(shown, View.VISIBLE, review.findViewById(R.id.containerSuccessful).getVisibility());
        assertTrue(shown, shown.contains(review.getString(R.string.transfer_successful)));
        // Worked case: a starting balance of 500.00 must read 480.00 after one payment.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("20.00")), new BigDecimal(server.balance("10234567")));
        String[] payment = server.lastPayment();
        // The first four fields of the recorded payment are type, source account, mobile number
        // and amount; index 5 holds the note and index 4 is not checked.
        assertArrayEquals(new String[] {"mobileMoney", "10234567", "0871112233", "20.00"}, Arrays.copyOf(payment, 4));
        assertEquals("Lunch", payment[5]);

        // Done leaves the success screen for home, from where a second payment is made.
        click(review, R.id.buttonDone);
        // Done finishes the review and starts home, and the review controller is destroyed by hand
        // before the second round.
        assertTrue(shown, review.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        reviewScreen.pause().stop().destroy();
        // The second payment is reached from the drawer instead of the payments menu, so that
        // route is covered as well.
        form = openForm(payments.openFromDrawer(R.id.HamburgerPayments, PaymentsAndTransfersMenuActivity.class));
        pickCard(form);
        review = sendPayment(form).get();
        enterCode(review, "3213");
        ScaScreens.waitForOutcome(review);
        assertEquals(Screens.text(review), View.VISIBLE, review.findViewById(R.id.containerSuccessful).getVisibility());
        // Two payments of 20.00 leave the balance 40.00 lower, showing the second send was neither
        // refused nor applied more than once.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("40.00")), new BigDecimal(server.balance("10234567")));
    }

    // ---- rules and error paths ----

    /**
     * Wrong digits are refused by the server: its message shows and the code entry stays, nothing
     * is paid. A short code is caught by the screen: "Confirm" stays disabled.
     */
    @Test
    public void wrongDigitsKeepTheCodeEntryWithTheServersMessage() throws Exception {
        String before = server.balance("10234567");
        ActivityController<PaySomeoneMobileActivity> form = openForm(payments.openPaymentsMenu(server));
        pickCard(form);
        ReviewConfirmationActivity review = sendPayment(form).get();

        ((EditText) review.findViewById(R.id.editTextCode)).setText("321");
        // Three digits leave Confirm disabled, so a short code never reaches the server.
        assertFalse(review.findViewById(R.id.buttonConfirm).isEnabled());

        enterCode(review, "1234");

        // The refusal appears as dialog text, and its OK button dismisses the dialog before the
        // screen is checked.
        Screens.waitForText(review, "The digits you entered don't match your registered debit card.");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // After a refusal the code entry is still visible and no success is shown.
        assertEquals(View.VISIBLE, review.findViewById(R.id.twoFAScrollView).getVisibility());
        assertFalse(Screens.text(review), review.findViewById(R.id.containerSuccessful).isShown());
        // An unchanged balance and no recorded payment show that a wrong code moves no money.
        assertEquals(before, server.balance("10234567"));
        assertNull(server.lastPayment());

        // The same screen accepts a retry with the right digits, so one refusal does not end the
        // flow.
        enterCode(review, "3213");
        ScaScreens.waitForOutcome(review);
        assertEquals(View.VISIBLE, review.findViewById(R.id.containerSuccessful).getVisibility());
        assertEquals("mobileMoney", server.lastPayment()[0]);
    }
}
