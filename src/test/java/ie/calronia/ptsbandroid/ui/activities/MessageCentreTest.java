/*
 * Drives the message centre screens under Robolectric against a local server started before each
 * test and stopped after it. openSettings walks from home through the drawer to the inbox and then
 * to its settings screen, checking the inbox's empty state on the way. Each test then toggles the
 * offers switch and answers the confirmation dialog with OK or Cancel, checking both the switch
 * and the default shared preference it is stored under. Every activity opened through open is
 * recorded so the teardown can close it.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * Home's drawer → message centre (the Swrve SDK serves no campaigns here, so the inbox shows
 * its empty state) → settings, whose confirmed toggles persist.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Controllers of every activity opened by open, in opening order; stopServer closes each of
     * them so no screen outlives its test.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        // Each recorded screen is closed first, and only then is the server stopped.
        for (ActivityController<? extends Activity> c : opened) {
            c.close();
        }
        StandInServer.stop();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        // Guards that the intent really targets cls, so a wrong screen started by the previous
        // step fails here instead of being built as the expected class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so it is visible and can be
        // clicked when returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        Screens.settle();
        return c.get();
    }

    /** Home → drawer → Message centre → its settings item; returns the settings screen. */
    private MessageCentreSettingsActivity openSettings() throws InterruptedException {
        MainActivity home = open(MainActivity.class, Screens.intent(""));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.navigation_drawer)).getMenu()
                .performIdentifierAction(R.id.HamburgerMessage, 0);
        // Idling the main looper lets any work the menu item posted run, so the inbox start has
        // been recorded before getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SwrveInboxActivity inbox = open(SwrveInboxActivity.class, shadowOf(home).getNextStartedActivity());

        // With no campaigns the inbox shows its empty text and keeps the list INVISIBLE rather
        // than GONE, which the next assertion pins.
        assertTrue(inbox.findViewById(R.id.textViewEmpty).isShown());
        assertEquals(View.INVISIBLE, inbox.findViewById(R.id.recyclerViewInbox).getVisibility());

        // clickMenuItem reports whether the selection was handled; false would mean the settings
        // entry is absent or ignored.
        assertTrue(shadowOf(inbox).clickMenuItem(R.id.action_settings));
        Screens.settle();
        return open(MessageCentreSettingsActivity.class, shadowOf(inbox).getNextStartedActivity());
    }

    /**
     * Reads the offers flag from the application's default shared preferences, giving false when
     * the key was never written, so an untouched toggle and a cancelled one both read false.
     */
    private static boolean storedOffers() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("message_pref_offers", false);
    }

    @Test
    public void emptyInboxLeadsToSettingsWhoseConfirmedToggleIsStored() throws Exception {
        MessageCentreSettingsActivity settings = openSettings();
        SwitchCompat offers = settings.findViewById(R.id.switchOffers);
        assertEquals("Product updates and offers", offers.getText().toString());
        // The switch starts off, matching the false default of storedOffers in a fresh test.
        assertFalse(offers.isChecked());

        // The click flips the switch and raises a confirmation dialog, which getLatestDialog picks
        // up as the newest dialog shown.
        offers.performClick();
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();

        assertTrue(offers.isChecked());
        assertTrue(storedOffers());
    }

    /**
     * Same path, but Cancel answers the dialog: the switch is turned back off and nothing is
     * written.
     */
    @Test
    public void cancelledToggleIsUndoneAndNotStored() throws Exception {
        MessageCentreSettingsActivity settings = openSettings();
        SwitchCompat offers = settings.findViewById(R.id.switchOffers);

        offers.performClick();
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();

        // Both checks are needed: the view must be reverted and the preference must never have
        // been set to true.
        assertFalse(offers.isChecked());
        assertFalse(storedOffers());
    }
}
