package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.views.TextViewFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The home screen opens from the launcher after the pre-launch check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept whole, not just its state, so a test can change the seed before launch.
     */
    private StandInServer server;

    /**
     * Set by launch and closed in the after method, so the screen's lifecycle ends before the next
     * test.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        // The screen leaves the app's bus, which outlives the test.
        controller.close();
        StandInServer.stop();
    }

    private MainActivity launch() throws InterruptedException {
        Intent intent = Screens.intent("");
        // Screens.intent("") must resolve to MainActivity, which also checks the entry point the
        // other tests start from.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // The check runs as a request, so without this wait the stored answer and any dialog might
        // not exist yet.
        Screens.waitFor("the pre-launch check", () -> !activity.isPrelaunchCheckerRequestInProgress());
        return activity;
    }

    @Test
    public void launcherOpensHomeScreenWithShortcutsLoginAndDrawer() throws Exception {
        MainActivity activity = launch();

        assertTrue(activity.getApplication() instanceof PtsbApplication);
        assertNotNull("pre-launch answer stored", PtsbApplication.getInstance().getPreLaunchCheckerInfo());
        // With the API available, no dialog is added under the base activity's alert tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PtsbBaseActivity.TAG_ALERT_DIALOG));

        TextViewFlowLayout shortcuts = activity.findViewById(R.id.welcome_menu_flow_layout);
        assertTrue(shortcuts.isShown());
        assertTrue("shortcut grid filled", shortcuts.getChildCount() > 0);
        View login = activity.findViewById(R.id.container_body).findViewById(R.id.LoginButton);
        assertTrue(login.isShown());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation and then settled, so isDrawerOpen reports the end state.
        drawer.openDrawer(GravityCompat.START, false);
        Screens.settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = activity.findViewById(R.id.navigation_drawer);
        MenuItem first = navigation.getMenu().getItem(0);
        assertTrue(first.isVisible());
    }

    @Test
    public void preLaunchAnswerApiUnavailableShowsTheUnavailableDialog() throws Exception {
        // Changed before launch because the pre-launch request is sent while the screen starts.
        server.state().setApiAvailable(false);

        MainActivity activity = launch();

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(PtsbBaseActivity.TAG_ALERT_DIALOG);
        assertTrue(dialog instanceof DiallerDialog);
        String shown = Screens.text(activity);
        // The expected message is taken from the stored pre-launch answer rather than a fixed
        // string, so the check follows the server's seed.
        String message = PtsbApplication.getInstance().getPreLaunchCheckerInfo()
                .getPreLaunchCheckerInfoDto().getApiUnavailableMessage();
        assertTrue(shown, shown.contains(message));
        assertTrue(PtsbApplication.getInstance().isPreLaunchAlertShown());
    }
}
