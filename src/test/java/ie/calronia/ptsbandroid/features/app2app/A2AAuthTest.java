/*
 * Robolectric tests that drive A2AAuthActivity through an AISP consent's authorise link against
 * the test server, whose State supplies the PAN digits and positions to type and records the
 * consent's status, accounts and authorisation code. Each test starts with a cleared session, a
 * running server, WorkManager and a registered device, and stop tears these down so nothing
 * carries into the next test. openPan holds the shared path from the link through the welcome
 * screen to the PAN screen. The tests then cover the account choice with its redirect, the refusal
 * after repeated wrong digits, the login button with incomplete digits, and the PKCE parameters in
 * the logged gateway request.
 */
package ie.calronia.ptsbandroid.features.app2app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AAccountListFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2APANAuthenticateFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AStatusFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AWelcomeFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StandInServer;
import stubs.server.State;

/** A third party's app asks the customer to authorise its AISP consent. */
@RunWith(RobolectricTestRunner.class)
public class A2AAuthTest {

    /**
     * Read for the digits to type and for what the flow wrote to the consent.
     */
    private State server;
    /**
     * Set by openPan and closed in stop; the null check there covers a test that failed before
     * opening.
     */
    private ActivityController<A2AAuthActivity> screen;

    @Before
    public void start() throws Exception {
        // Cleared before and after each test, so no session carries over from one test to the
        // next.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        A2AScreens.startWorkManager();
        // Registration is needed before opening: on an unregistered device the activity hands the
        // link to a browser instead (see A2AGatesTest).
        A2AScreens.registerDevice(server);
    }

    @After
    public void stop() {
        if (screen != null) {
            screen.close();
        }
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** The link, its welcome screen and "log in": the PAN screen with the digits the server asked. */
    private A2AAuthActivity openPan() throws InterruptedException {
        // The scope names the consent type and id; the state "st-81" must come back unchanged in
        // the redirect.
        screen = A2AScreens.open(A2AScreens.link("aisp:aisp-7001", "st-81"));
        A2AAuthActivity activity = screen.get();
        A2AScreens.waitForShown(activity, A2AWelcomeFragment.class);
        A2AScreens.click(activity, R.id.btn_o24_authenticate);
        A2AScreens.waitForShown(activity, A2APANAuthenticateFragment.class);
        return activity;
    }

    @Test
    public void aispConsentIsAuthorisedForTheChosenAccountAndTheCodeGoesBack() throws Exception {
        A2AAuthActivity activity = openPan();
        A2AScreens.logIn(activity, server);

        A2AScreens.waitForShown(activity, A2AAccountListFragment.class);
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("Choose the accounts to share with Budgetly"));
        assertTrue(shown, shown.contains("Business Deposit Account"));
        // Continue starts disabled and stays so until a row is picked.
        assertFalse(activity.findViewById(R.id.btn_continue).isEnabled());
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Rows 0 and 1 are picked, settling after each so the selection registers; the server then
        // records them as accounts "1" and "2".
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle();
        A2AScreens.click(activity, R.id.btn_continue);

        A2AScreens.waitForShown(activity, A2AStatusFragment.class);
        // The code sent back must be the one the server issued for this consent, next to the
        // echoed state.
        A2AScreens.assertRedirectedBack(activity, "state", "st-81",
                "code", server.app2appAuthorizationCode("aisp-7001"));
        assertEquals("Authorised", server.app2appConsentStatus("aisp-7001"));
        assertEquals(List.of("1", "2"), server.app2appConsentAccounts("aisp-7001"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPanDigitsShowTheErrorAndTheThirdWrongEntryRedirectsWithTheRefusal() throws Exception {
        A2AAuthActivity activity = openPan();
        StringBuilder wrong = new StringBuilder();
        // Each expected digit is shifted by one, modulo ten, so every position is wrong: expected
        // "409" becomes "510".
        for (char digit : server.expectedApp2AppDigits().toCharArray()) {
            wrong.append((digit - '0' + 1) % 10);
        }
        // The first two wrong tries keep the PAN screen showing and leave the consent awaiting
        // authorisation; button2 dismisses the error dialog before the next try.
        for (int attempt = 1; attempt <= 2; attempt++) {
            // The positions are read on each try, so the digits go where the server last asked.
            A2AScreens.logIn(activity, server.lastApp2AppDigitPositions(), wrong.toString());
            Screens.waitForText(activity, "The PAN digits you entered are not correct.");
            assertTrue(A2AScreens.shown(activity) instanceof A2APANAuthenticateFragment);
            assertEquals("AwaitingAuthorisation", server.app2appConsentStatus("aisp-7001"));
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
            Screens.settle();
        }

        // The third wrong try makes the server reject the consent; dismissing the dialog redirects
        // back with an x-ca-err value and no code.
        A2AScreens.logIn(activity, server.lastApp2AppDigitPositions(), wrong.toString());
        Screens.waitForText(activity, "wrong PAN digits too many times");
        assertEquals("Rejected", server.app2appConsentStatus("aisp-7001"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Screens.settle();
        A2AScreens.assertRedirectedBack(activity, "state", "st-81", "x-ca-err", "6466", "code", null);
    }

    @Test
    public void aMissingPanDigitKeepsContinueOff() throws Exception {
        A2AAuthActivity activity = openPan();
        String digits = server.expectedApp2AppDigits();
        // Only two digits are given, so logIn blanks the remaining asked fields; the login button
        // stays disabled, A2AScreens.click skips it, and the PAN screen stays.
        A2AScreens.logIn(activity, server.lastApp2AppDigitPositions(), digits.substring(0, 2));
        assertFalse(activity.findViewById(R.id.rl_login_button).isEnabled());
        assertTrue(A2AScreens.shown(activity) instanceof A2APANAuthenticateFragment);

        // Typing all the digits into the same positions enables login and moves on to the account
        // list.
        A2AScreens.logIn(activity, server.lastApp2AppDigitPositions(), digits);
        A2AScreens.waitForShown(activity, A2AAccountListFragment.class);
    }

    /** The PKCE code challenge (RFC 7636) of the link and its method go on to the gateway's authorize. */
    @Test
    public void theLinksPkceChallengeGoesToTheGateway() throws Exception {
        // The usual authorise link, with the two PKCE query parameters appended.
        Uri link = A2AScreens.link("aisp:aisp-7001", "st-81").getData().buildUpon()
                .appendQueryParameter("code_challenge", "E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM")
                .appendQueryParameter("code_challenge_method", "S256").build();
        screen = A2AScreens.open(Screens.intent(link.toString()));
        A2AScreens.waitForShown(screen.get(), A2AWelcomeFragment.class);
        A2AScreens.click(screen.get(), R.id.btn_o24_authenticate);
        A2AScreens.waitForShown(screen.get(), A2APANAuthenticateFragment.class);

        // The request body is taken from the App2App log: the last message with an "auth_flow"
        // key, parsed from its first brace. If no such message was logged, sent stays null and the
        // asserts throw.
        JSONObject sent = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("App2App")) {
            if (item.msg.contains("\"auth_flow\"")) {
                sent = new JSONObject(item.msg.substring(item.msg.indexOf('{')));
            }
        }
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", sent.getString("code_challenge"));
        assertEquals("S256", sent.getString("code_challenge_method"));
    }
}
