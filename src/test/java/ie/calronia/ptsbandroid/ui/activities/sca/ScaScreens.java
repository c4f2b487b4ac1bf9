package ie.calronia.ptsbandroid.ui.activities.sca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.LoginActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.fragments.LoginStepTwoFragment;
import ie.calronia.ptsbandroid.ui.fragments.quicklogin.QuickLoginScreens;
import ie.calronia.ptsbandroid.ui.views.PanEditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.State;

/**
 * The screens a test goes through: login from the home screen, the PAN digit screens, and the
 * screens followed from home's drawer. Each screen followed pauses and stops the one before, as Android does.
 */
public class ScaScreens {

    /** The home screen that opened the login, stopped while the later screens show. */
    public ActivityController<MainActivity> home;

    /** The screen in front. */
    public ActivityController<? extends Activity> top;

    /** Every screen opened here, closed by {@link #close()} so that none stays on the bus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen with an intent (e.g. one a screen started) and lets it run. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        Screens.settle();
        return controller;
    }

    /** Opens the screen the front one started last, once it is the expected one. */
    public <T extends Activity> ActivityController<T> follow(Class<T> next) throws InterruptedException {
        Intent intent = Screens.nextStarted(top.get(), next);
        top.pause().stop();
        ActivityController<T> opened = open(next, intent);
        top = opened;
        return opened;
    }

    /** Back on home after the login, taps the drawer's item and opens the screen it starts. */
    public <T extends Activity> ActivityController<T> openFromDrawer(int item, Class<T> screen)
            throws InterruptedException {
        top = home.restart().resume();
        Screens.settle();
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // the screens the login started on the way
        }
        NavigationView drawer = home.get().findViewById(R.id.navigation_drawer);
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return follow(screen);
    }

    /** Closes the screens opened here, newest first. */
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
    }

    /** Clicks, lets the 200 ms delay of the PAN screens pass, and lets the screen run. */
    public static void click(Activity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Screens.settle();
    }

    /** Taps the review screen's action and waits for its outcome. */
    public static void confirm(Activity review) throws InterruptedException {
        click(review, R.id.buttonAction);
        waitForOutcome(review);
    }

    /** Waits until the review screen shows its outcome, successful or failed. */
    public static void waitForOutcome(Activity review) throws InterruptedException {
        Screens.waitFor("the outcome", () -> review.findViewById(R.id.containerSuccessful).isShown()
                || review.findViewById(R.id.containerFailed).isShown());
    }

    /** Home, "Log in", step one and step two with the customer's details; returns the login screen. */
    public LoginActivity logIn(State server) throws InterruptedException {
        home = open(MainActivity.class, Screens.intent(""));
        home.get().findViewById(R.id.container_body).findViewById(R.id.LoginButton).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        LoginActivity login = open(LoginActivity.class, next).get();
        ((EditText) login.findViewById(R.id.AccountNumberField)).setText(server.cardNumber());
        ((EditText) login.findViewById(R.id.PasswordField)).setText(server.password());
        click(login, R.id.ContinueButton);
        waitForStepTwo(login);
        String digits = server.expectedDigits();
        ((EditText) login.findViewById(R.id.PANDigitOneField)).setText(digits.substring(0, 1));
        ((EditText) login.findViewById(R.id.PANDigitTwoField)).setText(digits.substring(1, 2));
        ((EditText) login.findViewById(R.id.PANDigitThreeField)).setText(digits.substring(2, 3));
        click(login, R.id.LoginButton);
        Screens.waitFor("the login", login::isFinishing);
        return login;
    }

    /** Waits until the login shows step two, the PAN digits asked after step one's answer. */
    public static void waitForStepTwo(LoginActivity login) throws InterruptedException {
        Screens.waitFor("login step two", () -> QuickLoginScreens.shown(login) instanceof LoginStepTwoFragment);
    }

    /** Waits until the PAN screen asks its three digits (their fields enabled). */
    public static void waitForDigits(Activity screen) throws InterruptedException {
        Screens.waitFor("the three digits asked", () -> {
            List<PanEditText> fields = new ArrayList<>();
            collect(screen.findViewById(android.R.id.content), fields);
            return fields.size() == 3;
        });
    }

    /** Types the digits into the fields the PAN screen asks, one by one, then taps its button. */
    static void enterDigits(Activity screen, String digits, int button) throws InterruptedException {
        List<PanEditText> fields = new ArrayList<>();
        collect(screen.findViewById(android.R.id.content), fields);
        assertEquals(3, fields.size());
        for (int i = 0; i < digits.length(); i++) {
            fields.get(i).requestFocus();
            fields.get(i).setText(digits.substring(i, i + 1));
        }
        click(screen, button);
    }

    /** The given digits, each one up by one (9 becomes 0): wrong in every place. */
    static String wrong(String digits) {
        StringBuilder wrong = new StringBuilder();
        for (char digit : digits.toCharArray()) {
            wrong.append((char) ('0' + (digit - '0' + 1) % 10));
        }
        return wrong.toString();
    }

    private static void collect(View view, List<PanEditText> fields) {
        if (view instanceof PanEditText && view.isEnabled()) {
            fields.add((PanEditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
