package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.services.LogoutJobService;
import ie.calronia.ptsbandroid.services.SessionManager;
import ie.calronia.ptsbandroid.ui.dialogs.InactivityLogoutDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubs.server.StandInServer;
import stubs.server.State;

/** Log out from the drawer, after inactivity and in the background. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private State server;
    /**
     * Set by logIn; stays null in a test that fails before that, which is why the after method
     * checks it.
     */
    private ActivityController<MainActivity> home;
    /**
     * Built from the intent home starts after login, so the end checks can ask whether the service
     * stopped itself.
     */
    private ServiceController<SessionManager> session;

    @Before
    public void startServer() {
        server = StandInServer.start().state();
        // Starts each test logged out, whatever an earlier test left in the session manager.
        ApiClient.getSessionManager().clear();
    }

    @After
    public void stopServer() {
        // Activities and the service leave the app's bus, which outlives the test.
        if (home != null) {
            home.pause().stop().destroy();
        }
        if (session != null) {
            session.destroy();
        }
        StandInServer.stop();
        // Cleared again so a session from this test does not reach the next one.
        ApiClient.getSessionManager().clear();
    }

    /**
     * Logs in from the home screen's "Log in" through both login steps; back on the home screen,
     * the session timers (SessionManager) are started with the intent the screen sent.
     */
    private MainActivity logIn() throws InterruptedException {
        home = Robolectric.buildActivity(MainActivity.class, Screens.intent("")).setup();
        Screens.settle();
        home.get().findViewById(R.id.container_body).findViewById(R.id.LoginButton).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped as it is while the login screen covers it, and is restarted
        // once login is done.
        home.pause().stop();
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup();
        LoginActivity login = loginScreen.get();
        Screens.settle();
        type(login, R.id.AccountNumberField, server.cardNumber());
        type(login, R.id.PasswordField, server.password());
        click(login, R.id.ContinueButton);
        // The second step asks for three single digits, so expectedDigits needs at least three
        // characters or substring throws.
        ScaScreens.waitForStepTwo(login);
        String digits = server.expectedDigits();
        type(login, R.id.PANDigitOneField, digits.substring(0, 1));
        type(login, R.id.PANDigitTwoField, digits.substring(1, 2));
        type(login, R.id.PANDigitThreeField, digits.substring(2, 3));
        click(login, R.id.LoginButton);
        // The login screen finishing itself is the sign that both steps succeeded.
        Screens.waitFor("the login", login::isFinishing);
        assertTrue(ApiClient.isLoggedIn());
        loginScreen.pause().stop().destroy();

        // Home comes back to the front as it does after the login screen closes, and the services
        // started from then on are searched below.
        home.restart().resume();
        Screens.settle();
        Intent started;
        // Started services are queued, so the loop takes them off in order and skips others until
        // it reaches SessionManager. If the queue runs out first, the null fails the assert
        // instead of causing a NullPointerException.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("session timers started", started);
        } while (!SessionManager.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric only records started services, so the service is built from that same intent
        // and given a start command (flags 0, start id 1) to run its timers.
        session = Robolectric.buildService(SessionManager.class, started).create().startCommand(0, 1);
        return home.get();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void click(Activity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        Screens.settle();
    }

    /** Lets the given time pass on the main looper's clock, then lets the screens run. */
    private static void pass(Duration time) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Screens.settle();
    }

    private static JobScheduler jobs() {
        return RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
    }

    private void assertLoggedOutEverywhere(MainActivity activity) throws InterruptedException {
        // The count must be exactly one, and the remaining checks run only after that request has
        // reached the server.
        Screens.waitFor("the logout", () -> server.logoutCount() == 1);
        assertFalse(ApiClient.isLoggedIn());
        assertEquals(0, server.openSessions());
        assertTrue("home shows Log in",
                activity.findViewById(R.id.container_body).findViewById(R.id.LoginButton).isShown());
        // isStoppedBySelf is true only if the service called stopSelf, so the service's
        // destruction in the after method, which comes later anyway, would not pass this.
        assertTrue("session timers stopped", shadowOf(session.get()).isStoppedBySelf());
        // Job 1002 is the pending job whose service is LogoutJobService, as
        // inTheBackgroundTheTimeoutJobLogsOut checks.
        assertNull("background logout cancelled", jobs().getPendingJob(1002));
    }

    @Test
    public void drawerLogOutEndsTheSessionAndHomeShowsTheLoggedOutState() throws Exception {
        MainActivity activity = logIn();
        assertEquals(1, server.openSessions());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so no animation time has to pass before the menu item is used.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = activity.findViewById(R.id.navigation_drawer);
        // While logged in, the HamburgerLogIn item carries the log out title, so the same item
        // serves both states.
        assertEquals(activity.getString(R.string.drawer_logout),
                navigation.getMenu().findItem(R.id.HamburgerLogIn).getTitle().toString());

        navigation.getMenu().performIdentifierAction(R.id.HamburgerLogIn, 0);
        // The drawer's delay, then the logout request leaves before the session is cleared 50 ms later.
        pass(Duration.ofMillis(250));
        pass(Duration.ofMillis(100));

        assertLoggedOutEverywhere(activity);
    }

    @Test
    public void keepAliveIsSentWhileTheUserIsActive() throws Exception {
        logIn();
        // After 100 s logged in no keep-alive has gone out, and by 110 s one has, so it falls due
        // in between.
        pass(Duration.ofSeconds(100));
        assertEquals(0, server.keepAliveCount());

        pass(Duration.ofSeconds(10));

        Screens.waitFor("the keep-alive", () -> server.keepAliveCount() == 1);
        assertTrue(server.isLoggedIn());
    }

    @Test
    public void inactivityShowsTheAlertAndUnansweredItLogsOut() throws Exception {
        MainActivity activity = logIn();
        // Worked timing: the interaction at 200 s restarts the count, so 200 s later there is
        // still no alert. Forty seconds more makes 240 s since the interaction, the same 240000 ms
        // latency the background job is given.
        pass(Duration.ofSeconds(200));
        activity.onUserInteraction();
        pass(Duration.ofSeconds(200));
        assertNull("an interaction postpones the alert",
                activity.getSupportFragmentManager().findFragmentByTag("inactivity_alert"));

        pass(Duration.ofSeconds(40));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("inactivity_alert")
                instanceof InactivityLogoutDialog);
        // The title is looked for in the screen's text, so the check covers what is shown and not
        // only the fragment tag.
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains(activity.getString(R.string.inactivity_alert_title)));
        // The user is still logged in while the alert is up; logout follows only if it goes
        // unanswered.
        assertTrue(ApiClient.isLoggedIn());

        // The alert's 20 seconds, then the logout request leaves before the session is cleared 50 ms later.
        pass(Duration.ofSeconds(20));
        pass(Duration.ofSeconds(1));

        assertLoggedOutEverywhere(activity);
    }

    @Test
    public void inTheBackgroundTheTimeoutJobLogsOut() throws Exception {
        logIn();
        // Login schedules this job with a minimum latency of 240000 ms, which is 4 minutes.
        JobInfo job = jobs().getPendingJob(1002);
        assertEquals(LogoutJobService.class.getName(), job.getService().getClassName());
        assertEquals(240000L, job.getMinLatencyMillis());
        // Home is stopped so the app is in the background when the job runs.
        home.pause().stop();

        // The system runs the job once its latency has passed.
        Robolectric.buildService(LogoutJobService.class).create().get().onStartJob(null);
        // The logout request leaves before the session is cleared 50 ms later.
        Screens.settle();
        pass(Duration.ofMillis(100));

        // With home not in front, the job leaves the app marked as needing logout, and home shows
        // the logged-out state once it is restarted.
        assertTrue(PtsbApplication.getInstance().needsLogout());
        home.restart().resume();
        Screens.settle();
        assertLoggedOutEverywhere(home.get());
    }
}
