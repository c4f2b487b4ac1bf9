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
 * Delete a bill payee. Home's drawer, "Payments and transfers", "Manage payments", "Manage
 * bill payments" list the bill payees; a bill payee's screen deletes it after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageBillTest {

    private State server;
    private final PayeeScreens screens = new PayeeScreens();

    @Before
    public void startServer() {
        // Cleared before the server starts, so no earlier session carries into this login.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logs in and goes from home's drawer through the menus to the bill payee list. */
    static ActivityController<ManageBillListActivity> openBillList(PayeeScreens screens, State server)
            throws InterruptedException {
        // Each menu row is found by its label's string resource, and the screen the tap started is
        // then taken up by the next step.
        Screens.clickRow(screens.openPaymentsMenu(server).get(), R.string.welcome_menu_manage_payments);
        Screens.clickRow(screens.follow(ManagePaymentsMenuActivity.class).get(), R.string.welcome_menu_manage_bill_payments);
        return screens.follow(ManageBillListActivity.class);
    }

    /** The list's bill payee rows. */
    private static RecyclerView bills(Activity list) {
        return list.findViewById(R.id.direct_debit_list_recycler_view);
    }

    @Test
    public void deleteABillPayeeFromTheManageBillList() throws Exception {
        ActivityController<ManageBillListActivity> list = openBillList(screens, server);
        // Both seeded bill payees must load before position 0 has a view holder to click.
        Screens.waitForRows(bills(list.get()), 2);
        bills(list.get()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
        ManageBillActivity bill = screens.follow(ManageBillActivity.class).get();
        String shown = Screens.text(bill);
        assertTrue(shown, shown.contains("ESB Business Energy") && shown.contains("901234567"));
        // Labels are matched between newlines, so only a whole button label counts.
        assertTrue(shown, shown.contains("\nDelete\n") && shown.contains("\nPay bill\n"));

        // Delete only opens a confirmation dialog; its positive button is what sends the delete.
        bill.findViewById(R.id.button_delete).performClick();
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Screens.waitFor("the bill payee screen to close", bill::isFinishing);
        // The server now holds one bill payee and none under 101.
        assertEquals(1, server.billPayeeCount());
        assertFalse(server.hasBillPayee("101"));
        // Android hands the result (12: deleted) back to the list, which reloads.
        screens.top.pause().stop();
        // The result is handed over by hand because the two screens are separate controllers. The
        // front screen is stopped first, the order Android follows before the list receives a
        // result.
        shadowOf(list.get()).receiveResult(new Intent(list.get(), ManageBillActivity.class),
                shadowOf(bill).getResultCode(), null);
        list.restart().resume();
        // top points back at the list, which is now the screen in front.
        screens.top = list;
        // Exactly one row after the reload shows the list acted on the deleted result.
        Screens.waitForRows(bills(list.get()), 1);
        String left = Screens.text(list.get());
        assertTrue(left, left.contains("Office Phone Company") && !left.contains("ESB Business Energy"));
    }
}
