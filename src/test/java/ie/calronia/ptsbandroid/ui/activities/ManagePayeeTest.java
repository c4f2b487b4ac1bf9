package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import app.api.services.ThirdPartyTransferApi;

import ie.calronia.api.models.requests.DeletePayeeRequest;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.models.TransferSelection;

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
 * Delete a payee. Home's drawer, "Payments and transfers", "Manage payments", "Manage
 * payees" list the payees; a payee's screen deletes it after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePayeeTest {

    /**
     * IBAN of the first seeded payee; its last four digits are the 2345 the list masks as
     * ****2345.
     */
    private static final String TIMBER_IBAN = "IE59EXBK93123455512345";
    /**
     * Reference shown on that payee's screen; whether it appears tells which payee a screen shows.
     */
    private static final String TIMBER_REFERENCE = "INV 2025-118";

    private State server;
    private final PayeeScreens screens = new PayeeScreens();

    @Before
    public void startServer() {
        // Cleared before the server starts, so the login begins from no session.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** The list's payee rows. */
    private static RecyclerView payees(Activity list) {
        return list.findViewById(R.id.payee_list_recycler_view);
    }

    /**
     * Taps the list's first payee (the seed's first, Timber Supplies Ltd) and opens its screen.
     */
    private ActivityController<ManagePayeeActivity> openFirstPayee() throws InterruptedException {
        // Needs the list as screens.top, and waits for both seeded rows so position 0 has a view
        // holder.
        Screens.waitForRows(payees(screens.top.get()), 2);
        payees(screens.top.get()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
        ActivityController<ManagePayeeActivity> payee = screens.follow(ManagePayeeActivity.class);
        // Fails with the screen's text as the message if the opened payee is not the one with
        // TIMBER_REFERENCE.
        assertTrue(Screens.text(payee.get()), Screens.text(payee.get()).contains(TIMBER_REFERENCE));
        return payee;
    }

    private static void confirmDelete(ManagePayeeActivity payee) throws InterruptedException {
        // Delete only asks; the positive button of the latest dialog confirms and sends the
        // request.
        payee.findViewById(R.id.button_delete).performClick();
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void deleteAPayeeFromTheManagePayeesList() throws Exception {
        ActivityController<ManagePayeeListActivity> list = screens.openPayeeList(server);
        // The count is read at once without waitForRows, so openPayeeList must return with the
        // rows already loaded.
        assertEquals(2, payees(list.get()).getAdapter().getItemCount());
        String rows = Screens.text(list.get());
        assertTrue(rows, rows.contains("Timber Supplies Ltd - ****2345") && rows.contains("Declan Murphy Electrical - ****8901"));
        ManagePayeeActivity payee = openFirstPayee().get();

        confirmDelete(payee);

        Screens.waitFor("the payee screen to close", payee::isFinishing);
        assertEquals(1, server.payeeCount());
        // The server holds one payee and none with TIMBER_IBAN.
        assertFalse(server.hasPayeeWithIban(TIMBER_IBAN));
        // Android hands the result (11: deleted) back to the list, which reloads.
        screens.top.pause().stop();
        // Handed over by hand: the front screen is paused and stopped first, then the list
        // receives the payee screen's result code and is restarted so it reloads.
        shadowOf(list.get()).receiveResult(new Intent(list.get(), ManagePayeeActivity.class),
                shadowOf(payee).getResultCode(), null);
        list.restart().resume();
        screens.top = list;
        Screens.waitForRows(payees(list.get()), 1);
        // The remaining row is opened to check that it is the other payee and that Timber's
        // reference is gone.
        payees(list.get()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
        String left = Screens.text(screens.follow(ManagePayeeActivity.class).get());
        assertTrue(left, left.contains("Declan Murphy Electrical - ****8901") && left.contains("BRENNAN JOINERY")
                && !left.contains(TIMBER_REFERENCE));
    }

    // ---- rules and error paths ----

    /** The payee is gone by the time the user deletes it (e.g. deleted in online banking). */
    @Test
    public void aPayeeAlreadyGoneShowsTheBanksMessage() throws Exception {
        screens.openPayeeList(server);
        ManagePayeeActivity payee = openFirstPayee().get();
        // The account comes from the screen's own payee extra, so the API call removes the very
        // payee that screen shows.
        TransferSelection shown = payee.getIntent().getParcelableExtra(ManagePayeeActivity.EXTRA_PAYEE_MODEL);
        // Called outside the screens while the payee screen stays open.
        ThirdPartyTransferApi.deletePayee("elsewhere", "elsewhere",
                new DeletePayeeRequest(ApiClient.encodeToBase64(shown.getThirdPartyAccount())), 99);
        // Waits until the server has dropped the payee, so the screen's delete meets a payee that
        // is already missing.
        Screens.waitFor("the payee deleted elsewhere", () -> server.payeeCount() == 1);

        confirmDelete(payee);

        Screens.waitForText(payee, "This payee is no longer on your list.");
        // After this error the screen stays open and the server count is unchanged.
        assertFalse(payee.isFinishing());
        assertEquals(1, server.payeeCount());
    }
}
