package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Direct debits. Home's drawer, "Payments and transfers", "Manage payments", "Direct
 * debits" list them; a direct debit's screen sets how many of its payments to refuse, or cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectDebitTest {

    private State server;
    /**
     * Holds every activity the helpers open and is closed in the after step.
     */
    private final PayeeScreens nav = new PayeeScreens();

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        nav.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    private ActivityController<DirectDebitListActivity> openList() throws InterruptedException {
        // Uses FutureDatedTest's helper with the direct-debits label and expected activity, so
        // both tests reach their lists the same way.
        return FutureDatedTest.openFromManagePayments(nav, server, R.string.welcome_menu_manage_direct_debits,
                DirectDebitListActivity.class);
    }

    /** Taps the list's row and opens the direct debit's screen. */
    private ManageDirectDebitActivity open(ActivityController<DirectDebitListActivity> list, int row)
            throws InterruptedException {
        RecyclerView rows = list.get().findViewById(R.id.direct_debit_list_recycler_view);
        // findViewHolderForAdapterPosition returns null for a position not yet laid out, so the
        // click waits until the list is shown and the row has a holder.
        Screens.waitFor("row " + row, () -> rows.isShown() && rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Screens.settle();
        return nav.follow(ManageDirectDebitActivity.class).get();
    }

    /** Taps "Refuse payments" and types the number into the field it shows. */
    private static void refuse(ManageDirectDebitActivity screen, String number) throws InterruptedException {
        screen.findViewById(R.id.manage_direct_debit_refusals_button).performClick();
        // The refusals field is looked up only after the tap has settled, since the tap is what
        // shows it.
        Screens.settle();
        ((EditText) screen.findViewById(R.id.manage_direct_debit_refusals)).setText(number);
    }

    @Test
    public void refusePaymentsOfOneDirectDebitAndCancelAnother() throws Exception {
        ActivityController<DirectDebitListActivity> list = openList();
        String shown = Screens.waitForText(list.get(), "ESB Networks DAC", "Reference: 901234567", "Vodafone Ireland Ltd");

        // Row 0 is the ESB debit, which the server keeps under id "1"; row 1 is Vodafone, id "2".
        ManageDirectDebitActivity esb = open(list, 0);
        shown = Screens.text(esb);
        assertTrue(shown, shown.contains("IE12ZZZ300017") && shown.contains("****4567"));
        refuse(esb, "2");
        FutureDatedTest.clickAndConfirm(esb, R.id.button_save);
        Screens.waitFor("the direct debit screen to close", esb::isFinishing);
        // The "2" typed into the field is what the server stores for id "1".
        assertEquals(Integer.valueOf(2), server.directDebitRefusals("1"));
        // Returns to the list before row 1 is opened from it.
        FutureDatedTest.backToList(nav, list);

        ManageDirectDebitActivity vodafone = open(list, 1);
        assertTrue(Screens.text(vodafone).contains("BA-2231456"));
        FutureDatedTest.clickAndConfirm(vodafone, R.id.button_delete);
        Screens.waitFor("the direct debit screen to close", vodafone::isFinishing);
        assertEquals("cancelled", server.directDebitStatus("2"));
        FutureDatedTest.backToList(nav, list);
        // The list is read again after returning, and the cancelled Vodafone debit must be gone
        // from it.
        shown = Screens.waitForText(list.get(), "ESB Networks DAC");
        assertFalse(shown, shown.contains("Vodafone Ireland Ltd"));
    }

    // ---- rules and error paths ----

    /** More than 99 payments to refuse: save shows no confirmation and sends nothing. */
    @Test
    public void aNumberOver99IsNotSaved() throws Exception {
        ManageDirectDebitActivity esb = open(openList(), 0);
        // 100 is one over the limit of 99 that this test covers.
        refuse(esb, "100");

        // A plain click rather than clickAndConfirm, because no confirmation dialog should appear.
        esb.findViewById(R.id.button_save).performClick();
        Screens.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog has been shown in the test, so both null and a
        // closed dialog pass.
        assertTrue(dialog == null || !dialog.isShowing());
        assertFalse(esb.isFinishing());
        assertEquals(Integer.valueOf(0), server.directDebitRefusals("1"));
    }
}
