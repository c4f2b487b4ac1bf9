package ie.calronia.ptsbandroid.ui.activities.sca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.services.NotificationMessagingService;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;

import java.nio.charset.StandardCharsets;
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

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * A push message asks the customer to approve an SCA request; its notification opens the
 * consent screens, which check the payload's signature against the keys the server publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaFromPushTest {

    private State server;
    /**
     * Each controller that open or a test builds is added here, so stopServer can close it even
     * when an assertion fails partway through.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() {
        server = StandInServer.start().state();
        // The session manager is reached statically and shared across tests, so it is cleared on
        // both sides of every test.
        ApiClient.getSessionManager().clear();
    }

    @After
    public void stopServer() {
        // The screens leave the app's bus, which outlives the test.
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /**
     * A null intent fails here with "no screen started" rather than with a NullPointerException at
     * getComponent. A wrong class fails on the name comparison before any activity is built;
     * setup() then takes the screen through create, start and resume.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        Screens.settle();
        return screen.get();
    }

    /** Follows the screen the given one started last. */
    private <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // The intent comes from Screens.nextStarted, which is given the expected type; open checks
        // its target class once more before building the screen.
        return open(type, Screens.nextStarted(from, type));
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    /**
     * Only the first three characters are used, and a shorter string throws in substring; for
     * example, "384" puts 3, 8 and 4 into fields one, two and three.
     */
    private static void enterDigits(Activity activity, String digits) {
        ((EditText) activity.findViewById(R.id.PANDigitOneField)).setText(digits.substring(0, 1));
        ((EditText) activity.findViewById(R.id.PANDigitTwoField)).setText(digits.substring(1, 2));
        ((EditText) activity.findViewById(R.id.PANDigitThreeField)).setText(digits.substring(2, 3));
    }

    /** Confirms the PAN digits; the screen sends them 200 ms after the tap. */
    private static void confirm(Activity panEntry) throws InterruptedException {
        click(panEntry, R.id.sca_pan_entry_confirm_button);
        // The 250 ms advance of the main looper's clock goes past the screen's 200 ms delay, so
        // the digits are actually sent before the test checks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Screens.settle();
    }

    /** Delivers a push message the way Firebase hands it to the app's messaging service. */
    private static Notification deliverPush(String signedPayload) {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving Firebase's MESSAGING_EVENT action within this package checks that the manifest
        // routes pushes to NotificationMessagingService; if no service matches, receiver is null
        // and the next line throws.
        ResolveInfo receiver = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(NotificationMessagingService.class.getName(), receiver.serviceInfo.name);

        // The gcm.n keys give the message a notification part, as a Firebase notification message
        // has; aDataOnlyPushStillShowsTheRequest sends the payload without them.
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Approve a request");
        message.putString("gcm.n.body", "Tap to approve a payment");
        message.putString("signedPayload", signedPayload);
        // The service is created by Robolectric and called on the test's thread, so the
        // notification is posted by the time the call returns.
        Robolectric.buildService(NotificationMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Only the notification with id 0 is read, so every push is expected under that id;
        // aSecondPushBeforeTheTapOpensTheSecondRequest relies on a later push replacing it.
        return shadowOf(notifications).getNotification(0);
    }

    @Test
    public void pushNotificationOpensTheRequestAndTheRightPanDigitsApproveIt() throws Exception {
        String payload = server.createScaRequest();

        Notification notification = deliverPush(payload);
        assertEquals("Approve a request", shadowOf(notification).getContentTitle().toString());
        // The PendingIntent's saved intent is what a tap would start, so it is opened directly as
        // the loading screen's intent.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // The payload has to reach the tapped intent unchanged, because the loading screen checks
        // its signature.
        assertEquals(payload, tapped.getStringExtra("signedPayload"));

        Activity loading = open(ScaConsentInfoLoadingActivity.class, tapped);
        Activity authenticate = next(loading, ScaAuthenticateActivity.class);
        String shown = Screens.text(authenticate);
        assertTrue(shown, shown.contains("Approve a payment of €250.00 to Timber Supplies Ltd"));
        assertTrue(shown, shown.contains(authenticate.getString(R.string.psd2_sca_authenticate_payment_header))
                && shown.contains("Continue\n"));

        click(authenticate, R.id.ContinueButton);
        Activity panEntry = next(authenticate, ScaPanEntryActivity.class);
        // The positions are read after the PAN screen opens, because the server picks them when
        // the app asks for the consent info; the shown prompt is then checked against the first
        // position.
        int[] asked = server.lastScaDigitPositions();
        shown = Screens.text(panEntry);
        assertTrue(shown, shown.contains(panEntry.getString(R.string.login_step_two_digit, asked[0]))
                && shown.contains("Confirm\n"));
        // expectedScaDigits gives the card digits at the positions the server asked for, so this
        // is the correct answer.
        enterDigits(panEntry, server.expectedScaDigits());
        confirm(panEntry);

        Activity complete = next(panEntry, ScaAuthenticationCompleteActivity.class);
        shown = Screens.text(complete);
        assertTrue(shown, shown.contains(complete.getString(R.string.psd2_sca_success_title))
                && shown.contains("Done\n"));
        // APPROVED is read from the server, so the request has to be recorded there, not just
        // shown as complete on the screen.
        assertEquals("APPROVED", server.lastScaStatus());
    }

    @Test
    public void aPayloadNotSignedWithThePublishedKeyOpensTheErrorScreenAndIsNotSent() throws Exception {
        String payload = server.createScaRequest();
        // split takes a regular expression, so the dot is escaped; element 1 is the middle of the
        // dot-separated payload, decoded from URL-safe Base64 into its claims.
        String claims = new String(Base64.decode(payload.split("\\.")[1], Base64.URL_SAFE),
                StandardCharsets.UTF_8);
        // The forged payload carries the same claims, so only its signature, made with a key the
        // server does not publish, differs from the genuine one.
        String forged = server.signWithUnknownKey(claims);

        Intent home = Screens.intent("").putExtra("signedPayload", forged);
        // This time the payload arrives through the home screen's intent rather than a
        // notification, so MainActivity must pass it on to the loading screen.
        MainActivity main = open(MainActivity.class, home);
        Activity loading = next(main, ScaConsentInfoLoadingActivity.class);
        Activity error = next(loading, ScaAuthenticationErrorActivity.class);

        String shown = Screens.text(error);
        assertTrue(shown, shown.contains(error.getString(R.string.psd2_error_alert_mag_request_error_message))
                && shown.contains("Try again\nCancel\n"));
        // A null position list shows that the app never asked the server for consent info, so the
        // forged payload was stopped before any request was sent.
        assertNull("consent info not asked", server.lastScaDigitPositions());
        assertEquals("PENDING", server.lastScaStatus());
    }

    @Test
    public void panDigitsAreCheckedOnTheScreenThenByTheServer() throws Exception {
        Intent tapped = shadowOf(deliverPush(server.createScaRequest()).contentIntent).getSavedIntent();
        Activity loading = open(ScaConsentInfoLoadingActivity.class, tapped);
        Activity authenticate = next(loading, ScaAuthenticateActivity.class);
        click(authenticate, R.id.ContinueButton);
        Activity panEntry = next(authenticate, ScaPanEntryActivity.class);

        // A field left empty is refused on the screen.
        String right = server.expectedScaDigits();
        // All three digits are typed and the second is then cleared, so only the empty field can
        // explain the refusal.
        enterDigits(panEntry, right);
        ((EditText) panEntry.findViewById(R.id.PANDigitTwoField)).setText("");
        confirm(panEntry);
        assertEquals(View.VISIBLE, panEntry.findViewById(R.id.PANDigitTwoError).getVisibility());
        // No started activity shows that the empty field stopped the send on the screen itself,
        // before any answer from the server.
        assertNull(shadowOf(panEntry).getNextStartedActivity());

        // Wrong digits are refused by the server.
        String wrong = right.substring(0, 2) + (char) ('0' + (right.charAt(2) - '0' + 1) % 10);
        enterDigits(panEntry, wrong);
        confirm(panEntry);
        Activity failed = next(panEntry, ScaPanAuthenticationFailedActivity.class);
        String shown = Screens.text(failed);
        assertTrue(shown, shown.contains("The PAN digits you entered are not correct.") && shown.contains("Done\n"));
        // A refusal leaves the request PENDING on the server, not rejected.
        assertEquals("PENDING", server.lastScaStatus());
    }

    @Test
    public void tryAgainOnAnAnsweredRequestShowsTheErrorScreenOnce() throws Exception {
        Intent tapped = shadowOf(deliverPush(server.createScaRequest()).contentIntent).getSavedIntent();
        Activity loading = open(ScaConsentInfoLoadingActivity.class, tapped);
        Activity authenticate = next(loading, ScaAuthenticateActivity.class);
        click(authenticate, R.id.ContinueButton);
        Activity panEntry = next(authenticate, ScaPanEntryActivity.class);
        enterDigits(panEntry, server.expectedScaDigits());
        confirm(panEntry);
        // The request is approved first, so a second tap on the same notification finds it already
        // answered.
        next(panEntry, ScaAuthenticationCompleteActivity.class);

        // The notification tapped again: the request is answered, so the error screen opens.
        ActivityController<ScaConsentInfoLoadingActivity> again =
                Robolectric.buildActivity(ScaConsentInfoLoadingActivity.class, tapped).setup();
        // This controller is built directly so the test can drive its lifecycle step by step, and
        // it is added to screens so that @After closes it.
        screens.add(again);
        Intent shown = Screens.nextStarted(again.get(), ScaAuthenticationErrorActivity.class);
        // Pausing and stopping the loading screen, as Android does when the error screen covers
        // it, lets the later restart and resume run as a real return.
        again.pause().stop();
        Activity error = open(ScaAuthenticationErrorActivity.class, shown);
        click(error, R.id.TryAgainButton);
        // Try again finishes the error screen, and its result code and intent are then read from
        // its shadow.
        assertTrue(error.isFinishing());

        // Back on the loading screen, the request is asked once more, and refused once.
        again.restart();
        // The error screen's result goes back under the same intent it was started with, so the
        // loading screen treats it as that screen's answer.
        shadowOf(again.get()).receiveResult(shown, shadowOf(error).getResultCode(), shadowOf(error).getResultIntent());
        again.resume();
        // The retry asks again and the server refuses again; this call takes that one error
        // screen's intent.
        Screens.nextStarted(again.get(), ScaAuthenticationErrorActivity.class);
        Screens.settle();
        // Nothing further queued after the first error screen shows that a single retry opens the
        // error screen once, not twice.
        assertNull("a second error screen", shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void aSecondPushBeforeTheTapOpensTheSecondRequest() throws Exception {
        deliverPush(server.createScaRequest());
        String second = server.createScaRequest();
        Notification notification = deliverPush(second);
        // The notification read under id 0 holds the second payload, so the first request's
        // notification was replaced rather than kept.
        assertEquals(second, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("signedPayload"));
    }

    @Test
    public void aDataOnlyPushStillShowsTheRequest() throws Exception {
        String payload = server.createScaRequest();
        Bundle message = new Bundle();
        message.putString("signedPayload", payload);
        Robolectric.buildService(NotificationMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));

        Notification notification = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getNotification(0);
        // Even with no notification part, the service posts a notification whose tap carries the
        // payload.
        assertEquals(payload, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("signedPayload"));
    }
}
