package ie.calronia.ptsbandroid.ui.fragments.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASDevice;
import com.ca.mas.foundation.MASUser;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.ui.activities.LoggedInBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.fragments.LoginStepOneFragment;
import ie.calronia.ptsbandroid.ui.views.PanEditText;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Reaches quick login the way the app does. LoginActivity offers quick login only when the device
 * is registered, a card number is stored and the build is not business24; this build's flavour is
 * business24 (a compile-time BuildConfig constant), so LoginActivity shows step one and the test
 * then adds QuickLoginFragment to that LoginActivity just as its quick-login branch does.
 */
public final class QuickLoginScreens {

    /** The home screen that opened the login, stopped while the login shows. */
    public ActivityController<MainActivity> home;

    /** Every screen opened here, closed by {@link #close()} so that none stays on the bus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Registers this device as device registration leaves it: the card's user logged in with the
     * auth SDK (which registers the device) and the card number kept in the secure preferences.
     */
    public static void registerDevice(String cardNumber, String password) throws InterruptedException {
        final Object[] result = new Object[1];
        MASUser.login(cardNumber, password.toCharArray(), new MASCallback<MASUser>() {
            @Override
            public void onSuccess(MASUser user) {
                result[0] = user;
            }

            @Override
            public void onError(Throwable e) {
                result[0] = e;
            }
        });
        Screens.waitFor("the auth SDK's login", () -> result[0] != null);
        assertTrue("device registered: " + result[0], result[0] instanceof MASUser);
        new SecurePreferences(RuntimeEnvironment.getApplication(), "my-preferences",
                "SECURE_PREFERENCES_KEY_PLACEHOLDER", true).put("userNumber", cardNumber);
    }

    /**
     * Home screen, "Log in", then LoginActivity with QuickLoginFragment added as LoginActivity adds
     * it; returns once step 1 is answered.
     */
    public LoginActivity openQuickLogin() throws InterruptedException {
        home = open(MainActivity.class, Screens.intent(""));
        Screens.settle();
        home.get().findViewById(R.id.container_body).findViewById(R.id.LoginButton).performClick();
        Intent loginIntent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        home.pause().stop();
        LoginActivity login = open(LoginActivity.class, loginIntent).get();
        Screens.settle();

        // The condition of LoginActivity's quick-login branch, but for the flavour.
        assertTrue(MASDevice.getCurrentDevice().isRegistered());
        assertNotNull(login.getUserCardNumber());
        assertTrue(PtsbApplication.isB24Build());
        assertTrue(shown(login) instanceof LoginStepOneFragment);

        QuickLoginFragment fragment = new QuickLoginFragment();
        fragment.setCallingActivityName(loginIntent.getStringExtra(LoggedInBaseActivity.CALLING_ACTIVITY_NAME));
        login.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, fragment, fragment.tag).commit();
        waitForStepOne(login);
        return login;
    }

    /** Waits until quick login's step 1 is answered (its spinner gives way to the digits or an error). */
    public static void waitForStepOne(LoginActivity login) throws InterruptedException {
        Screens.waitFor("quick login step 1", () -> login.findViewById(R.id.quick_login_main_layout).isShown());
    }

    /** Opens a screen with an intent (e.g. one a screen started); {@link #close()} closes it. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Closes the screens opened here, newest first. */
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
    }

    /** The fragment in the login's body. */
    public static Fragment shown(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The digit fields that can be typed into, in screen order. */
    public static List<PanEditText> requestedFields(LoginActivity login) {
        List<PanEditText> fields = new ArrayList<>();
        collect(login.findViewById(R.id.cl_pan_digit_container), fields);
        return fields;
    }

    /** Types the digits one by one into the requested fields, then taps log in. */
    public static void logIn(LoginActivity login, String digits) throws InterruptedException {
        List<PanEditText> fields = requestedFields(login);
        for (int i = 0; i < digits.length(); i++) {
            fields.get(i).requestFocus();
            fields.get(i).setText(digits.substring(i, i + 1));
        }
        login.findViewById(R.id.rl_login_button).performClick();
        Screens.settle();
    }

    private static void collect(View view, List<PanEditText> fields) {
        if (view instanceof PanEditText && view.isEnabled() && view.isShown()) {
            fields.add((PanEditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
