package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.ui.fragments.SelectAccountFragment;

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
 * Mobile top-up. The drawer's "Mobile top-up" opens MobileTopupActivity, which loads the
 * amounts and networks; its account button opens the account picker (mobile top-up accounts); the
 * number typed, a network and an amount chosen from their lists, "Top up" opens the review screen,
 * which makes the top-up (dotopup).
 */
@RunWith(RobolectricTestRunner.class)
public class MobileTopupTest {

    private State server;
    private final PayeeScreens payments = new PayeeScreens();
    private final ScaScreens screens = payments;
    private ActivityController<MobileTopupActivity> formScreen;
    private MobileTopupActivity form;

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        payments.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logged in from home, the drawer's "Mobile top-up": the form it opens, loaded. */
    private void openForm() throws InterruptedException {
        screens.logIn(server);
        formScreen = payments.openFromDrawer(R.id.HamburgerMobileTopUp, MobileTopupActivity.class);
        form = formScreen.get();
        Screens.waitFor("the form", () -> form.findViewById(R.id.root_scroll_view).isShown());
    }

    /** The account button tapped, the one account offered picked in the account picker. */
    private void pickAccount() throws InterruptedException {
        Screens.tap(form, form.findViewById(R.id.buttonSelectFromAccount));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SelectAccountFragment.ServiceType.MOBILE_TOP_UP,
                pick.intent.getSerializableExtra(SelectAccountActivity.EXTRA_SERVICE_TYPE));
        formScreen.pause().stop();
        ActivityController<SelectAccountActivity> pickerScreen = screens.open(SelectAccountActivity.class, pick.intent);
        SelectAccountActivity picker = pickerScreen.get();
        RecyclerView list = picker.findViewById(R.id.recyclerViewSelectAccount);
        Screens.layOut(list);
        assertEquals(Screens.text(picker), 1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Screens.settle();
        assertTrue(picker.isFinishing());
        // Android closes the finished picker: its list leaves the bus.
        pickerScreen.pause().stop().destroy();
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        formScreen.restart().resume();
        Screens.settle();
    }

    /** Taps a list field and picks the row that shows the text in the list it opens. */
    private void choose(int field, String text) throws InterruptedException {
        form.findViewById(field).performClick();
        Screens.settle();
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView row = rows.getAdapter().getView(i, null, rows).findViewById(android.R.id.text1);
            if (text.contentEquals(row.getText())) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        Screens.settle();
    }

    /** The mobile number typed; Vodafone and €10 chosen. */
    private void fillIn(String number) throws InterruptedException {
        pickAccount();
        ((EditText) form.findViewById(R.id.editTextMobileNumber)).setText(number);
        choose(R.id.clickToSelectEditTextTopupNetwork, "Vodafone");
        choose(R.id.clickToSelectEditTextAmount, "10");
        assertTrue(form.findViewById(R.id.buttonTopUp).isEnabled());
    }

    @Test
    public void aTopUpFromTheDrawerLeavesTheAccountAndShowsTheReference() throws Exception {
        openForm();
        fillIn("0871112233");
        String shown = Screens.text(form);
        assertTrue(shown, shown.contains("Business Current Account - 4567") && shown.contains("Vodafone") && shown.contains("€10"));
        assertTrue(shown, shown.contains("\nTop up\n"));
        form.findViewById(R.id.buttonTopUp).performClick();
        Screens.nextStarted(form, ReviewConfirmationActivity.class);
        ShadowActivity.IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
        formScreen.pause().stop();
        ReviewConfirmationActivity review = screens.open(ReviewConfirmationActivity.class, next.intent).get();
        shown = Screens.text(review);
        assertTrue(shown, shown.contains("0871112233") && shown.contains("Vodafone") && shown.contains("€10.00"));
        BigDecimal before = new BigDecimal(server.balance("10234567"));
        int count = server.topUpCount();

        ScaScreens.confirm(review);

        String[] topUp = server.lastTopUp();
        assertEquals(count + 1, server.topUpCount());
        assertEquals("10234567", topUp[0]);
        assertEquals("0871112233", topUp[1]);
        assertEquals("Vodafone", topUp[2]);
        assertEquals("10.00", topUp[3]);
        assertEquals(0, before.subtract(new BigDecimal("10")).compareTo(new BigDecimal(server.balance("10234567"))));
        shown = Screens.text(review);
        assertTrue(shown, review.findViewById(R.id.containerSuccessful).isShown() && !review.findViewById(R.id.containerFailed).isShown());
        assertEquals(shown, "Your €10.00 top-up for 0871112233 (Vodafone) is done. Reference: " + topUp[4],
                ((TextView) review.findViewById(R.id.textViewSuccessMessage)).getText().toString());
    }

    // ---- rules and error paths ----

    /** A number one digit short is refused by the screen under the field; no review opens. */
    @Test
    public void aMobileNumberOfTheWrongLengthIsCaughtByTheScreen() throws Exception {
        openForm();
        fillIn("087111223");
        int count = server.topUpCount();
        form.findViewById(R.id.buttonTopUp).performClick();
        Screens.settle();

        TextView error = form.findViewById(R.id.textViewErrorMobileNumber);
        assertTrue(Screens.text(form), error.isShown());
        assertEquals(form.getString(R.string.invalid_mobile_number_entered_error_label), error.getText().toString());
        assertFalse(form.findViewById(R.id.textViewErrorAmount).isShown());
        // The newest start left (Robolectric lists every start) is the form's own, not a review.
        assertNotEquals(ReviewConfirmationActivity.class.getName(),
                shadowOf(form).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(count, server.topUpCount());
    }
}
