package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Account info. Home "Accounts", a tap on an account, then the "Info" button of the
 * account details header opens the info screen with the account's BIC, IBAN and the rate and limit
 * rows of its type, as the server answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailInfoTest {

    private State server;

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
    public void infoButtonShowsTheCurrentAccountsBicIbanAndOverdraft() throws Exception {
        String info = Screens.waitForText(openInfo("Business Current Account"), "Overdraft limit\n€5,000.00\n");

        assertTrue(info, info.contains("Business Current Account - 4567\n"));
        assertTrue(info, info.contains("BIC\nEXMPIE2D\n"));
        assertTrue(info, info.contains("IBAN\nIE57EXMP99001110234567\n"));
        assertTrue(info, info.contains("Overdraft interest rate\n9.50%\n"));
    }

    @Test
    public void depositAccountShowsItsGrossInterestAndNoOverdraft() throws Exception {
        String info = Screens.waitForText(openInfo("Business Deposit Account"), "Variable gross interest\n1.25%\n");

        assertTrue(info, info.contains("IBAN\nIE30EXMP99001110234568\n"));
        assertFalse(info, info.contains("Overdraft"));
    }

    /** Logs in, opens the account list from home, the account's details, then its info. */
    private AccountDetailInfoActivity openInfo(String account) throws InterruptedException {
        screens.logIn(server);
        screens.home.restart();
        Screens.settle();
        Activity list = follow(screens.home.get(), "Accounts", AccountListActivity.class);
        AccountDetailsActivity details = follow(list, account, AccountDetailsActivity.class);
        return follow(details, details.findViewById(R.id.AccountInfoButton), AccountDetailInfoActivity.class);
    }

    /** Clicks the shown view with this text and opens the screen the click started. */
    private <T extends Activity> T follow(Activity from, String text, Class<T> next) throws InterruptedException {
        Screens.waitFor(text + " shown", () -> shown(from.getWindow().getDecorView(), text) != null);
        View view = shown(from.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return follow(from, view, next);
    }

    private <T extends Activity> T follow(Activity from, View view, Class<T> next) throws InterruptedException {
        view.performClick();
        Screens.settle();
        // The header's buttons block each other for 100 ms after a tap (static flags): let it pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return screens.open(next, Screens.nextStarted(from, next)).get();
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
