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
 * Future-dated payments. Home's drawer, "Payments and transfers", "Manage payments",
 * "Future-dated payments" list the payments set for a later day; a payment's screen cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class FutureDatedTest {

    /** The seeded future-dated payment: its reference and its payee. */
    private static final String SEED_REFERENCE = "EX099001";
    private static final String SEED_PAYEE = "Declan Murphy Electrical";

    private State server;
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

    /**
     * Logs in from home, goes through the drawer's "Payments and transfers" and "Manage payments",
     * taps the row with the text (scrolled into view as the user does) and opens its screen.
     */
    static <T extends Activity> ActivityController<T> openFromManagePayments(PayeeScreens nav, State server,
            int row, Class<T> screen) throws InterruptedException {
        Screens.clickRow(nav.openPaymentsMenu(server).get(), R.string.welcome_menu_manage_payments);
        Screens.clickRow(nav.follow(ManagePaymentsMenuActivity.class).get(), row);
        return nav.follow(screen);
    }

    /** Taps the button and the dialog's positive button. */
    static void clickAndConfirm(Activity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    /** Hands the finished front screen's result back to the list (as Android does) and resumes it. */
    static void backToList(PayeeScreens nav, ActivityController<? extends Activity> list) throws InterruptedException {
        Activity finished = nav.top.get();
        nav.top.pause().stop();
        shadowOf(list.get()).receiveResult(new Intent(list.get(), finished.getClass()),
                shadowOf(finished).getResultCode(), null);
        list.restart().resume();
        nav.top = list;
        Screens.settle();
    }

    @Test
    public void cancelTheFutureDatedPaymentFromTheList() throws Exception {
        ActivityController<FutureDatedListActivity> list = openFromManagePayments(nav, server,
                R.string.title_activity_list_future_dated, FutureDatedListActivity.class);
        RecyclerView rows = list.get().findViewById(R.id.future_dated_list_recycler_view);
        Screens.waitForRows(rows, server.futurePaymentCount());
        String shown = Screens.text(list.get());
        assertTrue(shown, shown.contains(SEED_PAYEE) && shown.contains("€640.00, single payment"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
        ManageFutureDatedActivity payment = nav.follow(ManageFutureDatedActivity.class).get();
        shown = Screens.text(payment);
        assertTrue(shown, shown.contains(SEED_PAYEE) && shown.contains("****4567"));
        clickAndConfirm(payment, R.id.button_delete);

        Screens.waitFor("the payment screen to close", payment::isFinishing);
        assertFalse(server.hasFuturePayment(SEED_REFERENCE));
        backToList(nav, list);
        shown = Screens.waitForText(list.get(), list.get().getString(R.string.list_future_dated_empty));
        assertFalse(shown, shown.contains(SEED_PAYEE));
    }
}
