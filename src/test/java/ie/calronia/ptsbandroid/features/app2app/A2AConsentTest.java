/*
 * Robolectric tests of the funds-confirmation (CISP) and payment (PISP) consents through
 * A2AAuthActivity against the test server. start also sets a screen lock; in A2AGatesTest its
 * absence denies the flow. The two logIn overloads take a test from the link past the PAN check
 * with the server's expected digits. payFromFirstAccount adds the account choice that a payment
 * goes through before its confirmation screen. The tests then check the confirmation screen's
 * text, the redirect's parameters, and the status and accounts the server recorded, including the
 * fragment response mode and a payment refused for lack of funds.
 */
package ie.calronia.ptsbandroid.features.app2app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.features.app2app.ui.activity.A2AAuthActivity;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AAccountListFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2ACISPConfirmationFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2APANAuthenticateFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2APISPTransferFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AStatusFragment;
import ie.calronia.ptsbandroid.features.app2app.ui.fragment.A2AWelcomeFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The funds-confirmation (CISP) and payment (PISP) consents: from the third party's link
 * through the PAN check to the confirmation screen and the redirect back.
 */
@RunWith(RobolectricTestRunner.class)
public class A2AConsentTest {

    private State server;
    /**
     * Set by logIn and closed in stop when a test got as far as opening.
     */
    private ActivityController<A2AAuthActivity> screen;

    @Before
    public void start() throws Exception {
        server = StandInServer.start().state();
        A2AScreens.startWorkManager();
        // Sets both the keyguard's secure flag and the biometric manager's answer.
        A2AScreens.screenLock(true);
        A2AScreens.registerDevice(server);
    }

    @After
    public void stop() {
        if (screen != null) {
            screen.close();
        }
        StandInServer.stop();
    }

    /** Opens the link asking the consent, logs in with the right PAN digits. */
    private A2AAuthActivity logIn(String scope) throws InterruptedException {
        // Every test here uses state "st-47", which comes back in each redirect.
        return logIn(A2AScreens.link(scope, "st-47"));
    }

    /** Opens the link, logs in with the right PAN digits. */
    private A2AAuthActivity logIn(Intent link) throws InterruptedException {
        // Goes from welcome to the PAN screen and types the right digits; the caller waits for
        // whichever screen the consent type shows next.
        screen = A2AScreens.open(link);
        A2AAuthActivity activity = screen.get();
        A2AScreens.waitForShown(activity, A2AWelcomeFragment.class);
        A2AScreens.click(activity, R.id.btn_o24_authenticate);
        A2AScreens.waitForShown(activity, A2APANAuthenticateFragment.class);
        A2AScreens.logIn(activity, server);
        return activity;
    }

    /** On the account list, picks the first account offered and continues. */
    private static void payFromFirstAccount(A2AAuthActivity activity) throws InterruptedException {
        A2AScreens.waitForShown(activity, A2AAccountListFragment.class);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Row 0 is what the server records as account "1" for a payment.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        A2AScreens.click(activity, R.id.btn_continue);
    }

    @Test
    public void fundsConfirmationShowsItsAccountAndIsAuthorisedWithTheCodeSentBack() throws Exception {
        A2AAuthActivity activity = logIn("cisp:cisp-7002");
        // A funds confirmation goes straight to its confirmation screen, with no account list,
        // showing the account and expiry the server holds for the consent.
        A2AScreens.waitForShown(activity, A2ACISPConfirmationFragment.class);
        String text = Screens.text(activity);
        assertTrue(text, text.contains("Business Current Account\nIE57EXMP99001110234567\n"));
        assertTrue(text, text.contains("30/06/2027 23:59"));

        A2AScreens.click(activity, R.id.btn_confirm);
        A2AScreens.waitForShown(activity, A2AStatusFragment.class);
        A2AScreens.assertRedirectedBack(activity, "state", "st-47",
                "code", server.app2appAuthorizationCode("cisp-7002"));
        assertEquals("Authorised", server.app2appConsentStatus("cisp-7002"));
        // The consent's single account is recorded as "1".
        assertEquals(List.of("1"), server.app2appConsentAccounts("cisp-7002"));
    }

    @Test
    public void inFragmentModeTheRedirectCarriesTheParametersEscaped() throws Exception {
        // The state carries a space and response_mode=fragment is appended. The parameters then
        // come back percent-encoded in the URI fragment, with state before code: "st 47" becomes
        // "st%2047".
        A2AAuthActivity activity = logIn(Screens.intent(A2AScreens.link("cisp:cisp-7002", "st 47").getDataString()
                + "&response_mode=fragment"));
        A2AScreens.waitForShown(activity, A2ACISPConfirmationFragment.class);
        A2AScreens.click(activity, R.id.btn_confirm);
        assertEquals("state=st%2047&code=" + server.app2appAuthorizationCode("cisp-7002"),
                A2AScreens.redirect(activity).getData().getEncodedFragment());
    }

    @Test
    public void paymentShowsTheServersPaymentAndIsAuthorisedFromTheChosenAccount() throws Exception {
        A2AAuthActivity activity = logIn("pisp:pisp-7003");
        payFromFirstAccount(activity);
        A2AScreens.waitForShown(activity, A2APISPTransferFragment.class);
        String text = Screens.text(activity);
        assertTrue(text, text.contains("Murphy Timber Supplies\nIE29EXMP99001187654321\n"));
        // The payee and amount come from the server's payment for pisp-7003, not from the link.
        assertTrue(text, text.contains("€125.50"));

        A2AScreens.click(activity, R.id.btn_confirm);
        A2AScreens.waitForShown(activity, A2AStatusFragment.class);
        A2AScreens.assertRedirectedBack(activity, "state", "st-47",
                "code", server.app2appAuthorizationCode("pisp-7003"));
        assertEquals("Authorised", server.app2appConsentStatus("pisp-7003"));
        assertEquals(List.of("1"), server.app2appConsentAccounts("pisp-7003"));
    }

    @Test
    public void paymentAboveTheAccountsAvailableFundsIsRefusedAndTheErrorGoesBack() throws Exception {
        // Set before login so that, once the first account is chosen, the payment of 20000.00
        // exceeds that account's available funds.
        server.setApp2AppPaymentAmount("pisp-7003", "20000.00");
        A2AAuthActivity activity = logIn("pisp:pisp-7003");
        payFromFirstAccount(activity);
        Screens.waitForText(activity, "There are not enough funds in this account to make this payment.");

        // button2 dismisses the funds error, which starts the redirect back.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Screens.settle();
        // With no error parameter, assertRedirectedBack also checks the order, so x-ca-err must
        // come before state, and no code may be present. The consent itself stays awaiting
        // authorisation.
        A2AScreens.assertRedirectedBack(activity, "x-ca-err", "7421", "state", "st-47", "code", null);
        assertEquals("AwaitingAuthorisation", server.app2appConsentStatus("pisp-7003"));
    }
}
