package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.models.IconLabel;
import ie.calronia.ptsbandroid.ui.views.TextViewFlowLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The currency converter. The user has put the "Currency converter" shortcut on the home
 * screen; its card opens the converter, which loads the rates file (FX.xml), takes a currency from
 * the picker and an amount, and shows the amount converted at the served note rates: from euro
 * times the selling rate, to euro divided by the buying rate.
 */
@RunWith(RobolectricTestRunner.class)
public class FxCalculatorTest {

    private State server;
    private ActivityController<MainActivity> home;
    private ActivityController<FxCalculatorActivity> converter;

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        if (converter != null) {
            converter.close();
        }
        if (home != null) {
            home.close();
        }
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /**
     * Puts the converter's shortcut on home (removeItemFromHidden, where a shortcut added from the
     * home screen's add-shortcut sheet ends), opens home anew and taps the card.
     */
    private FxCalculatorActivity openConverter() throws InterruptedException {
        home = Robolectric.buildActivity(MainActivity.class, Screens.intent("")).setup();
        Screens.settle();
        String label = home.get().getString(R.string.welcome_menu_converter);
        for (IconLabel hidden : home.get().getHiddenMenuItems()) {
            if (hidden.getLabel().equals(label)) {
                home.get().removeItemFromHidden(hidden);
                break;
            }
        }
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(MainActivity.class, Screens.intent("")).setup();
        Screens.settle();

        TextViewFlowLayout shortcuts = home.get().findViewById(R.id.welcome_menu_flow_layout);
        for (int i = 0; i < shortcuts.getChildCount(); i++) {
            if (label.contentEquals(((TextView) shortcuts.getChildAt(i)).getText())) {
                shortcuts.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FxCalculatorActivity.class.getName(), next.getComponent().getClassName());
        home.pause().stop();
        converter = Robolectric.buildActivity(FxCalculatorActivity.class, next).setup();
        Screens.waitFor("the rates", () -> converter.get().findViewById(R.id.root_scroll_view).isShown());
        return converter.get();
    }

    /** Taps the shown currency picker and chooses the code in its list. */
    private static void choose(FxCalculatorActivity screen, int picker, String code) throws InterruptedException {
        screen.findViewById(picker).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (code.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        ShadowDialog.getLatestDialog().dismiss();
        Screens.settle();
    }

    /** Types into the amount, a key at a time at the end, as a keyboard does. */
    private static void type(EditText amount, String keys) {
        for (char key : keys.toCharArray()) {
            amount.getText().append(key);
        }
    }

    private static String shown(FxCalculatorActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shortcutOpensConverterThatConvertsTheTypedAmountBothWays() throws Exception {
        FxCalculatorActivity screen = openConverter();
        assertEquals(1, server.fxFileCount());

        choose(screen, R.id.toForeignSpinnerEditText, "USD");
        assertEquals("To USD", shown(screen, R.id.toForeignSpinnerEditText));
        EditText amount = screen.findViewById(R.id.fromEditText);
        amount.requestFocus();
        assertEquals("", amount.getText().toString());
        type(amount, "1234.5");

        assertEquals("1,234.5", amount.getText().toString());
        assertEquals("1,285.86", shown(screen, R.id.toTextView)); // 1234.5 × 1.0416
        assertEquals("Our exchange rate: 1.0416", shown(screen, R.id.fxRateInfoTextView));

        screen.findViewById(R.id.switchCurrenciesImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("From USD", shown(screen, R.id.fromForeignSpinnerEditText));
        assertTrue(screen.findViewById(R.id.toEuroTextView).isShown());
        assertEquals("1,094.03", shown(screen, R.id.toTextView)); // 1234.5 / 1.1284
        assertEquals("Our exchange rate: 1.1284", shown(screen, R.id.fxRateInfoTextView));
    }

    @Test
    public void emptyAmountConvertsACentAndTooManyDigitsAreUndone() throws Exception {
        FxCalculatorActivity screen = openConverter();
        EditText amount = screen.findViewById(R.id.fromEditText);
        amount.requestFocus();

        assertEquals("", amount.getText().toString());
        assertEquals("0.01", shown(screen, R.id.toTextView)); // 0.01 x 0.8112, GBP preselected

        type(amount, "12345678");
        assertEquals("1,234,567", amount.getText().toString());
        type(amount, ".999");
        assertEquals("1,234,567.99", amount.getText().toString());
        assertEquals("1,001,481.55", shown(screen, R.id.toTextView)); // 1234567.99 x 0.8112
    }

    /** Rates without the preset GBP: the converter opens with no currency and converts once one is chosen. */
    @Test
    public void ratesWithoutThePresetCurrencyStillOpenTheConverter() throws Exception {
        server.removeFxNote("GBP");
        FxCalculatorActivity screen = openConverter();

        choose(screen, R.id.toForeignSpinnerEditText, "USD");
        assertEquals("Our exchange rate: 1.0416", shown(screen, R.id.fxRateInfoTextView));
    }
}
