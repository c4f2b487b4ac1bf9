/*
 * Robolectric tests on a tablet-sized configuration, because the list's add button only shows
 * there, that set up, change and cancel standing orders against a stub server. openList logs in
 * and walks the payments menus to the list, and openForm continues to the setup form. fill,
 * pickFirstPayment and pickFrequency complete that form before review and
 * strong-customer-authentication confirmation. The change and cancel tests open the single seeded
 * order, confirm through clickAndConfirm, and use backToList to hand the finished screen's result
 * to the list, as Android would. Each test checks both the shown screens and the order stored in
 * the server state.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Standing orders. Home's drawer, "Payments and transfers", "Manage payments",
 * "Standing orders" lists them; a row opens one to change its amount or cancel it, and "Add
 * standing order" (shown on tablets only, like the payments menu's "Set up a standing order")
 * opens the form, whose review sets it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp")
public class StandingOrderTest {

    private State server;
    /**
     * Drives navigation and holds the top activity controller, which backToList swaps back to the
     * list.
     */
    private final PayeeScreens screens = new PayeeScreens();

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

    /** Logs in and goes from home's drawer through the payments menus to the standing orders. */
    private ActivityController<StandingOrderListActivity> openList() throws InterruptedException {
        // Each menu row click starts the next activity, which follow picks up as the new top
        // screen.
        Screens.clickRow(screens.openPaymentsMenu(server).get(), R.string.welcome_menu_manage_payments);
        Screens.clickRow(screens.follow(ManagePaymentsMenuActivity.class).get(), R.string.welcome_menu_manage_standing_orders);
        return screens.follow(StandingOrderListActivity.class);
    }

    /** "Add standing order" on the list; returns the form. */
    private SetupStandingOrderActivity openForm() throws InterruptedException {
        StandingOrderListActivity list = openList().get();
        // This button exists only under the tablet qualifiers set in @Config.
        list.findViewById(R.id.buttonAddStandingOrder).performClick();
        Screens.settle();
        return screens.follow(SetupStandingOrderActivity.class).get();
    }

    /**
     * Typed into the form and compared with the server's stored record, so the two checks use the
     * same value.
     */
    private static final String IBAN = "IE16EXBK93123477712345";

    /** Picks the first account to pay from, then types the payee, amount and reference. */
    private static void fill(SetupStandingOrderActivity form, String amount) throws InterruptedException {
        Screens.tap(form, form.findViewById(R.id.buttonSelectFromAccount));
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewSelectAccount);
        // The account list in the dialog is laid out first so that getChildAt(0) has a row to
        // click.
        Screens.layOut(accounts);
        accounts.getChildAt(0).performClick();
        Screens.settle();
        ((EditText) form.findViewById(R.id.editTextName)).setText("Harbour Lettings");
        ((EditText) form.findViewById(R.id.editTextIban)).setText(IBAN);
        ((EditText) form.findViewById(R.id.editTextRef)).setText("OFFICE RENT");
        ((EditText) form.findViewById(R.id.editTextAmount)).setText(amount);
    }

    /** Opens the first-payment picker and takes the day it offers first (tomorrow); returns it as shown. */
    private static String pickFirstPayment(SetupStandingOrderActivity form) throws InterruptedException {
        // The expected string is computed separately as tomorrow, in a two-digit day, short UK
        // month name and four-digit year, to match the form's display.
        form.findViewById(R.id.editTextFirstPayment).performClick();
        Screens.settle();
        // The form must add its picker fragment under the tag "datePicker" or this cast gets null.
        DatePickerDialog picker = (DatePickerDialog) form.getSupportFragmentManager().findFragmentByTag("datePicker");
        // Pressing OK without tapping a day accepts the day the picker offers first.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Screens.settle();
        return DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.UK).format(LocalDate.now().plusDays(1));
    }

    /** Opens the frequency list and picks the entry. */
    private static void pickFrequency(SetupStandingOrderActivity form, String frequency) throws InterruptedException {
        form.findViewById(R.id.spinnerWithHintFrequency).performClick();
        Screens.settle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every entry is compared and each match is clicked; if no entry matches, nothing is
        // picked and the helper does not fail.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (frequency.equals(items.getAdapter().getItem(i))) {
                shadowOf(items).performItemClick(i);
            }
        }
        Screens.settle();
    }

    /** Taps the list's first row (the seed's standing order, Unit 4 Rent) and opens its screen. */
    private ActivityController<ManageStandingOrderActivity> openFirstStandingOrder(StandingOrderListActivity list)
            throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.standingorder_list_recycler_view);
        Screens.layOut(rows);
        // Exactly one row is required, so the first child is the seeded order.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        Screens.settle();
        return screens.follow(ManageStandingOrderActivity.class);
    }

    /** Taps the button and confirms the dialog it opens. */
    private static void clickAndConfirm(Activity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    /** Hands the finished standing order screen's result back to the list, as Android does. */
    private StandingOrderListActivity backToList(ActivityController<StandingOrderListActivity> list,
            ManageStandingOrderActivity manage) throws InterruptedException {
        // Saving or deleting finishes the manage screen; this waits for that before its result is
        // read.
        Screens.waitFor("the standing order screen to close", manage::isFinishing);
        // Here screens.top is the manage screen's controller, which is torn down before the list
        // comes back.
        screens.top.pause().stop().destroy();
        // Robolectric does not pass results back on its own; receiveResult invokes the list's
        // result handling with the manage screen's result code and no data.
        shadowOf(list.get()).receiveResult(new Intent(list.get(), ManageStandingOrderActivity.class),
                shadowOf(manage).getResultCode(), null);
        list.restart().resume();
        // The list becomes top again, so later helpers and close() act on it.
        screens.top = list;
        return list.get();
    }

    @Test
    public void setUpAStandingOrderFromTheStandingOrderList() throws Exception {
        SetupStandingOrderActivity form = openForm();
        fill(form, "450");
        String day = pickFirstPayment(form);
        pickFrequency(form, "Monthly");
        // The review button is clicked through ScaScreens.click rather than performClick.
        ScaScreens.click(form, R.id.buttonReviewStandingOrder);
        ReviewConfirmationActivity review = screens.follow(ReviewConfirmationActivity.class).get();
        String shown = Screens.text(review);
        assertTrue(shown, shown.contains("Harbour Lettings") && shown.contains("€450.00")
                && shown.contains(day) && shown.contains("Monthly") && shown.contains("Until I cancel it"));

        // Goes through the confirmation step that actually creates the order on the server.
        ScaScreens.confirm(review);

        // Stored fields by index: 3 IBAN, 4 reference, 5 amount with two decimals, 6 lower-case
        // frequency, 7 ISO first-payment date. A typed "450" is sent as "450.00".
        String[] order = server.standingOrder("Harbour Lettings");
        assertEquals(IBAN, order[3]);
        assertEquals("OFFICE RENT", order[4]);
        assertEquals("450.00", order[5]);
        assertEquals("monthly", order[6]);
        assertEquals(LocalDate.now().plusDays(1).toString(), order[7]);
        assertTrue(review.findViewById(R.id.containerSuccessful).isShown()
                && !review.findViewById(R.id.containerFailed).isShown());
        assertEquals("The first payment of €450.00 to Harbour Lettings will be made on " + day + ".",
                ((TextView) review.findViewById(R.id.textViewSuccessMessage)).getText().toString());
    }

    @Test
    public void changeTheAmountOfAStandingOrder() throws Exception {
        ActivityController<StandingOrderListActivity> list = openList();
        ManageStandingOrderActivity manage = openFirstStandingOrder(list.get()).get();
        EditText amount = manage.findViewById(R.id.manage_standingorder_regular_payment_amount);
        // The seeded amount is shown with a euro sign, thousands separator and two decimals.
        assertEquals("€1,450.00", amount.getText().toString());

        amount.setText("1500");
        clickAndConfirm(manage, R.id.button_save);

        // The reloaded list shows the new amount together with its frequency.
        Screens.waitForText(backToList(list, manage), "€1,500.00 monthly");
        assertEquals("1500.00", server.standingOrder("Unit 4 Rent")[5]);
    }

    @Test
    public void cancelAStandingOrder() throws Exception {
        ActivityController<StandingOrderListActivity> list = openList();
        ManageStandingOrderActivity manage = openFirstStandingOrder(list.get()).get();

        clickAndConfirm(manage, R.id.button_delete);

        String shown = Screens.waitForText(backToList(list, manage), "You have no standing orders.");
        assertFalse(shown, shown.contains("RENT UNIT 4"));
        assertEquals(0, server.standingOrderCount());
    }

    // ---- rules and error paths ----

    /** An amount the bank refuses, then corrected: the corrected amount is the one saved. */
    @Test
    public void aCorrectedAmountIsSavedAfterTheBankRefusedTheFirst() throws Exception {
        ActivityController<StandingOrderListActivity> list = openList();
        ManageStandingOrderActivity manage = openFirstStandingOrder(list.get()).get();
        EditText amount = manage.findViewById(R.id.manage_standingorder_regular_payment_amount);

        // The refused amount leaves the manage screen open with the error, and the stored amount
        // stays at the seeded 1450.00.
        amount.setText("20000");
        clickAndConfirm(manage, R.id.button_save);
        Screens.waitForText(manage, "over your limit");
        assertEquals("1450.00", server.standingOrder("Unit 4 Rent")[5]);

        // The same open screen is used for the retry; only this second save reaches the list.
        amount.setText("1500");
        clickAndConfirm(manage, R.id.button_save);

        Screens.waitForText(backToList(list, manage), "€1,500.00 monthly");
        assertEquals("1500.00", server.standingOrder("Unit 4 Rent")[5]);
    }

    /** Review stays off without a first payment date or an amount; a zero amount is refused by the form. */
    @Test
    public void aMissingDateOrAZeroAmountIsCaughtByTheForm() throws Exception {
        SetupStandingOrderActivity form = openForm();
        // The zero amount is entered before a first payment date, so review is still off at first.
        fill(form, "0");
        pickFrequency(form, "Weekly");
        View review = form.findViewById(R.id.buttonReviewStandingOrder);
        assertFalse(review.isEnabled());
        pickFirstPayment(form);
        // Review turns on once the date is picked, although the amount is zero; the zero is caught
        // only on click.
        assertTrue(review.isEnabled());

        ScaScreens.click(form, R.id.buttonReviewStandingOrder);

        TextView error = form.findViewById(R.id.textViewErrorAmount);
        assertTrue(error.isShown());
        assertEquals(form.getString(R.string.error_amount_greater_than_zero), error.getText().toString());
        // No activity was started, so the review screen never opened.
        assertNull(shadowOf(form).getNextStartedActivity());
        // Only the seeded order remains on the server.
        assertEquals(1, server.standingOrderCount());
    }
}
