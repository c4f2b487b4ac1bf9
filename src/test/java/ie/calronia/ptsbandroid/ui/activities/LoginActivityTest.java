package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.bus.EventBus;

import ie.calronia.api.models.events.ApiResponseReceivedEvent;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.ui.fragments.LoginStepOneFragment;
import ie.calronia.ptsbandroid.ui.fragments.LoginStepTwoFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StandInServer;
import stubs.server.State;

/** Log in with card number and password in two steps, from the home screen's "Log in". */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private State server;
    /**
     * Kept in fields so the teardown can close whichever screens a test opened.
     */
    private ActivityController<MainActivity> home;
    private ActivityController<LoginActivity> loginScreen;

    /**
     * Each test starts logged out; logging in is what the tests exercise.
     */
    @Before
    public void startServer() {
        server = StandInServer.start().state();
        ApiClient.getSessionManager().clear();
    }

    @After
    public void stopServer() {
        // The screens leave the app's bus, which outlives the test.
        if (loginScreen != null) {
            loginScreen.close();
        }
        // Only screens a test actually opened are closed; a test that failed before opening them
        // leaves these null.
        if (home != null) {
            home.close();
        }
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Home screen, its "Log in" button, and the login screen it starts (on step one). */
    private LoginActivity openLogin() throws InterruptedException {
        home = Robolectric.buildActivity(MainActivity.class, Screens.intent("")).setup();
        // The login button is used only after home's pre-launch request has finished.
        Screens.waitFor("the pre-launch check", () -> !home.get().isPrelaunchCheckerRequestInProgress());
        home.get().findViewById(R.id.container_body).findViewById(R.id.LoginButton).performClick();
        // Captures the intent home fired so the login screen can be built from it, as Android
        // would.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Home is paused and stopped before the login screen is set up.
        home.pause().stop();
        loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup();
        // The login screen runs its own pre-launch check and is waited on the same way.
        Screens.waitFor("the pre-launch check", () -> !loginScreen.get().isPrelaunchCheckerRequestInProgress());
        return loginScreen.get();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void click(Activity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        Screens.settle();
    }

    /** Step one with the customer's card number and password, then step two with the digits asked. */
    private void logIn(LoginActivity login) throws InterruptedException {
        type(login, R.id.AccountNumberField, server.cardNumber());
        type(login, R.id.PasswordField, server.password());
        click(login, R.id.ContinueButton);
        ScaScreens.waitForStepTwo(login);
        // expectedDigits gives the digits the server will accept, in the order asked, one per
        // field; e.g. "735" puts 7, 3 and 5 into the three fields.
        String digits = server.expectedDigits();
        type(login, R.id.PANDigitOneField, digits.substring(0, 1));
        type(login, R.id.PANDigitTwoField, digits.substring(1, 2));
        type(login, R.id.PANDigitThreeField, digits.substring(2, 3));
        click(login, R.id.LoginButton);
    }

    @Test
    public void cardNumberPasswordAndDigitsLogInAndHomeShowsTheLoggedInState() throws Exception {
        // Positions 2, 4 and 6 are set so the step-two labels can be checked as "Digit 2", "Digit
        // 4" and "Digit 6".
        server.setDigitPositions(2, 4, 6);
        LoginActivity login = openLogin();

        type(login, R.id.AccountNumberField, server.cardNumber());
        type(login, R.id.PasswordField, server.password());
        click(login, R.id.ContinueButton);
        Screens.waitForText(login, "Digit 2", "Digit 4", "Digit 6", "Log in\n");

        String digits = server.expectedDigits();
        type(login, R.id.PANDigitOneField, digits.substring(0, 1));
        type(login, R.id.PANDigitTwoField, digits.substring(1, 2));
        type(login, R.id.PANDigitThreeField, digits.substring(2, 3));
        click(login, R.id.LoginButton);

        // Success is the login screen finishing; the server and ApiClient must then agree on the
        // same session id.
        Screens.waitFor("the login screen to close", login::isFinishing);
        assertTrue(server.isLoggedIn());
        assertEquals(server.currentSessionId(), ApiClient.getSessionManager().getSessionId());
        assertTrue(ApiClient.isLoggedIn());

        // Back on home, the linked cards heading must show, the login button must be hidden, and
        // the drawer's login entry must read as the logout string.
        home.restart().resume();
        View body = home.get().findViewById(R.id.container_body);
        Screens.waitFor("the linked cards", () -> body.findViewById(R.id.LinkedCardsHeading).isShown());
        assertFalse("no Log in button", body.findViewById(R.id.LoginButton).isShown());
        NavigationView drawer = home.get().findViewById(R.id.navigation_drawer);
        assertEquals(home.get().getString(R.string.drawer_logout),
                drawer.getMenu().findItem(R.id.HamburgerLogIn).getTitle().toString());
    }

    @Test
    public void pendingTermsAreShownAndAcceptingThemCompletesTheLogin() throws Exception {
        // With terms pending, the digits alone do not complete the login: the server stays logged
        // out until the terms are accepted.
        server.setTermsPending(true);
        LoginActivity login = openLogin();
        logIn(login);

        Screens.nextStarted(login, TermsAndConditionsActivity.class);
        ShadowActivity.IntentForResult terms = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(TermsAndConditionsActivity.class.getName(), terms.intent.getComponent().getClassName());
        assertFalse(server.isLoggedIn());
        // The login screen goes to the background while the terms screen is on top.
        loginScreen.pause().stop();
        TermsAndConditionsActivity termsScreen =
                Robolectric.buildActivity(TermsAndConditionsActivity.class, terms.intent).setup().get();
        Screens.settle();
        String shown = Screens.text(termsScreen);
        assertTrue(shown, shown.contains("Business Banking Terms and Conditions") && shown.contains("Accept\n"));
        click(termsScreen, R.id.buttonAccept);
        assertTrue(termsScreen.isFinishing());

        // Only the terms screen's result code is delivered; no result data is passed.
        shadowOf(login).receiveResult(terms.intent, shadowOf(termsScreen).getResultCode(), null);
        loginScreen.restart().resume();
        Screens.waitFor("the login screen to close", login::isFinishing);
        assertFalse(server.isTermsPending());
        assertTrue(server.isLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServerAndShown() throws Exception {
        LoginActivity login = openLogin();

        type(login, R.id.AccountNumberField, server.cardNumber());
        // A password other than server.password(), so the server refuses step one.
        type(login, R.id.PasswordField, "Harbour43");
        click(login, R.id.ContinueButton);

        Screens.waitFor("the password error", () -> login.findViewById(R.id.PasswordError).isShown());
        String shown = Screens.text(login);
        assertTrue(shown, shown.contains(login.getString(R.string.login_password_error)));
        // The refused password is cleared from its field, and step two is never shown.
        assertEquals("", ((EditText) login.findViewById(R.id.PasswordField)).getText().toString());
        assertFalse(login.getSupportFragmentManager().findFragmentById(R.id.container_body)
                instanceof LoginStepTwoFragment);
        assertFalse(server.isLoggedIn());
        assertFalse(ApiClient.isLoggedIn());
    }

    @Test
    public void anEmptyPasswordIsRejectedWithoutARequest() throws Exception {
        LoginActivity login = openLogin();
        // Collects every API response event posted on the app's bus while step one is attempted.
        List<ApiResponseReceivedEvent> responses = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onResponse(ApiResponseReceivedEvent event) {
                responses.add(event);
            }
        };
        EventBus.getBus().register(listener);
        try {
            type(login, R.id.AccountNumberField, server.cardNumber());
            click(login, R.id.ContinueButton);
        } finally {
            // Unregistered in finally so the listener leaves the bus even if a click throws.
            EventBus.getBus().unregister(listener);
        }

        assertTrue(login.findViewById(R.id.PasswordError).isShown());
        assertFalse(login.findViewById(R.id.AccountNumberError).isShown());
        // No response event and no digit positions on the server show that step one was stopped in
        // the app before any request.
        assertTrue("nothing sent", responses.isEmpty());
        assertNull(server.lastDigitPositions());
        // Step one's fragment is still present, so the screen did not move on.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(LoginStepOneFragment.class.getName()));
    }
}
