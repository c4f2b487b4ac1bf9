/*
 * Robolectric tests of the checks A2AAuthActivity makes before starting an App2App authorisation,
 * and of the timeout of an idle one, against the test server. Each test opens the activity with
 * some variant of the authorise link. It then checks the screen shown, the intent started next
 * and, through WorkManager's unique work named after App2AppAuthExpiryWorker, whether an expiry
 * was scheduled. Device registration is left to each test, so the first can open the link
 * unregistered. start runs WorkManager as the main process; without that its scheduler runs no
 * work, and the five-minute wait would trigger nothing.
 */
package ie.calronia.ptsbandroid.features.app2app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.work.WorkManager;

import app.api.services.ApiClient;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2ALoaderFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AStatusFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AWelcomeFragment;
import ie.calronia.ptsbandroid.features.app2app.worker.App2AppAuthExpiryWorker;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The gates before the App2App flow (the link's parameters, a registered device, a screen
 * lock) and the expiry of an idle authorisation. WorkManager times its work with
 * System.currentTimeMillis; with its package instrumented that reads Robolectric's clock, so the
 * expiry work runs when the test lets five minutes pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")
public class A2AGatesTest {

    private State server;
    /**
     * Kept in a field so stop closes it even when a test fails midway.
     */
    private ActivityController<A2AAuthActivity> screen;

    @Before
    public void start() {
        // Cleared before and after each test so no earlier session affects a gate.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        // Sets the application's process name to its package name first, so WorkManager's
        // in-process scheduler runs the expiry work.
        A2AScreens.startWorkManagerInMainProcess();
    }

    @After
    public void stop() {
        if (screen != null) {
            screen.close();
        }
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    private A2AAuthActivity open(Intent link) throws InterruptedException {
        screen = A2AScreens.open(link);
        return screen.get();
    }

    /**
     * True when any work is recorded under the expiry worker's unique name; get blocks on
     * WorkManager's future.
     */
    private boolean expiryWorkEnqueued() throws Exception {
        return !WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(App2AppAuthExpiryWorker.class.getSimpleName()).get().isEmpty();
    }

    @Test
    public void anUnregisteredDeviceHandsTheLinkToTheBrowser() throws Exception {
        // A browser is registered for view intents of the bank's site, giving the activity a
        // component to hand the link to. The assertions then check that the link reaches that
        // browser unchanged and the consent is left awaiting authorisation.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/")), browser);
        Intent link = A2AScreens.link("aisp:aisp-7001", "st-11");

        A2AAuthActivity activity = open(link);

        A2AScreens.waitForShown(activity, A2AStatusFragment.class);
        assertTrue(Screens.text(activity).contains("You can continue in the other app."));
        Intent sent = A2AScreens.redirect(activity);
        assertEquals("org.example.browser.Browser", sent.getComponent().getClassName());
        assertEquals(link.getData(), sent.getData());
        assertTrue(activity.isFinishing());
        assertEquals("AwaitingAuthorisation", server.app2appConsentStatus("aisp-7001"));
    }

    @Test
    public void withoutAScreenLockTheAccessIsDeniedBackToTheThirdParty() throws Exception {
        // The device is registered but reports neither a secure keyguard nor biometric
        // authentication.
        A2AScreens.registerDevice(server);
        A2AScreens.screenLock(false);

        A2AAuthActivity activity = open(A2AScreens.link("aisp:aisp-7001", "st-12"));

        String shown = Screens.waitForText(activity, "Set up a screen lock");
        assertTrue(shown, shown.contains("A screen lock must be set on this device before you can authorise access."));
        // This redirect carries error, so assertRedirectedBack checks the values but not their
        // order. The denial also happens before any expiry work is scheduled.
        A2AScreens.assertRedirectedBack(activity, "error", "access_denied", "state", "st-12", "x-ca-err", "3002128",
                "error_description", "Could not complete authentication");
        assertFalse(expiryWorkEnqueued());

        // The fragment-mode run of the same link shows the order: error, error_description with
        // spaces as %20, x-ca-err, then state.
        screen.close();
        activity = open(Screens.intent(A2AScreens.link("aisp:aisp-7001", "st-12").getDataString()
                + "&response_mode=fragment"));
        Screens.waitForText(activity, "Set up a screen lock");
        assertEquals("error=access_denied&error_description=Could%20not%20complete%20authentication&x-ca-err=3002128&state=st-12",
                A2AScreens.redirect(activity).getData().getEncodedFragment());
    }

    @Test
    public void anIdleAuthorisationExpiresAndTheTimeoutIsDeniedBack() throws Exception {
        A2AScreens.registerDevice(server);
        A2AAuthActivity activity = open(A2AScreens.link("aisp:aisp-7001", "st-13"));
        A2AScreens.waitForShown(activity, A2AWelcomeFragment.class);

        // Five minutes pass on the main looper's clock with the welcome screen idle. WorkManager,
        // instrumented through @Config, reads that same clock, so the expiry work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Screens.waitForText(activity, "You were logged out because you were inactive for a while.");
        // button1, the positive button, sends the timeout error back and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Screens.settle();
        A2AScreens.assertRedirectedBack(activity, "error", "access_denied", "state", "st-13", "x-ca-err", "3002124",
                "error_description", "The request timed out and could not be completed.");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkNotAskingForACodeStartsNoFlowAndBackDeniesIt() throws Exception {
        A2AScreens.registerDevice(server);
        // Only response_type changes, from code to token.
        Intent link = Screens.intent(A2AScreens.link("aisp:aisp-7001", "st-14").getDataString()
                .replace("response_type=code", "response_type=token"));

        A2AAuthActivity activity = open(link);

        // Such a link leaves the loader showing, starts no activity and schedules no expiry.
        assertTrue(A2AScreens.shown(activity) instanceof A2ALoaderFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(expiryWorkEnqueued());
        // Back is then the only way out, and it denies the request as cancelled.
        activity.getOnBackPressedDispatcher().onBackPressed();
        A2AScreens.assertRedirectedBack(activity, "error", "access_denied", "state", "st-14",
                "error_description", "The request was cancelled.");
    }

    @Test
    public void whileTheServiceIsDownTheDialogLeadsBackWithAServerError() throws Exception {
        A2AScreens.registerDevice(server);
        // With the API unavailable, the activity shows the outage dialog; dismissing it with
        // button2 sends server_error back with the state.
        server.setApiAvailable(false);

        A2AAuthActivity activity = open(A2AScreens.link("aisp:aisp-7001", "st-15"));

        Screens.waitForText(activity, "Business Banking is unavailable at the moment");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Screens.settle();
        A2AScreens.assertRedirectedBack(activity, "error", "server_error", "state", "st-15",
                "error_description", "Could not complete authentication");
    }
}
