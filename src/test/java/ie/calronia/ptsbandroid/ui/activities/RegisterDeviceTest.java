package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ca.mas.foundation.MASDevice;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaSignatureVerificationFailedActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * After a log-in on a device not yet registered, the device is registered with the code
 * the bank sends by text message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterDeviceTest.ShadowFirebaseMessaging.class,
        instrumentedPackages = "com.google.firebase.messaging")
public class RegisterDeviceTest {

    /**
     * The device's push token. Firebase asks Google Play services for it, which this machine
     * lacks (the token request fails with MISSING_INSTANCEID_SERVICE): the shadow hands out the
     * token such a service would have given.
     */
    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        /**
         * The token the server must record as the device's push token.
         */
        static final String PUSH_TOKEN = "stand-in-push-token";

        @Implementation
        protected Task<String> getToken() {
            // Returns an already completed task, so the token is available at once without Play
            // services.
            return Tasks.forResult(PUSH_TOKEN);
        }
    }

    private State server;
    /**
     * Held in opening order; index 0 is the home screen that logInUnregistered opens first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        server = StandInServer.start().state();
        ApiClient.getSessionManager().clear();
    }

    @After
    public void stopServer() {
        // The screens leave the app's bus, which outlives the test.
        Collections.reverse(opened);
        for (ActivityController<?> screen : opened) {
            screen.close();
        }
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        // setup() runs the activity through create, start and resume before the test uses it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        Screens.settle();
        return controller.get();
    }

    /** The screen that {@code from} started last, opened with its intent; {@code from} goes to the back. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        // The intent of the screen that from started last, which the next line opens.
        Intent next = Screens.nextStarted(from, screen);
        for (ActivityController<?> controller : opened) {
            // Matched by identity, so only the controller that owns from is paused and stopped.
            if (controller.get() == from) {
                controller.pause().stop();
            }
        }
        return open(screen, next);
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void click(Activity activity, int view) throws InterruptedException {
        activity.findViewById(view).performClick();
        Screens.settle();
    }

    /**
     * From the launcher: home, "Log in", card number and password, the digits asked; the log-in
     * then opens the device registration, then Continue and the linked cards' Continue: the
     * screen that asks for the code sent by text message.
     */
    private RegisterDeviceSmsConfirmationActivity askForCode() throws InterruptedException {
        LoginRegisterDeviceActivity register = logInUnregistered();
        click(register, R.id.ContinueRegisterButton);
        RegisterDeviceDisplayLinkedCardsActivity cards =
                follow(register, RegisterDeviceDisplayLinkedCardsActivity.class);
        // Both linked card numbers and the Continue label must be on screen before Continue is
        // tapped.
        Screens.waitForText(cards, "4000001234567899", "4000001234560412", "Continue\n");
        click(cards, R.id.ContinueButton);
        return follow(cards, RegisterDeviceSmsConfirmationActivity.class);
    }

    /** From the launcher, the log-in on this unregistered device: the device registration screen. */
    private LoginRegisterDeviceActivity logInUnregistered() throws InterruptedException {
        MainActivity home = open(MainActivity.class, Screens.intent(""));
        // The search is limited to the home body's container when looking up the LoginButton.
        home.findViewById(R.id.container_body).findViewById(R.id.LoginButton).performClick();
        LoginActivity login = follow(home, LoginActivity.class);
        type(login, R.id.AccountNumberField, server.cardNumber());
        type(login, R.id.PasswordField, server.password());
        click(login, R.id.ContinueButton);
        // The card number and password have to be accepted before the digit fields appear.
        ScaScreens.waitForStepTwo(login);
        // One digit goes into each field; for example, "374" fills the fields with "3", "7" and
        // "4".
        String digits = server.expectedDigits();
        type(login, R.id.PANDigitOneField, digits.substring(0, 1));
        type(login, R.id.PANDigitTwoField, digits.substring(1, 2));
        type(login, R.id.PANDigitThreeField, digits.substring(2, 3));
        click(login, R.id.LoginButton);

        return follow(login, LoginRegisterDeviceActivity.class);
    }

    @Test
    public void theCodeFromTheTextMessageRegistersTheDevice() throws Exception {
        RegisterDeviceSmsConfirmationActivity sms = askForCode();
        // The masked phone number and Continue show once the code has been sent.
        String shown = Screens.waitForText(sms, "XXXXXXXXX4567", "Continue\n");
        // The device is not registered locally until the code has been verified.
        assertFalse(MASDevice.getCurrentDevice().isRegistered());

        // The code the server sent, so verification must succeed.
        type(sms, R.id.SmsConfirmationField, server.lastOtpCode());
        click(sms, R.id.ContinueSmsConfirmationButton);
        RegisterDeviceActivity registering = follow(sms, RegisterDeviceActivity.class);
        assertTrue(server.isOtpVerified());
        DeviceRegisteredActivity registered = follow(registering, DeviceRegisteredActivity.class);

        shown = Screens.text(registered);
        assertTrue(shown, shown.contains(registered.getString(R.string.psd2_registered_message))
                && shown.contains("Done\n"));
        assertTrue(server.isDeviceRegistered());
        // The push registration completes separately from the screens, so the test polls until the
        // server has it.
        Screens.waitFor("the push registration", server::isPushRegistered);
        assertEquals(ShadowFirebaseMessaging.PUSH_TOKEN, server.pushToken());
        assertTrue(MASDevice.getCurrentDevice().isRegistered());
        // After registration the app stores the card number used to log in.
        assertEquals(server.cardNumber(), PtsbBaseActivity.getUserCardNumber(RuntimeEnvironment.getApplication()));

        // Done goes back home, which now lists the cards linked to the registered device.
        click(registered, R.id.DeviceRegisteredDoneButton);
        assertTrue("registration closed", registered.isFinishing());
        // Home was paused under the log-in; it is resumed to reload its cards.
        ActivityController<?> home = opened.get(0);
        home.restart().resume();
        Screens.waitForText(home.get(), "4000001234560412");
        View body = home.get().findViewById(R.id.container_body);
        assertFalse("no spinner", body.findViewById(R.id.progress_layout).isShown());
    }

    @Test
    public void anEndedSessionAtTheLinkedCardsShowsTheBanksMessage() throws Exception {
        LoginRegisterDeviceActivity register = logInUnregistered();
        // Sessions are expired after log-in and before the linked cards are requested, so that
        // request fails.
        server.expireSessions();
        click(register, R.id.ContinueRegisterButton);

        // The failure screen receives its title and message as intent extras.
        Intent failed = Screens.nextStarted(register, ScaSignatureVerificationFailedActivity.class);
        assertEquals("Session ended", failed.getStringExtra("HeaderTitle"));
        assertEquals("Your session has ended. Please log in again.", failed.getStringExtra("Message"));
        assertFalse(server.isDeviceRegistered());
    }

    @Test
    public void anEmptyCodeIsNotSentAndAWrongOneIsRefused() throws Exception {
        RegisterDeviceSmsConfirmationActivity sms = askForCode();
        View progress = sms.findViewById(R.id.progress_bar);

        // Fewer than six digits: Continue stays disabled and sends nothing.
        assertFalse(sms.findViewById(R.id.ContinueSmsConfirmationButton).isEnabled());
        // The disabled button is still tapped to show that nothing is sent and no spinner appears.
        click(sms, R.id.ContinueSmsConfirmationButton);
        assertFalse(progress.isShown());
        assertFalse(Screens.text(sms).contains("--- dialog"));

        // Picks a code that always differs from the one sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        String wrong = server.lastOtpCode().equals("000000") ? "111111" : "000000";
        type(sms, R.id.SmsConfirmationField, wrong);
        click(sms, R.id.ContinueSmsConfirmationButton);
        Screens.waitForText(sms, "Incorrect code", "The code you entered is not correct.");
        // The field is emptied after a refused code.
        assertEquals("", ((EditText) sms.findViewById(R.id.SmsConfirmationField)).getText().toString());
        // A refused code leaves the user on this screen without starting another.
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertFalse(server.isOtpVerified());
        assertFalse(server.isDeviceRegistered());
        assertFalse(MASDevice.getCurrentDevice().isRegistered());
    }
}
