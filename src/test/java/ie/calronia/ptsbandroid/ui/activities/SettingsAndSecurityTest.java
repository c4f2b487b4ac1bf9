/*
 * Robolectric tests that log in against a stub server, reach the settings and security screen
 * through home's navigation drawer, and check what it shows and where its buttons lead. Each test
 * starts from a cleared session and a fresh server state, and registers the device with that
 * state's card number and password before any login. A test may change the state, such as removing
 * the mobile number, before it calls openSettings. openSettings captures the intent that the
 * drawer starts and reopens it through the screens helper, so the settings activity runs with that
 * intent.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens.registerDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.ChangePasswordActivity;
import ie.calronia.ptsbandroid.features.quicklogin.ui.SettingsAndSecurityActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/** Settings and security shows the card and mobile number on file and offers their changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSecurityTest {

    /**
     * Server state for the current test, read for the seeded card number and password and changed
     * before the screen loads.
     */
    private State server;
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() throws Exception {
        // Clearing the session before the server starts stops a login left by an earlier test from
        // carrying into this one.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        // The screen shows the card number that device registration keeps on the device.
        registerDevice(server.cardNumber(), server.password());
    }

    @After
    public void stopServer() {
        // Screens are closed before the server stops, and the session is cleared again so the next
        // test begins from the same empty session.
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Logs in from home, then drawer → Settings and security. */
    private SettingsAndSecurityActivity openSettings() throws InterruptedException {
        screens.logIn(server);
        // After login, home is restarted, resumed and settled so its drawer and menu are live
        // before they are used.
        screens.home.restart().resume();
        Screens.settle();
        MainActivity home = screens.home.get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.navigation_drawer)).getMenu()
                .performIdentifierAction(R.id.HamburgerSettingsAndSecurity, 0);
        // The drawer item navigates once the drawer has had time to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric records started intents without launching them; the intent is checked to
        // target the settings activity and then passed to screens.open, so the new activity
        // receives exactly what home sent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsAndSecurityActivity.class.getName(), next.getComponent().getClassName());
        // Home is paused and stopped before the settings screen opens, in the lifecycle order of
        // one activity covering another.
        screens.home.pause().stop();
        return screens.open(SettingsAndSecurityActivity.class, next).get();
    }

    @Test
    public void showsTheCardAndMobileOnFileAndLeadsToTheirChanges() throws Exception {
        SettingsAndSecurityActivity settings = openSettings();
        String shown = Screens.waitForText(settings, server.cardNumber(), "XXXXXXXXX4567");

        // Change password opens the change-password screen.
        settings.findViewById(R.id.cl_change_password).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later dialler
        // check does not see this launch.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        // Change mobile number offers a call to the bank; Call opens the dialler with its number.
        settings.findViewById(R.id.tv_change_mobile_number).performClick();
        Screens.settle();
        shown = Screens.text(settings);
        // Finding the dialog's title string in the screen text confirms the call dialog is open
        // before its positive button is pressed.
        assertTrue(shown, shown.contains(settings.getString(R.string.settings_and_security_dialog_call_to_change_title)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Spaces are stripped from the tel: URI, so the check does not depend on how the number is
        // grouped for display.
        assertEquals("tel:1800241224", dial.getData().toString().replace(" ", ""));
    }

    @Test
    public void noMobileNumberOnFileIsSaidAndCannotBeChangedHere() throws Exception {
        // The number is removed on the server before the screen opens, so the screen's first load
        // finds none.
        server.setMobileNumber(null);
        SettingsAndSecurityActivity settings = openSettings();

        String shown = Screens.waitForText(settings,
                settings.getString(R.string.settings_and_security_mobile_number_unable_to_retrieve));
        // The masked prefix must be absent, so no masked number is shown alongside the message.
        assertFalse(shown, shown.contains("XXXXXXXXX"));
        // isShown is false when the view or any ancestor is hidden, so this also fails if the
        // change row stays visible.
        assertFalse(settings.findViewById(R.id.tv_change_mobile_number).isShown());
    }
}
