package ie.calronia.ptsbandroid.ui.fragments.quicklogin;

import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.logIn;
import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.registerDevice;
import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.requestedFields;
import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.shown;
import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.waitForStepOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.views.PanEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Quick login on a registered device, with three digits of the PAN and no password. See
 * {@link QuickLoginScreens} for how the screen is reached in this business24 build.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginFragmentTest {

    private State state;
    /**
     * Keeps every controller opened during one test, so that `stopServer` can close them all.
     */
    private final QuickLoginScreens screens = new QuickLoginScreens();

    @Before
    public void registerThisDevice() throws Exception {
        ApiClient.getSessionManager().clear(); // the app's session is static: none from an earlier test
        state = StandInServer.start().state();
        // Must run before any screen opens: `openQuickLogin` asserts that the device is registered
        // and that a card number is stored.
        registerDevice(state.cardNumber(), state.password());
    }

    @After
    public void stopServer() {
        // Closes the screens, newest first, before the server stops and the session is cleared, so
        // the next test starts with no screen left over.
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    @Test
    public void registeredDeviceLogsInWithTheThreeAskedPanDigits() throws Exception {
        LoginActivity login = screens.openQuickLogin();
        String card = state.cardNumber();
        String shown = Screens.text(login);
        // The whole screen text is the failure message. The card suffix is its last four digits:
        // for a 16-digit card, `substring(12)`.
        assertTrue(shown, shown.contains("Card ending in " + card.substring(card.length() - 4))
                && shown.contains("Log in\n"));
        // Only the enabled and shown digit fields count, so exactly three positions must be asked.
        assertEquals(3, requestedFields(login).size());
        assertFalse(state.isLoggedIn());

        logIn(login, state.expectedDigits());

        Screens.waitFor("the login", login::isFinishing);
        assertTrue(state.isLoggedIn());
        assertTrue(ApiClient.isLoggedIn());
        // After a quick login no further screen is started, so no password screen follows.
        assertNull("no password to create", shadowOf(login).getNextStartedActivity());
        // The home screen was stopped while the login showed. Restarting and resuming it lets its
        // drawer reflect the new session, whose login item now reads as log out.
        screens.home.restart().resume();
        Screens.settle();
        NavigationView drawer = screens.home.get().findViewById(R.id.navigation_drawer);
        assertEquals(login.getString(R.string.drawer_logout),
                drawer.getMenu().findItem(R.id.HamburgerLogIn).getTitle().toString());
    }

    // ---- rules and error paths ----

    @Test
    public void wrongDigitsAreRefusedAndTheDigitsAskedAgain() throws Exception {
        // Fixes the asked positions, so the wrong digits below are built against known positions.
        state.setDigitPositions(1, 2, 3);
        LoginActivity login = screens.openQuickLogin();
        StringBuilder wrong = new StringBuilder();
        for (char digit : state.expectedDigits().toCharArray()) {
            // Shifts each expected digit up by one, wrapping 9 to 0, so every typed digit differs:
            // '4' becomes '5' and '9' becomes '0'.
            wrong.append((char) ('0' + (digit - '0' + 1) % 10));
        }

        logIn(login, wrong.toString());

        Screens.waitForText(login, login.getString(R.string.quick_login_invalid_digits_message));
        // After the error, step 1 is answered again, and the cleared fields are then checked.
        waitForStepOne(login);
        assertFalse(state.isLoggedIn());
        assertFalse(login.isFinishing());
        for (PanEditText field : requestedFields(login)) {
            assertEquals("", field.getText().toString());
        }
        // The same screen still accepts the right digits after a refusal.
        logIn(login, state.expectedDigits());
        Screens.waitFor("the login", state::isLoggedIn);
    }

    @Test
    public void aMissingDigitIsNotSent() throws Exception {
        LoginActivity login = screens.openQuickLogin();

        // Types only two of the three digits, leaving the last requested field empty.
        logIn(login, state.expectedDigits().substring(0, 2));

        assertFalse(login.findViewById(R.id.rl_login_button).isEnabled());
        assertFalse(state.isLoggedIn());
        assertFalse(login.isFinishing());
        assertTrue(shown(login) instanceof QuickLoginFragment);
    }

    @Test
    public void anUnknownStoredCardStopsAtAnErrorWithoutAskingAgain() throws Exception {
        // Replaces the stored card number written by `registerDevice`, so the card quick login
        // sends is not the server's card.
        new SecurePreferences(RuntimeEnvironment.getApplication(), "my-preferences",
                "SECURE_PREFERENCES_KEY_PLACEHOLDER", true).put("userNumber", "4000009999999999");

        LoginActivity login = screens.openQuickLogin();

        assertTrue(Screens.text(login).contains(login.getString(R.string.alert_server_error_message)));
        // A null value means the server never handed out digit positions, so step 1 never
        // succeeded.
        assertNull("no step 1 passed", state.lastDigitPositions());
        assertTrue(requestedFields(login).isEmpty());
        assertFalse(login.findViewById(R.id.rl_login_button).isEnabled());
    }
}
