package ie.calronia.ptsbandroid.features.fxmargincalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment;
import ie.calronia.ptsbandroid.features.fxmargincalculator.ui.FxMarginCalculatorActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.ToolsAndCalculatorsActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.services.ApiClient;
import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The FX margin calculator, reached from home's drawer through "Tools and calculators";
 * the server computes the converted amount and the markup over the ECB rate.
 */
@RunWith(RobolectricTestRunner.class)
public class FxMarginCalculatorTest {

    private State server;

    /**
     * Holds every activity openCalculator opens; stopServer closes them through it.
     */
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        screens.close();
        ApiClient.getSessionManager().clear();
        StandInServer.stop();
    }

    @Test
    public void calculatorFromToolsMenuShowsTheServersMarkup() throws Exception {
        FxMarginCalculatorActivity calculator = openCalculator();

        // The amount is typed before the currencies are picked here, and after them in the
        // zero-amount test, so both orders are covered.
        type(calculator, "100");
        pick(calculator, R.id.field_convert_from, "convert_from_picker", "EUR");
        pick(calculator, R.id.field_convert_to, "convert_to_picker", "USD");
        click(calculator, R.id.btn_calculate);

        Screens.waitFor("the results", () -> calculator.findViewById(R.id.container_results).isShown());
        // The recorded request holds the amount, the two currency codes and a last field that is
        // always Debit in this flow, in that order.
        assertArrayEquals(new String[] {"100", "EUR", "USD", "Debit"}, server.lastFxMarkupRequest());
        // Exactly one request, so pressing calculate once must not reach the server twice.
        assertEquals(1, server.fxMarkupCount());
        // The expected strings show the formatting: the total with two decimals and its currency
        // code, the rate with six decimals, and the markup as a signed percentage.
        assertEquals("105.27 USD", text(calculator, R.id.tv_transaction_total));
        assertEquals("1 EUR = 1.052667 USD", text(calculator, R.id.tv_exchange_rate_value));
        assertEquals("+3.07%", text(calculator, R.id.tv_markup_value));
        assertEquals("Current ECB rate 1.085", text(calculator, R.id.tv_ecb_conversion_rate));
    }

    @Test
    public void zeroAmountIsRefusedOnTheScreen() throws Exception {
        FxMarginCalculatorActivity calculator = openCalculator();
        pick(calculator, R.id.field_convert_from, "convert_from_picker", "EUR");
        pick(calculator, R.id.field_convert_to, "convert_to_picker", "GBP");

        // Both currencies are already chosen, so the zero amount is the only thing wrong with the
        // input.
        type(calculator, "0");
        click(calculator, R.id.btn_calculate);

        assertTrue(Screens.text(calculator).contains(calculator.getString(R.string.fx_margin_calculator_transaction_amount_error)));
        assertFalse(calculator.findViewById(R.id.btn_calculate).isEnabled());
        assertFalse(calculator.findViewById(R.id.container_results).isShown());
        // Null means the server recorded no markup request at all in this test, not just none
        // since some point.
        assertNull(server.lastFxMarkupRequest());
    }

    /** Home, the drawer's "Tools and calculators", its "FX margin calculator" row. */
    private FxMarginCalculatorActivity openCalculator() throws InterruptedException {
        // The home controller is stored on the helper so it can reach the drawer and close the
        // screen later; it is paused and stopped as it would be when the next activity covers it.
        screens.home = screens.open(MainActivity.class, Screens.intent(""));
        screens.home.pause().stop();
        ToolsAndCalculatorsActivity tools = screens.openFromDrawer(R.id.HamburgerTools, ToolsAndCalculatorsActivity.class).get();
        Screens.clickRow(tools, R.string.tools_and_calculators_fx_margin_calculator_label);
        // follow opens the activity the tools screen started last, using the intent that screen
        // recorded.
        FxMarginCalculatorActivity calculator = screens.follow(FxMarginCalculatorActivity.class).get();
        // Waits for a text of the calculator's own layout, so later lookups find its views.
        Screens.waitForText(calculator, "Additional information");
        return calculator;
    }



    /** Taps the amount field, which takes focus, and types into it key by key, the caret at the end as a keyboard leaves it. */
    private static void type(Activity screen, String keys) throws InterruptedException {
        // The amount field is a compound view; the EditText the user types into is its inner
        // et_text.
        EditText amount = screen.findViewById(R.id.et_transaction_amount).findViewById(R.id.et_text);
        Screens.tap(screen, amount);
        // Focus must have moved to the field from the tap, as it does before a keyboard types.
        assertTrue(amount.hasFocus());
        for (char key : keys.toCharArray()) {
            amount.setSelection(amount.length());
            // Appending to the Editable, instead of setting the whole text, changes it one
            // character at a time so listeners see each keystroke.
            amount.getText().append(key);
        }
        Screens.settle();
    }

    /** Opens a currency field's picker and taps the currency's row. */
    private static void pick(Activity screen, int field, String pickerTag, String code) throws InterruptedException {
        // Clicking the field shows the picker dialog fragment registered under pickerTag.
        click(screen, field);
        ListPickerFragment picker = (ListPickerFragment) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag(pickerTag);
        RecyclerView options = picker.requireDialog().findViewById(R.id.rv_options);
        // Each row carries its currency code as its view tag; only rows attached to the list are
        // searched, so a code with no attached row is never clicked and the test fails later.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (code.equals(options.getChildAt(i).getTag())) {
                options.getChildAt(i).performClick();
            }
        }
        Screens.settle();
    }

    private static void click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        Screens.settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
