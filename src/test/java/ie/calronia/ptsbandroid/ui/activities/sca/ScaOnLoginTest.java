package ie.calronia.ptsbandroid.ui.activities.sca;

import static ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens.enterDigits;
import static ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens.wrong;
import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.registerDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.bus.EventBus;

import ie.calronia.api.models.events.PanValidateErrorEvent;
import ie.calronia.api.models.events.PanValidateSuccessEvent;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.activities.LoginRegisterDeviceActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * A login the bank wants confirmed with SCA. After step two the login screen opens
 * ScaOnLoginPanEntryActivity, which asks three PAN digits and sends them to the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaOnLoginTest {

    private State server;
    /**
     * The ScaScreens instance holds the home controller and every screen it opened; stopServer
     * closes them newest first.
     */
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() throws Exception {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        // Every test in this class runs with SCA required on login;
        // anUnregisteredDeviceLogsInWithoutSca shows that the device's registration still decides
        // whether SCA is asked.
        server.setScaOnLoginRequired(true);
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Registers the device, logs in from the home screen; returns the SCA screen the login screen opened. */
    private ScaOnLoginPanEntryActivity logInUntilSca() throws InterruptedException {
        // The SCA screen shows the stored card number, which device registration keeps.
        registerDevice(server.cardNumber(), server.password());
        LoginActivity login = screens.logIn(server);
        Intent sca = shadowOf(login).getNextStartedActivity();
        // The login screen must both start the SCA screen and finish, so the SCA screen replaces
        // it rather than sitting on top of it.
        assertEquals(ScaOnLoginPanEntryActivity.class.getName(), sca.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return screens.open(ScaOnLoginPanEntryActivity.class, sca).get();
    }

    @Test
    public void loginNeedingScaIsConfirmedWithThePanDigitsAsked() throws Exception {
        // Positions 2, 4 and 6 are shown as the ordinals "2nd", "4th" and "6th" on the screen.
        server.setDigitPositions(2, 4, 6);
        ScaOnLoginPanEntryActivity sca = logInUntilSca();
        String shown = Screens.text(sca);
        // "7899" is checked as the end of the card number that registerDevice stored.
        assertTrue(shown, shown.contains("Card ending in 7899") && shown.contains("2nd")
                && shown.contains("4th") && shown.contains("6th") && shown.contains("Continue\n"));
        assertEquals("PENDING", server.lastScaStatus());

        // enterDigits asserts there are exactly three enabled PAN fields, types one digit into
        // each, taps continue and lets the 200 ms delay pass.
        enterDigits(sca, server.expectedScaDigits(), R.id.sca_on_login_pan_entry_continue_button);

        Screens.waitFor("the SCA screen to close", sca::isFinishing);
        assertEquals("APPROVED", server.lastScaStatus());
        assertTrue(server.isLoggedIn());
        // The login must hold on both sides: the server's session and the client's ApiClient.
        assertTrue(ApiClient.isLoggedIn());
    }

    // ---- rules and error paths ----

    /** On a device not registered the login asks no SCA: logged in, it goes on to offer the device registration. */
    @Test
    public void anUnregisteredDeviceLogsInWithoutSca() throws Exception {
        // registerDevice is not called here, so the device is unregistered.
        LoginActivity login = screens.logIn(server);

        assertEquals(LoginRegisterDeviceActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.isLoggedIn());
        // A null status means the server never created an SCA request for this login.
        assertNull(server.lastScaStatus());
    }

    @Test
    public void wrongDigitsAreRefused() throws Exception {
        ScaOnLoginPanEntryActivity sca = logInUntilSca();

        // wrong raises every digit by one modulo 10, so "278" becomes "389" and every position is
        // refused.
        enterDigits(sca, wrong(server.expectedScaDigits()), R.id.sca_on_login_pan_entry_continue_button);

        Screens.waitForText(sca, "The PAN digits you entered are not correct.");
        assertEquals("PENDING", server.lastScaStatus());
        assertFalse(sca.isFinishing());
    }

    @Test
    public void anEmptyDigitIsNotSent() throws Exception {
        ScaOnLoginPanEntryActivity sca = logInUntilSca();

        // The listener collects every PAN validate answer, success or error, posted on the app's
        // bus while the digits are entered.
        List<Object> answers = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onAnswer(PanValidateSuccessEvent event) {
                answers.add(event);
            }

            @Subscribe
            public void onError(PanValidateErrorEvent event) {
                answers.add(event);
            }
        };
        // It is registered only around the entry and removed in finally, so a failing entry cannot
        // leave it on a bus that outlives the test.
        EventBus.getBus().register(listener);
        try {
            // Only two digits are typed, so the third field stays empty.
            enterDigits(sca, server.expectedScaDigits().substring(0, 2), R.id.sca_on_login_pan_entry_continue_button);
        } finally {
            EventBus.getBus().unregister(listener);
        }

        assertTrue("nothing sent", answers.isEmpty());
        // Besides nothing being sent, continue stays disabled while a field is empty.
        assertFalse(sca.findViewById(R.id.sca_on_login_pan_entry_continue_button).isEnabled());
        assertEquals("PENDING", server.lastScaStatus());
        assertFalse(sca.isFinishing());
    }

    @Test
    public void backCancelsTheScaLogsOutAndReturnsToLogin() throws Exception {
        ScaOnLoginPanEntryActivity sca = logInUntilSca();

        sca.onBackPressed();
        // The cancel and the logout finish asynchronously, so the test waits until the server has
        // counted exactly one cancel and has no session.
        Screens.waitFor("the SCA cancel and the logout", () -> server.scaCancelCount() == 1 && !server.isLoggedIn());

        assertEquals("CANCELLED", server.lastScaStatus());
        assertTrue(sca.isFinishing());
        // After cancelling, the SCA screen finishes and starts the login screen again.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(sca).getNextStartedActivity().getComponent().getClassName());
    }
}
