/*
 * Checks the three-step password change behind a real login driven by logIn, which goes from home
 * through both login steps with the server's card number, password and the digits it expects, then
 * brings home back to the front. Every activity goes through open, which records its controller so
 * teardown can close them in reverse order. follow opens the activity another one started, and
 * step reads the nav host's primary fragment to tell which step shows. One test follows the user's
 * way through the drawer and saves a new password; the other two open the screen directly and show
 * local rules and the server refusing the current password.
 */
package ie.calronia.ptsbandroid.features.passwordchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.bus.EventBus;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.ChangePasswordResponseEvent;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.ChangePasswordActivity;
import ie.calronia.ptsbandroid.features.passwordchange.ui.fragments.ChangePasswordStepOneFragment;
import ie.calronia.ptsbandroid.features.passwordchange.ui.fragments.ChangePasswordStepThreeFragment;
import ie.calronia.ptsbandroid.features.passwordchange.ui.fragments.ChangePasswordStepTwoFragment;
import ie.calronia.ptsbandroid.features.quicklogin.ui.SettingsAndSecurityActivity;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import stubs.server.StandInServer;
import stubs.server.State;

/** Change the password in three steps, from settings and security after logging in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private State server;
    /**
     * Home stays open under the other screens; logIn pauses and resumes it, and openChangePassword
     * builds its intent from it.
     */
    private ActivityController<MainActivity> home;
    /** Every screen a test opened, closed after it so that none stays subscribed to the bus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        // Here the server starts before the session is cleared, the reverse of the other test
        // classes; both end cleared and running.
        server = StandInServer.start().state();
        ApiClient.getSessionManager().clear();
    }

    @After
    public void stopServer() {
        // Reverse order closes the most recently opened screen first, so those on top go before
        // the ones beneath.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** From the launcher: home, "Log in", card number and password, the digits asked; back home. */
    private void logIn() throws InterruptedException {
        home = open(MainActivity.class, Screens.intent(""));
        Screens.settle();
        // The Login button is looked up inside container_body, the part of home's layout the test
        // taps.
        click(home.get().findViewById(R.id.container_body).findViewById(R.id.LoginButton));
        // Home only records the login start; the test opens LoginActivity itself with that intent
        // after stopping home.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        LoginActivity login = open(LoginActivity.class, next).get();
        Screens.settle();
        type(login, R.id.AccountNumberField, server.cardNumber());
        type(login, R.id.PasswordField, server.password());
        click(login.findViewById(R.id.ContinueButton));
        // Waits until the login has moved on to the step that asks for card digits.
        ScaScreens.waitForStepTwo(login);
        String digits = server.expectedDigits();
        // One digit per field, taken in order from the three the server expects.
        type(login, R.id.PANDigitOneField, digits.substring(0, 1));
        type(login, R.id.PANDigitTwoField, digits.substring(1, 2));
        type(login, R.id.PANDigitThreeField, digits.substring(2, 3));
        click(login.findViewById(R.id.LoginButton));
        // A successful login finishes the login activity, and the server must then count the user
        // as logged in.
        Screens.waitFor("the login", login::isFinishing);
        assertTrue(server.isLoggedIn());
        // Home comes back to the front as it would once the login screen closes.
        home.restart().resume();
        Screens.settle();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup runs the activity up to resume before its controller is recorded for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The screen that {@code from} started last, opened with its intent. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        // Screens.nextStarted supplies the intent from started last, so the screen opens as the
        // app started it.
        T shown = open(screen, Screens.nextStarted(from, screen)).get();
        Screens.settle();
        return shown;
    }

    /** The change-password screen opened directly (the job test follows the user's way to it). */
    private ChangePasswordActivity openChangePassword() throws InterruptedException {
        ChangePasswordActivity screen = open(ChangePasswordActivity.class,
                new Intent(home.get(), ChangePasswordActivity.class)).get();
        Screens.settle();
        return screen;
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** A user's tap: refused (exception) when the view is hidden or disabled. */
    private static void click(android.view.View view) throws InterruptedException {
        ShadowView.clickOn(view);
        Screens.settle();
    }

    private static Fragment step(FragmentActivity screen) {
        // The nav host's child manager holds the step fragments; its primary navigation fragment
        // is the step now shown.
        return screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void newPasswordTypedTwiceIsSavedAndDoneGoesHome() throws Exception {
        logIn();
        DrawerLayout drawer = home.get().findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = home.get().findViewById(R.id.navigation_drawer);
        navigation.getMenu().performIdentifierAction(R.id.HamburgerSettingsAndSecurity, 0);
        // The drawer item navigates once the drawer has had time to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingsAndSecurityActivity settings = follow(home.get(), SettingsAndSecurityActivity.class);
        click(settings.findViewById(R.id.cl_change_password));
        ChangePasswordActivity screen = follow(settings, ChangePasswordActivity.class);

        assertTrue(step(screen) instanceof ChangePasswordStepOneFragment);
        // Step one starts with continue disabled until the field holds a password that keeps every
        // rule.
        assertFalse("continue waits for a valid password", screen.findViewById(R.id.rl_continue_button).isEnabled());
        type(screen, R.id.view_new_password, "Lighthouse7");
        click(screen.findViewById(R.id.rl_continue_button));

        assertTrue(step(screen) instanceof ChangePasswordStepTwoFragment);
        // Step two reuses the same field id for typing the password again.
        type(screen, R.id.view_new_password, "Lighthouse7");
        click(screen.findViewById(R.id.rl_continue_button));
        Screens.waitFor("step three", () -> step(screen) instanceof ChangePasswordStepThreeFragment);

        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains(screen.getString(R.string.change_password_step_3_message))
                && shown.contains("Done\n"));
        // The server now holds the new password.
        assertEquals("Lighthouse7", server.password());
        // After the change the app's session id still matches the server's current session.
        assertEquals(server.currentSessionId(), ApiClient.getSessionManager().getSessionId());

        click(screen.findViewById(R.id.change_password_done_button));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Done starts home again, checked by its class name.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordsBreakingARuleOrNotMatchingAreRejectedWithoutARequest() throws Exception {
        logIn();
        // Collects any change-password answer or API error posted on the bus, so a request that
        // slipped out would show up here.
        List<Object> answers = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onChanged(ChangePasswordResponseEvent event) {
                answers.add(event);
            }

            @Subscribe
            public void onError(ApiErrorResponseReceivedEvent event) {
                answers.add(event);
            }
        };
        // Registered before the screen opens, so events caused by any of its requests are caught.
        EventBus.getBus().register(listener);
        try {
            ChangePasswordActivity screen = openChangePassword();
            android.view.View next = screen.findViewById(R.id.rl_continue_button);
            // Too short, no upper case, no lower case, no number, a character three times in a row.
            for (String bad : new String[] {"Light7", "lighthouse7", "LIGHTHOUSE7", "Lighthouse", "Lighttthouse7"}) {
                type(screen, R.id.view_new_password, bad);
                assertFalse(bad, next.isEnabled());
            }
            // The last bad password had a character three times in a row, so the invalid icon for
            // that rule shows.
            assertTrue(screen.findViewById(R.id.iv_password_identical_character_invalid).isShown());
            type(screen, R.id.view_new_password, "Lighthouse7");
            assertTrue(screen.findViewById(R.id.iv_password_identical_character_valid).isShown());
            // Only the valid password reaches step two, where the re-entry is checked.
            click(next);

            // Differs from the step-one password by its last character only, so only the matching
            // rule fails.
            type(screen, R.id.view_new_password, "Lighthouse8");
            assertTrue(screen.findViewById(R.id.iv_password_reenter_invalid).isShown());
            assertFalse(screen.findViewById(R.id.rl_continue_button).isEnabled());
            assertTrue(step(screen) instanceof ChangePasswordStepTwoFragment);
        } finally {
            // Unregistered in finally so the listener cannot outlive the test if an assertion
            // fails.
            EventBus.getBus().unregister(listener);
        }
        assertTrue("nothing sent", answers.isEmpty());
        // Still the password the server started with, so nothing was changed.
        assertEquals("Harbour42", server.password());
    }

    @Test
    public void theCurrentPasswordAgainIsRefusedByTheServer() throws Exception {
        logIn();
        ChangePasswordActivity screen = openChangePassword();

        // The current password keeps every local rule, so both steps pass on the device and only
        // the server can refuse it.
        type(screen, R.id.view_new_password, server.password());
        click(screen.findViewById(R.id.rl_continue_button));
        type(screen, R.id.view_new_password, server.password());
        click(screen.findViewById(R.id.rl_continue_button));
        Screens.waitForText(screen, "must be different from your current password");
        // After the refusal the screen stays on step two and the server's password is unchanged.
        assertTrue(step(screen) instanceof ChangePasswordStepTwoFragment);
        assertEquals("Harbour42", server.password());
    }
}
