package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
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
 * Add a bill payee. On a tablet (phones offer no "Add bill"), "Add bill" of the manage
 * bill payees list opens the form; review and confirm add the bill payee on the server. (The "no
 * mobile number" dialog is the same PtsbBaseActivity.checkMobileNumberRegistered() path that
 * AddPayeeTest covers.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp")
public class AddBillPayeeTest {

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

    /** Logs in, goes to "Manage bill payments" and taps "Add bill"; returns the form's screen. */
    private SetupBillPayeeActivity openForm() throws InterruptedException {
        ManageBillListActivity list = ManageBillTest.openBillList(screens, server).get();
        list.findViewById(R.id.buttonAddBill).performClick();
        Screens.settle();
        return screens.follow(SetupBillPayeeActivity.class).get();
    }

    /** Picks the first from-account and the company, and types the reference. */
    private static void fill(SetupBillPayeeActivity form, String company, String reference)
            throws InterruptedException {
        Screens.waitFor("the form", () -> form.findViewById(R.id.buttonSelectFromAccount).isShown());
        Screens.tap(form, form.findViewById(R.id.buttonSelectFromAccount));
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewSelectAccount);
        Screens.layOut(accounts);
        accounts.getChildAt(0).performClick();
        Screens.settle();
        form.findViewById(R.id.spinnerWithHintBeneficiary).performClick();
        ListView companies = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < companies.getAdapter().getCount(); i++) {
            if (company.equals(companies.getAdapter().getItem(i))) {
                shadowOf(companies).performItemClick(i);
            }
        }
        Screens.settle();
        ((EditText) form.findViewById(R.id.editTextRef)).setText(reference);
    }

    @Test
    public void addABillPayeeFromManageBillsThroughReview() throws Exception {
        SetupBillPayeeActivity form = openForm();
        fill(form, "City Gas Supply", "1234567890");
        View iban = form.findViewById(R.id.textViewIban);
        assertTrue(iban.isShown() && ((TextView) iban).getText().toString().contains("IE57EXMP99001150224466"));
        ScaScreens.click(form, R.id.buttonRounded);
        ReviewConfirmationActivity review = screens.follow(ReviewConfirmationActivity.class).get();
        String shown = Screens.text(review);
        assertTrue(shown, shown.contains("City Gas Supply") && shown.contains("1234567890"));

        ScaScreens.confirm(review);

        assertEquals(3, server.billPayeeCount());
        assertEquals("1234567890", server.billPayeeReference("103"));
        TextView message = review.findViewById(R.id.textViewSuccessMessage);
        assertTrue(message.isShown() && review.findViewById(R.id.containerSuccessful).isShown());
        assertEquals("City Gas Supply was added with reference 1234567890.", message.getText().toString());
    }

    // ---- rules and error paths ----

    /** Characters a SEPA reference can't hold are dropped; with no reference left the button stays off. */
    @Test
    public void anEmptyReferenceIsCaughtByTheForm() throws Exception {
        SetupBillPayeeActivity form = openForm();
        fill(form, "City Gas Supply", "<#>");
        assertEquals("", ((EditText) form.findViewById(R.id.editTextRef)).getText().toString());
        View button = form.findViewById(R.id.buttonRounded);
        assertFalse(button.isEnabled());

        // A finger on the button (performClick would bypass the disabled state).
        Screens.tap(form, button);

        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(2, server.billPayeeCount());
    }
}
