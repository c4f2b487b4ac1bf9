/*
 * Drives the quick-login screen against the StandInServer, whose state says the customer has no
 * password yet, and checks which screens follow. Before each test the static session is cleared, a
 * server is started, the device is registered with the seeded card number and password, and only
 * then is the password-creation flag raised. The first test follows login to the create-password
 * screen and on to the first change-password step. The second logs out from the create-password
 * screen instead. Teardown closes the opened screens, stops the server and clears the session
 * again.
 */
package ie.calronia.ptsbandroid.features.passwordchange;

import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.logIn;
import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.registerDevice;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.ChangePasswordActivity;
import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.LoginCreatePasswordActivity;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * A customer without a password logs in on the registered device (quick login), is asked
 * to create a password and goes on into the change-password steps.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCreatePasswordTest {

    /**
     * State of the server started for this test; the tests read the digits to enter and the login,
     * logout and password outcomes from it.
     */
    private State state;
    /**
     * Keeps the activities opened through it, so teardown can close them all.
     */
    private final QuickLoginScreens screens = new QuickLoginScreens();

    @Before
    public void registerThisDevice() throws Exception {
        ApiClient.getSessionManager().clear(); // the app's session is static: none from an earlier test
        state = StandInServer.start().state();
        registerDevice(state.cardNumber(), state.password());
        // Raised only after registration, so it is in force for the quick logins the tests make.
        state.setPasswordCreationRequired(true);
    }

    @After
    public void stopServer() {
        // Screens are closed before the server stops, and the session is cleared last, so the next
        // test starts logged out.
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    @Test
    public void firstLoginWithoutPasswordAsksToCreateOne() throws Exception {
        LoginActivity login = screens.openQuickLogin();
        logIn(login, state.expectedDigits());
        // Fails unless the login screen started the create-password activity, and returns that
        // intent; the intent is then used to open the screen.
        Intent next = Screens.nextStarted(login, LoginCreatePasswordActivity.class);
        assertTrue(state.isLoggedIn());
        assertTrue(login.isFinishing());

        LoginCreatePasswordActivity create = screens.open(LoginCreatePasswordActivity.class, next).get();
        // Runs the main looper's pending work so the screen's text is complete before it is read.
        Screens.settle();
        String shown = Screens.text(create);
        assertTrue(shown, shown.contains(create.getString(R.string.change_password_create_password_navigation_title)));
        create.findViewById(R.id.login_create_password_continue_button).performClick();
        Screens.settle();

        Intent change = Screens.nextStarted(create, ChangePasswordActivity.class);
        assertTrue(create.isFinishing());
        ChangePasswordActivity changeScreen = screens.open(ChangePasswordActivity.class, change).get();
        Screens.settle();
        assertFalse("logged in: no redirect", changeScreen.isFinishing());
        assertTrue("step one: the new password", changeScreen.findViewById(R.id.view_new_password).isShown());
        // Only reaching the first step creates no password, so the server's flag is still set.
        assertTrue("no password yet", state.isPasswordCreationRequired());
    }

    // ---- rules and error paths ----

    @Test
    public void loggingOutInsteadOfCreatingAPasswordEndsTheSession() throws Exception {
        LoginActivity login = screens.openQuickLogin();
        logIn(login, state.expectedDigits());
        Intent next = Screens.nextStarted(login, LoginCreatePasswordActivity.class);
        LoginCreatePasswordActivity create = screens.open(LoginCreatePasswordActivity.class, next).get();
        Screens.settle();

        // The options-menu item is clicked through the shadow, with no toolbar view to touch.
        shadowOf(create).clickMenuItem(R.id.LogoutButton);
        Screens.settle();
        // Advances the main looper by a further second, so work posted with a delay after the tap
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly one logout must reach the server; afterwards both the server and the app's
        // static session say logged out, while password creation is still required.
        Screens.waitFor("the logout", () -> state.logoutCount() == 1);
        assertFalse(state.isLoggedIn());
        assertFalse(ApiClient.isLoggedIn());
        assertTrue(state.isPasswordCreationRequired());
    }
}
