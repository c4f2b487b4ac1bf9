package ie.calronia.ptsbandroid.features.app2app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AStatusFragment;
import ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import stubs.server.State;

/**
 * Starts the App2App authorisation the way a third party's app does (the authorise link of
 * A2AAuthActivity's intent filter) and acts on its screens.
 */
public final class A2AScreens {

    /** The third party of the seed data and its registered redirect. */
    public static final String CLIENT_ID = "budgetly-4f1c";
    public static final String REDIRECT_URI = "https://budgetly.example/callback";

    private static final int[] DIGIT_FIELDS = {R.id.pet_pan_digit_one, R.id.pet_pan_digit_two,
            R.id.pet_pan_digit_three, R.id.pet_pan_digit_four, R.id.pet_pan_digit_five, R.id.pet_pan_digit_six};

    private A2AScreens() {
    }

    /** Starts WorkManager as Android does through the manifest's InitializationProvider. */
    public static void startWorkManager() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /** The view intent of the authorise link asking the consent(s) in scope (e.g. "aisp:aisp-7001"). */
    public static Intent link(String scope, String state) {
        return Screens.intent(Uri.parse("https://www.bank.example/app2app/authorize").buildUpon()
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("state", state)
                .appendQueryParameter("response_type", "code")
                .build().toString());
    }

    /** Opens A2AAuthActivity with the intent and waits for its pre-launch checks. */
    public static ActivityController<A2AAuthActivity> open(Intent link) throws InterruptedException {
        ActivityController<A2AAuthActivity> controller = Robolectric.buildActivity(A2AAuthActivity.class, link).setup();
        Screens.settle();
        return controller;
    }

    /** Sets or removes the device's screen lock (PIN, pattern or password). */
    public static void screenLock(boolean set) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(set);
        ShadowBiometricManager biometrics = Shadow.extract(context.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(set);
    }

    /** Registers this device for the server's customer. */
    public static void registerDevice(State server) throws InterruptedException {
        QuickLoginScreens.registerDevice(server.cardNumber(), server.password());
    }

    /** The fragment the nav host shows. */
    public static Fragment shown(A2AAuthActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body_nav)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the nav host shows a fragment of that class. */
    public static void waitForShown(A2AAuthActivity activity, Class<? extends Fragment> screen)
            throws InterruptedException {
        Screens.waitFor(screen.getSimpleName(), () -> screen.isInstance(shown(activity)));
    }

    /** Taps the view with the id (a disabled view takes no tap) and lets the screen settle. */
    public static void click(A2AAuthActivity activity, int id) throws InterruptedException {
        if (activity.findViewById(id).isEnabled()) {
            activity.findViewById(id).performClick();
        }
        Screens.settle();
    }

    /** Types the digits into the PAN fields at the positions the server asked, then taps continue. */
    public static void logIn(A2AAuthActivity activity, int[] positions, String digits) throws InterruptedException {
        for (int i = 0; i < positions.length; i++) {
            EditText field = activity.findViewById(DIGIT_FIELDS[positions[i] - 1]);
            field.requestFocus();
            field.setText(i < digits.length() ? digits.substring(i, i + 1) : "");
        }
        click(activity, R.id.rl_login_button);
    }

    /** Logs in with the right digits at the positions the server asked. */
    public static void logIn(A2AAuthActivity activity, State server) throws InterruptedException {
        logIn(activity, server.lastApp2AppDigitPositions(), server.expectedApp2AppDigits());
    }

    /** Waits for the status screen and lets its delay pass; returns the redirect the activity then sent. */
    public static Intent redirect(A2AAuthActivity activity) throws InterruptedException {
        waitForShown(activity, A2AStatusFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.waitFor("the redirect", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits for the redirect back to the third party's registered URI and checks that its query
     * gives each parameter named its value (name, value, ...; a null value: absent). A redirect
     * without an error carries just those parameters, in that order. Returns the redirect's URI.
     */
    public static Uri assertRedirectedBack(A2AAuthActivity activity, String... parameters)
            throws InterruptedException {
        Uri back = redirect(activity).getData();
        assertEquals(REDIRECT_URI, back.buildUpon().clearQuery().build().toString());
        List<String> named = new ArrayList<>();
        for (int i = 0; i < parameters.length; i += 2) {
            assertEquals(parameters[i], parameters[i + 1], back.getQueryParameter(parameters[i]));
            if (parameters[i + 1] != null) {
                named.add(parameters[i]);
            }
        }
        if (back.getQueryParameter("error") == null) {
            assertEquals(back.toString(), named, new ArrayList<>(back.getQueryParameterNames()));
        }
        return back;
    }

    /**
     * Starts WorkManager with the application in its main process, as on Android, where an app's
     * process name is its package name (Robolectric leaves it unset, and WorkManager's in-process
     * scheduler then runs no work).
     */
    public static void startWorkManagerInMainProcess() {
        RuntimeEnvironment.getApplication().getApplicationInfo().processName =
                RuntimeEnvironment.getApplication().getPackageName();
        startWorkManager();
    }
}
