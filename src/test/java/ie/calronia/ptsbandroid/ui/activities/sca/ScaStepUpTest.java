package ie.calronia.ptsbandroid.ui.activities.sca;

import static ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens.enterDigits;
import static ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens.wrong;
import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.registerDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.api.models.requests.AddPayeeRequest;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.PaySomeoneBankAccountActivity;
import ie.calronia.ptsbandroid.ui.activities.PayeeListActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SetupThirdPartyPayeeActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * SCA step-up inside a payment. Adding a payee is refused with an in-app SCA challenge
 * (401); the review screen (ScaBaseFragment) shows the request, opens ScaInAppPanEntryActivity,
 * and after the PAN digits the payee is added.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaStepUpTest {

    /**
     * The same IBAN goes into the request, the form and hasPayeeWithIban, so any check looks for
     * the payee this test sent.
     */
    private static final String IBAN = "IE29EXBK93115212345678";

    private State server;
    private final ScaScreens screens = new ScaScreens();
    /**
     * Both review fields are set by reviewUntilPanEntry and read by returnToReview, so a test must
     * call that first.
     */
    private ActivityController<ReviewConfirmationActivity> reviewScreen;
    private ReviewConfirmationActivity review;

    @Before
    public void logIn() throws Exception {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        registerDevice(server.cardNumber(), server.password());
        // The step-up flag is set before the login, so the payee request later meets the server's
        // SCA challenge.
        server.setStepUpRequired(true);
        screens.logIn(server);
        assertTrue(server.isLoggedIn());
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /**
     * The review screen as the add-payee form opens it (SetupThirdPartyPayeeFragment.buttonClick),
     * its button tapped, and the consent dialog the SCA challenge brings up continued; returns the
     * PAN screen started for a result.
     */
    private ShadowActivity.IntentForResult addPayeeUntilPanEntry() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewConfirmationActivity.class);
        // The field names and values below are paired by index: "To" goes with "Harbour Joinery"
        // and "IBAN" with the IBAN.
        intent.putExtra(ReviewConfirmationActivity.EXTRA_REQUEST,
                new AddPayeeRequest("10234567", "IE", "Harbour Joinery", null, IBAN, "Invoice 12"));
        intent.putExtra(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, SetupThirdPartyPayeeActivity.class.getName());
        intent.putExtra(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, PayeeListActivity.class.getName());
        intent.putStringArrayListExtra(ReviewConfirmationActivity.EXTRA_FIELD_NAME,
                new ArrayList<>(Arrays.asList("From", "Country", "To", "IBAN", "Reference")));
        intent.putStringArrayListExtra(ReviewConfirmationActivity.EXTRA_FIELD_VALUES,
                new ArrayList<>(Arrays.asList("Current - 4567", "Ireland", "Harbour Joinery", IBAN, "Invoice 12")));
        intent.putExtra(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID, R.string.title_review_add_new_payee);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID, R.string.title_perform_add_new_payee);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID, R.string.title_success_add_new_payee);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID, R.string.title_fail_add_new_payee);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_TRANSFER_DESTINATION_RES_ID, R.string.review_add_third_party_payee_destination);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID, R.string.review_add_third_party_payee_action_button);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID, R.string.review_add_third_party_payee_success_title);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID, R.string.full_string);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID, R.string.review_add_third_party_payee_failed_title);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID, R.string.review_add_third_party_payee_repeat_action_button);
        intent.putExtra(ReviewConfirmationActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);
        return reviewUntilPanEntry(intent);
    }

    /**
     * The review screen opened with the given intent, its button tapped, and the consent dialog
     * continued; returns the PAN screen started for a result.
     */
    private ShadowActivity.IntentForResult reviewUntilPanEntry(Intent intent) throws InterruptedException {
        reviewScreen = screens.open(ReviewConfirmationActivity.class, intent);
        review = reviewScreen.get();

        // ScaScreens.click also moves the clock 250 ms, past the screens' 200 ms delay.
        ScaScreens.click(review, R.id.buttonAction);

        // The consent text comes from the server's challenge, and the request stays PENDING until
        // the customer continues.
        Screens.waitForText(review, "Confirm adding Harbour Joinery as a payee");
        assertEquals("PENDING", server.lastScaStatus());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.nextStarted(review, ScaInAppPanEntryActivity.class);
        // The record for a result keeps the intent that receiveResult matches later, so
        // returnToReview must pass back this same intent.
        ShadowActivity.IntentForResult panEntry = shadowOf(review).getNextStartedActivityForResult();
        // The review is stopped as Android does when the PAN screen covers it, so returnToReview
        // can restart and resume it.
        reviewScreen.pause().stop();
        return panEntry;
    }

    /** Hands the PAN screen's result back to the review screen, as Android does when it closes. */
    private void returnToReview(ShadowActivity.IntentForResult panEntry, Activity pan) throws InterruptedException {
        // Only the result code goes back, with no data, as the PAN screen set it.
        shadowOf(review).receiveResult(panEntry.intent, shadowOf(pan).getResultCode(), null);
        reviewScreen.restart().resume();
        Screens.settle();
    }

    /**
     * From the logged-in home screen: "Pay someone", the payee button, "Add payee", the form filled
     * in (from account picked, Ireland preset) and sent to review; returns the review intent.
     */
    private Intent addPayeeFormFromHome() throws InterruptedException {
        MainActivity home = screens.home.get();
        Screens.clickShortcut(home, R.string.welcome_menu_pay_someone);
        Activity pay = screens.open(PaySomeoneBankAccountActivity.class, shadowOf(home).getNextStartedActivity()).get();
        Screens.waitFor("the form", () -> pay.findViewById(R.id.containerAllContent).isShown());
        Screens.tap(pay, pay.findViewById(R.id.buttonSelectToAccount));
        // The latest dialog is the payee picker; the test waits for the existing payee in it to
        // load before tapping "Add payee".
        Dialog payees = ShadowDialog.getLatestDialog();
        Screens.waitForText(pay, "Timber Supplies Ltd - ****2345");
        payees.findViewById(R.id.buttonAddPayee).performClick();
        Screens.settle();
        SetupThirdPartyPayeeActivity form = screens.open(SetupThirdPartyPayeeActivity.class,
                shadowOf(pay).getNextStartedActivity()).get();
        Screens.waitFor("the form", () -> form.findViewById(R.id.buttonSelectFromAccount).isShown());
        Screens.tap(form, form.findViewById(R.id.buttonSelectFromAccount));
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewSelectAccount);
        // A RecyclerView creates its child views only during layout, so without this getChildAt(0)
        // would find no account to pick.
        Screens.layOut(accounts);
        accounts.getChildAt(0).performClick();
        Screens.settle();
        ((EditText) form.findViewById(R.id.editTextName)).setText("Harbour Joinery");
        ((EditText) form.findViewById(R.id.editTextIban)).setText(IBAN);
        ((EditText) form.findViewById(R.id.editTextRef)).setText("Invoice 12");
        ScaScreens.click(form, R.id.buttonRounded);
        // Tapping the form's button starts the review, and that intent is handed to
        // reviewUntilPanEntry.
        return shadowOf(form).getNextStartedActivity();
    }

    /** On a tablet: phones offer no "Add payee" (PayeeListFragment hides it there). */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp")
    public void addingAPayeeAsksForThePanAndGoesThroughAfterIt() throws Exception {
        ShadowActivity.IntentForResult panEntry = reviewUntilPanEntry(addPayeeFormFromHome());
        // Until the PAN digits are accepted, the payee has not been added on the server.
        assertFalse(server.hasPayeeWithIban(IBAN));
        ScaInAppPanEntryActivity pan = screens.open(ScaInAppPanEntryActivity.class, panEntry.intent).get();
        // waitForDigits waits until exactly three PAN fields are enabled, which enterDigits
        // asserts.
        ScaScreens.waitForDigits(pan);

        enterDigits(pan, server.expectedScaDigits(), R.id.sca_in_app_pan_entry_confirm_button);

        Screens.waitFor("the PAN screen to close", pan::isFinishing);
        assertEquals("APPROVED", server.lastScaStatus());
        // RESULT_PAN_VALIDATED is the code the review receives, and it retries adding the payee on
        // seeing it.
        assertEquals(ScaInAppPanEntryActivity.RESULT_PAN_VALIDATED, shadowOf(pan).getResultCode());
        returnToReview(panEntry, pan);
        ScaScreens.waitForOutcome(review);
        assertTrue(server.hasPayeeWithIban(IBAN));
        // The screen text is the failure message, so a wrong outcome shows what the review
        // displayed.
        assertTrue(Screens.text(review), review.findViewById(R.id.containerSuccessful).isShown()
                && !review.findViewById(R.id.containerFailed).isShown());
    }

    // ---- rules and error paths ----

    @Test
    public void wrongDigitsAreRefusedAndThePayeeIsNotAdded() throws Exception {
        ScaInAppPanEntryActivity pan = screens.open(ScaInAppPanEntryActivity.class, addPayeeUntilPanEntry().intent).get();
        ScaScreens.waitForDigits(pan);

        enterDigits(pan, wrong(server.expectedScaDigits()), R.id.sca_in_app_pan_entry_confirm_button);

        // The refusal is shown on the PAN screen, and "Confirm" stays available for another try.
        Screens.waitForText(pan, "The PAN digits you entered are not correct.", "Confirm\n");
        // The PAN screen stays open after a refusal, and the payee is not added.
        assertFalse(pan.isFinishing());
        assertFalse(server.hasPayeeWithIban(IBAN));
    }

    @Test
    public void cancelSendsTheCancelAndTheReviewStaysWithoutThePayee() throws Exception {
        ShadowActivity.IntentForResult panEntry = addPayeeUntilPanEntry();
        ScaInAppPanEntryActivity pan = screens.open(ScaInAppPanEntryActivity.class, panEntry.intent).get();

        // Cancelling goes through the screen's options menu item, not the back button.
        shadowOf(pan).clickMenuItem(R.id.sca_in_app_pan_entry_cancel);

        Screens.waitFor("the PAN screen to close", pan::isFinishing);
        // Exactly one cancel reaches the server, and the request is recorded as CANCELLED.
        assertEquals(1, server.scaCancelCount());
        assertEquals("CANCELLED", server.lastScaStatus());
        returnToReview(panEntry, pan);
        assertFalse(server.hasPayeeWithIban(IBAN));
        // The review stays open without the payee instead of finishing.
        assertFalse(review.isFinishing());
    }
}
