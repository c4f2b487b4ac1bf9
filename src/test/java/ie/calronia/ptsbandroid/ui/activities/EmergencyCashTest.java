package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Send emergency cash. The drawer's "Emergency cash" opens the emergency cash menu, whose
 * "Send cash to an ATM" opens the form (getemergencycashinfo, ecnetworks): step one the account
 * (v2/thirdparty/from), the mobile number and the network; step two the amount
 * (getemergencycashamounts); the important-information alert, then the review screen, which
 * sends it (sendemergencycash) and shows the server's message with the PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyCashTest {

    private State server;
    private final PayeeScreens payments = new PayeeScreens();
    /**
     * The same PayeeScreens object seen through its ScaScreens type, so logIn and open work on the
     * same screen stack as openFromDrawer and follow.
     */
    private final ScaScreens screens = payments;

    @Before
    public void startServer() {
        // The session is cleared before the server starts, so the login in each test begins with
        // no session from an earlier test.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        // The screens are closed while the server is still running, and the session is cleared
        // only after the server has stopped.
        payments.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logged in from home, the drawer's "Emergency cash", then "Send cash to an ATM": the form. */
    private ActivityController<PaySomeoneAtmActivity> openForm() throws InterruptedException {
        screens.logIn(server);
        Screens.clickRow(payments.openFromDrawer(R.id.HamburgerEmergencyCash, EmergencyCashMenuActivity.class).get(),
                R.string.menu_emergency_cash_send);
        ActivityController<PaySomeoneAtmActivity> form = payments.follow(PaySomeoneAtmActivity.class);
        // The form is returned only once page one is shown, so callers never act on step one
        // before it is on screen.
        Screens.waitFor("the form", () -> form.get().findViewById(R.id.pageOneLayout).isShown());
        return form;
    }

    /** The account button touched, the account picked in the picker. */
    private void pickAccount(ActivityController<PaySomeoneAtmActivity> formScreen) throws InterruptedException {
        PaySomeoneAtmActivity form = formScreen.get();
        Screens.tap(form, form.findViewById(R.id.buttonSelectFromAccount));
        // The picker is started for a result, but Robolectric does not run it, so the test takes
        // the intent and opens the picker itself.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The form is paused and stopped as it would be when the picker covers it.
        formScreen.pause().stop();
        ActivityController<SelectAccountActivity> pickerScreen = screens.open(SelectAccountActivity.class, pick.intent);
        SelectAccountActivity picker = pickerScreen.get();
        RecyclerView list = picker.findViewById(R.id.recyclerViewSelectAccount);
        Screens.waitForText(picker, "Business Current Account - 4567");
        // The first row is picked; the wait above makes sure the list has loaded before the click.
        list.getChildAt(0).performClick();
        Screens.settle();
        pickerScreen.pause().stop().destroy();
        // The picker's result code and intent are delivered to the form by hand, after the picker
        // is torn down and before the form comes back, in the order of a real return.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        formScreen.restart().resume();
        Screens.settle();
    }

    /** Types the number, picks Vodafone, taps Continue. */
    private void fillStepOne(PaySomeoneAtmActivity form, String number) throws InterruptedException {
        ((EditText) form.findViewById(R.id.editTextMobileNumber)).setText(number);
        form.findViewById(R.id.clickToSelectEditTextTopupNetwork).performClick();
        Screens.settle();
        AlertDialog networks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The network list is read off the screen: Three must be offered and Tesco Mobile must
        // not.
        assertTrue(Screens.text(form), Screens.text(form).contains("Three"));
        assertFalse("Tesco Mobile is not an emergency cash network", Screens.text(form).contains("Tesco Mobile"));
        shadowOf(networks.getListView()).performItemClick(0);
        Screens.settle();
        // Continue enables only once the account, the number and the network are all set.
        assertTrue(form.findViewById(R.id.buttonContinue).isEnabled());
        click(form, R.id.buttonContinue);
    }

    private static void click(android.app.Activity screen, int view) throws InterruptedException {
        screen.findViewById(view).performClick();
        // Settling after each click lets the work it posted run before the next check.
        Screens.settle();
    }

    @Test
    public void cashSentToAMobileNumberShowsThePinAndLeavesTheAccount() throws Exception {
        String before = server.balance("10234567");
        // The balance and the count are taken before anything is sent, so the checks below compare
        // differences rather than fixed totals.
        int sent = server.emergencyCashCount();
        ActivityController<PaySomeoneAtmActivity> formScreen = openForm();
        PaySomeoneAtmActivity form = formScreen.get();
        pickAccount(formScreen);
        fillStepOne(form, "0871112233");

        // step two: the server's amounts on the three buttons
        String shown = Screens.waitForText(form, "€20", "€50", "€100");
        // On step two, Continue stays disabled until an amount button is chosen.
        assertFalse(form.findViewById(R.id.buttonContinue).isEnabled());
        click(form, R.id.emergency_cash_setup_50_euro);
        click(form, R.id.buttonContinue);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(form), Screens.text(form).contains(form.getString(R.string.emergency_cash_important_info_alert_message)));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the review screen to be started, then takes its for-result intent so the test
        // can open the screen by hand.
        Screens.nextStarted(form, ReviewConfirmationActivity.class);
        ShadowActivity.IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
        formScreen.pause().stop();
        ReviewConfirmationActivity review = screens.open(ReviewConfirmationActivity.class, next.intent).get();
        shown = Screens.text(review);
        assertTrue(shown, shown.contains("0871112233") && shown.contains("Vodafone") && shown.contains("€50.00")
                && shown.contains("€1.00") && shown.contains("Business Current Account - 4567"));
        ScaScreens.confirm(review);

        shown = Screens.text(review);
        assertEquals(shown, View.VISIBLE, review.findViewById(R.id.containerSuccessful).getVisibility());
        // The record is read by index, as the assertions use it: 0 the code's id, 2 the number, 3
        // the network, 4 the amount and 8 the PIN.
        String[] cash = server.lastEmergencyCash();
        assertTrue(shown, shown.contains("Give them this PIN: " + cash[8]));
        assertEquals(sent + 1, server.emergencyCashCount());
        assertEquals("0871112233", cash[2]);
        assertEquals("Vodafone", cash[3]);
        assertEquals("50.00", cash[4]);
        assertEquals("ACTIVE", server.emergencyCashStatus(cash[0]));
        // The account loses €51.00: the €50.00 amount plus the €1.00 also shown on review, so a
        // balance of 1000.00 would become 949.00.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("51.00")), new BigDecimal(server.balance("10234567")));
    }

    // ---- rules and error paths ----

    /**
     * An empty number keeps Continue disabled; a number that is too short, or not a mobile
     * number, is caught by the form: step one stays with the error, nothing is sent.
     */
    @Test
    public void anInvalidMobileNumberIsCaughtByTheForm() throws Exception {
        int sent = server.emergencyCashCount();
        ActivityController<PaySomeoneAtmActivity> formScreen = openForm();
        PaySomeoneAtmActivity form = formScreen.get();
        pickAccount(formScreen);
        assertFalse("Continue waits for a number", form.findViewById(R.id.buttonContinue).isEnabled());
        // Six digits is too short; fillStepOne still picks the network and taps Continue.
        fillStepOne(form, "087111");

        String shown = Screens.text(form);
        assertTrue(shown, shown.contains(form.getString(R.string.invalid_mobile_number_entered_error_label)));
        assertTrue(form.findViewById(R.id.pageOneLayout).isShown());
        assertFalse(form.findViewById(R.id.pageTwoLayout).isShown());

        ((EditText) form.findViewById(R.id.editTextMobileNumber)).setText("0121234567");
        click(form, R.id.buttonContinue);
        assertTrue(Screens.text(form), Screens.text(form).contains(form.getString(R.string.mobile_topup_number_format_error)));
        assertFalse(form.findViewById(R.id.pageTwoLayout).isShown());
        // Neither attempt reached the server.
        assertEquals(sent, server.emergencyCashCount());
    }
}
