package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.models.TransferSelection;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Add a payee. On a tablet (phones offer no "Add payee"), "Add payee" of the manage payees
 * list opens the form, whose fields and button say what they are for; review and confirm add the
 * payee on the server. (The home screen's "Add a
 * payee" shortcut opens the same form, but the shortcut set is fixed per process by WelcomeMenu2's
 * statics, so a phone test run before would hide it.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp")
public class AddPayeeTest {

    private static final String IBAN = "DE89370400440532013000";

    private State server;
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

    /**
     * Logs in, goes from home's drawer to "Manage payees" and taps "Add payee" (shown on tablets
     * only); returns the form's screen.
     */
    private SetupThirdPartyPayeeActivity openForm() throws InterruptedException {
        ManagePayeeListActivity list = screens.openPayeeList(server).get();
        list.findViewById(R.id.buttonAddPayee).performClick();
        Screens.settle();
        return screens.follow(SetupThirdPartyPayeeActivity.class).get();
    }

    /** Picks the first account of the from-account list, the country, and types name, IBAN and reference. */
    private static void fill(SetupThirdPartyPayeeActivity form, String country, String name, String iban)
            throws InterruptedException {
        Screens.waitFor("the form", () -> form.findViewById(R.id.buttonSelectFromAccount).isShown());
        Screens.tap(form, form.findViewById(R.id.buttonSelectFromAccount));
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewSelectAccount);
        Screens.layOut(accounts);
        accounts.getChildAt(0).performClick();
        Screens.settle();
        form.findViewById(R.id.spinnerWithHintCountry).performClick();
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (country.equals(countries.getAdapter().getItem(i))) {
                shadowOf(countries).performItemClick(i);
            }
        }
        Screens.settle();
        ((EditText) form.findViewById(R.id.editTextName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextIban)).setText(iban);
        ((EditText) form.findViewById(R.id.editTextRef)).setText("ACC 4471");
    }

    @Test
    public void addAPayeeFromManagePayeesThroughReview() throws Exception {
        SetupThirdPartyPayeeActivity form = openForm();
        String labels = Screens.text(form);
        for (String label : new String[] {"Pay from", "Payee name", "BIC (optional)", "IBAN", "Reference", "Continue"}) {
            assertTrue(labels, labels.contains("\n" + label + "\n"));
        }
        assertEquals("Country", ((TextInputLayout) form.findViewById(R.id.textInputLayoutCountry)).getHint().toString());
        fill(form, "Germany", "Rhein Holz GmbH", IBAN);
        ScaScreens.click(form, R.id.buttonRounded);
        ReviewConfirmationActivity review = screens.follow(ReviewConfirmationActivity.class).get();
        String shown = Screens.text(review);
        assertTrue(shown, shown.contains("Germany") && shown.contains("Rhein Holz GmbH") && shown.contains(IBAN));

        ScaScreens.confirm(review);

        assertTrue(server.hasPayeeWithIban(IBAN));
        TextView message = review.findViewById(R.id.textViewSuccessMessage);
        assertTrue(message.isShown() && review.findViewById(R.id.containerSuccessful).isShown()
                && !review.findViewById(R.id.containerFailed).isShown());
        assertEquals("Payee added.", message.getText().toString());
    }

    /**
     * "Pay someone", its payee list (a dialog on tablets), "Add payee": once added, the review's
     * Continue hands the new payee back to the payment.
     */
    @Test
    public void aPayeeAddedWhilePayingIsHandedBackToThePayment() throws Exception {
        screens.logIn(server);
        screens.top = screens.home.restart().resume();
        Screens.settle();
        Screens.clickShortcut(screens.home.get(), R.string.welcome_menu_pay_someone);
        PaySomeoneBankAccountActivity pay = screens.follow(PaySomeoneBankAccountActivity.class).get();
        Screens.waitFor("the form", () -> pay.findViewById(R.id.containerAllContent).isShown());
        Screens.tap(pay, pay.findViewById(R.id.buttonSelectToAccount));
        Dialog payees = ShadowDialog.getLatestDialog();
        payees.findViewById(R.id.buttonAddPayee).performClick();
        Screens.settle();
        SetupThirdPartyPayeeActivity form = screens.follow(SetupThirdPartyPayeeActivity.class).get();
        fill(form, "Germany", "Rhein Holz GmbH", IBAN);
        ScaScreens.click(form, R.id.buttonRounded);
        ReviewConfirmationActivity review = screens.follow(ReviewConfirmationActivity.class).get();
        ScaScreens.confirm(review);
        assertTrue(server.hasPayeeWithIban(IBAN));

        ScaScreens.click(review, R.id.buttonConfirmPayment);
        Screens.waitFor("the review to hand the payee back", review::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        TransferSelection payee = shadowOf(review).getResultIntent().getParcelableExtra(PayeeListActivity.EXTRA_SELECTED_ACCOUNT);
        assertEquals(IBAN, payee.getThirdPartyAccount().getIban());
    }

    // ---- rules and error paths ----

    /** The button stays off without a name; an IBAN of the wrong length is marked and nothing is sent. */
    @Test
    public void anEmptyNameOrAShortIbanIsCaughtByTheForm() throws Exception {
        SetupThirdPartyPayeeActivity form = openForm();
        fill(form, "Ireland", "", "IE29EXBK9311");
        assertFalse(form.findViewById(R.id.buttonRounded).isEnabled());

        ((EditText) form.findViewById(R.id.editTextName)).setText("Harbour Joinery");
        ScaScreens.click(form, R.id.buttonRounded);

        TextView error = form.findViewById(R.id.textViewErrorIban);
        assertTrue(error.isShown());
        assertEquals(form.getString(R.string.error_min_iban), error.getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(2, server.payeeCount());
    }

    /** No mobile number on file: the screen shows the bank's dialog and no form. */
    @Test
    public void withoutAMobileNumberTheDialogShowsAndNoForm() throws Exception {
        server.setMobileNumber(null);
        SetupThirdPartyPayeeActivity form = openForm();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        String shown = Screens.text(form);
        assertTrue(shown, shown.contains(form.getString(R.string.mobile_number_not_registered_error_title)));
        assertNull(form.findViewById(R.id.editTextName));
    }
}
