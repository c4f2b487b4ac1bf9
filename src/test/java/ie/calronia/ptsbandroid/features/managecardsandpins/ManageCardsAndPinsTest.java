/*
 * Checks the cards-and-PINs screens after a real login: the card list, View PIN with the server
 * demanding an in-app SCA step-up, the masked PIN screen that shows the PIN image while a button
 * is held, and the Lost or stolen card dialler. Robolectric only records activities that are
 * started, so the test reads the PAN-entry intent, opens that activity itself, and feeds its
 * result back to the cards activity before resuming it. The second test switches PIN reveal off
 * for a card and checks that no PIN is fetched. The ScaScreens instance logs in, opens the screens
 * and closes them all in teardown.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins;

import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.registerDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.managecardsandpins.ui.activities.ManageCardsAndPinsActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaInAppPanEntryActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.ui.views.PanEditText;

import java.util.ArrayList;
import java.util.List;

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
 * Cards and PINs, from the logged-in home screen's drawer ("Manage Cards and PINs"): the
 * cards from the server and the menu rows' titles, View PIN (through the in-app SCA step-up)
 * showing the PIN image while the button is held, and Lost or stolen card dialling the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageCardsAndPinsTest {

    private State server;
    private final ScaScreens screens = new ScaScreens();
    /**
     * Kept so the cards activity can be paused, restarted and resumed around the PAN-entry screen.
     */
    private ActivityController<ManageCardsAndPinsActivity> cardsScreen;
    private ManageCardsAndPinsActivity cards;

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

    /** Logs in from home, opens the drawer's "Manage Cards and PINs" and waits for the cards. */
    private void openCards() throws InterruptedException {
        screens.logIn(server);
        cardsScreen = screens.openFromDrawer(R.id.HamburgerCards, ManageCardsAndPinsActivity.class);
        cards = cardsScreen.get();
        // The account label only appears once the cards have come from the server.
        Screens.waitForText(cards, "Business Current Account ending 4567");
    }

    private void click(int id) throws InterruptedException {
        cards.findViewById(id).performClick();
        Screens.settle();
    }

    @Test
    public void viewPinThroughScaShowsThePinImageAndLostOrStolenDialsTheBank() throws Exception {
        // Registers the device with the server's own card number and password; the step-up flag
        // then makes the server demand SCA before revealing a PIN.
        registerDevice(server.cardNumber(), server.password());
        server.setStepUpRequired(true);
        openCards();
        String shown = Screens.text(cards);
        assertTrue(shown, shown.contains("•••• •••• •••• 3213"));
        // Each title is wrapped in newlines so it matches a whole line of the screen's text and
        // not part of a longer one.
        assertTrue(shown, shown.contains("\n" + cards.getString(R.string.manage_cards_view_pin) + "\n"));
        assertTrue(shown, shown.contains("\n" + cards.getString(R.string.lost_stolen_card_title) + "\n"));

        // View PIN: the server asks for SCA; the consent is continued and the PAN digits entered.
        click(R.id.mi_view_pin);
        Screens.waitForText(cards, "Confirm viewing the PIN of your card ending 3213");
        // The latest dialog is the consent the server's SCA demand brought up.
        Dialog consent = ShadowDialog.getLatestDialog();
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.nextStarted(cards, ScaInAppPanEntryActivity.class);
        // The PAN entry is started for a result, so its intent is read from the shadow rather than
        // started by Robolectric.
        ShadowActivity.IntentForResult panEntry = shadowOf(cards).getNextStartedActivityForResult();
        // The cards activity is stopped while the PAN screen is in front, as it would be on a
        // device.
        cardsScreen.pause().stop();
        ScaInAppPanEntryActivity pan = screens.open(ScaInAppPanEntryActivity.class, panEntry.intent).get();
        ScaScreens.waitForDigits(pan);
        // The server says which card digits it expects; enterDigits types them in order.
        enterDigits(pan, server.expectedScaDigits());
        Screens.waitFor("the PAN screen to close", pan::isFinishing);
        // The server must record the SCA as approved before the PIN can be revealed.
        assertEquals("APPROVED", server.lastScaStatus());
        // The PAN screen's result code is delivered to the cards activity with the original
        // request intent and no data.
        shadowOf(cards).receiveResult(panEntry.intent, shadowOf(pan).getResultCode(), null);
        // Back in the foreground, the cards activity acts on that result and goes on to fetch the
        // PIN image.
        cardsScreen.restart().resume();

        // The PIN image came and the masked PIN screen shows; holding the button shows the image.
        Screens.waitFor("the masked PIN screen", () -> Navigation.findNavController(cards, R.id.nav_host_fragment)
                .getCurrentDestination().getId() == R.id.destViewCardPinMaskedFragment);
        // Exactly one reveal request, and for card c1.
        assertEquals(1, server.pinRevealCount());
        assertEquals("c1", server.lastPinRevealCard());
        View hold = cards.findViewById(R.id.btn_display_pin);
        press(hold, MotionEvent.ACTION_DOWN);
        // The image is read while the button is held down, since it shows only then.
        Bitmap pin = ((BitmapDrawable) ((ImageView) cards.findViewById(R.id.iv_pin)).getDrawable()).getBitmap();
        assertNotNull(pin);
        assertEquals(400, pin.getWidth());
        assertEquals(200, pin.getHeight());
        assertTrue(Screens.text(cards), Screens.text(cards).contains("Release the button to hide your PIN."));
        press(hold, MotionEvent.ACTION_UP);

        // Back to the cards, then Lost or stolen card and its call button: the dialler with the number.
        Navigation.findNavController(cards, R.id.nav_host_fragment).popBackStack();
        Screens.settle();
        click(R.id.mi_lost_stolen);
        assertTrue(Screens.text(cards), Screens.text(cards).contains("Lost or stolen card"));
        click(R.id.btn_call);
        // The call button starts a dial intent, which only hands the number to the dialler and
        // places no call.
        Intent dial = shadowOf(cards).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800 24 12 24", dial.getData().toString());
    }

    // ---- rules and error paths ----

    @Test
    public void aCardWithoutPinRevealSaysSoAndFetchesNoPin() throws Exception {
        // Reveal is switched off for c1 before the cards are loaded, so the list comes with that
        // flag.
        server.setPinRevealAvailable("c1", false);
        openCards();

        click(R.id.mi_view_pin);

        Screens.waitForText(cards, "The PIN of this card cannot be shown in the app.");
        // Zero requests shows the screen refused locally, without asking the server for the PIN.
        assertEquals(0, server.pinRevealCount());
    }

    private static void press(View view, int action) throws InterruptedException {
        // A bare event at coordinates 0,0 with times 0 is enough for the button to see down or up;
        // recycle returns it to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        Screens.settle();
    }

    /** Types the digits into the fields the PAN screen asks, one by one, then taps its button. */
    private static void enterDigits(Activity screen, String digits) throws InterruptedException {
        List<PanEditText> fields = new ArrayList<>();
        collect(screen.findViewById(android.R.id.content), fields);
        // The PAN screen must offer exactly three enabled fields; digits longer than three would
        // run past the list and throw.
        assertEquals(3, fields.size());
        for (int i = 0; i < digits.length(); i++) {
            // Each field takes focus before its text is set, as when a user moves from box to box.
            fields.get(i).requestFocus();
            fields.get(i).setText(digits.substring(i, i + 1));
        }
        ScaScreens.click(screen, R.id.sca_in_app_pan_entry_confirm_button);
    }

    private static void collect(View view, List<PanEditText> fields) {
        // Walks the tree depth first in layout order, so fields come out in on-screen order; a
        // disabled PanEditText is skipped, since it is not a ViewGroup either.
        if (view instanceof PanEditText && view.isEnabled()) {
            fields.add((PanEditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
