package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * Personal loan. Logged in, the drawer's "Products", "Loans", "Apply for a loan" and the
 * overview's loan "Apply" open the loan application, a WebView on the loans host with the session
 * in its URL. The WebView fetches nothing under Robolectric, so the test hands the pages it would
 * come to (subject to PPSN, then the page's "pdf-ready" signal) to the app's page logic. "Verify PPSN"
 * opens the PPSN verification; a photo of a document is uploaded and the decision screen says the
 * loan is approved; "Draw down now" opens the loan site's drawdown page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoanApplicationTest {

    private State server;
    private final PayeeScreens nav = new PayeeScreens();

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        server.setPpsnVerified(false);
    }

    @After
    public void stopServer() {
        nav.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** The URL the loan screen gave its WebView. */
    private static String webUrl(LoanApplicationActivity loan) {
        return shadowOf(webView(loan)).getLastLoadedUrl();
    }

    private static WebView webView(LoanApplicationActivity loan) {
        FrameLayout frame = loan.findViewById(R.id.loan_application_web_view_frame);
        return (WebView) frame.getChildAt(0);
    }

    /** What the WebView does when a page of the site navigates: asks the app, then loads and finishes it. */
    private static void pageLoaded(WebView web, String url) throws InterruptedException {
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(url, client.shouldOverrideUrlLoading(web, url));
        client.onPageFinished(web, url);
        Screens.settle();
    }

    /** Logs in and goes from the drawer's "Products" to the loan application. */
    private ActivityController<LoanApplicationActivity> openLoanApplication() throws InterruptedException {
        nav.logIn(server);
        Screens.clickRow(nav.openFromDrawer(R.id.HamburgerProducts, ProductsAndServicesActivity.class).get(),
                R.string.welcome_menu_products_loans);
        Screens.clickRow(nav.follow(LoanActivity.class).get(), R.string.menu_loan_apply);
        CreditProductOverviewActivity overview = nav.follow(CreditProductOverviewActivity.class).get();
        overview.findViewById(R.id.product_overview_loans_header).performClick();
        Screens.settle();
        overview.findViewById(R.id.product_overview_loans_apply_button).performClick();
        Screens.settle();
        return nav.follow(LoanApplicationActivity.class);
    }

    @Test
    public void aLoanSubjectToPpsnIsVerifiedAndDrawnDown() throws Exception {
        LoanApplicationActivity loan = openLoanApplication().get();
        String sid = ApiClient.getSessionManager().getSessionId() + "_"
                + ApiClient.getSessionManager().getAuthToken().replace("Bearer ", "");
        String url = webUrl(loan);
        assertEquals("https://loans.bank.example/Products/Products/Loans/Overview?SID=" + sid, url);
        // the site answers the user's application: approved subject to PPSN
        WebView web = webView(loan);
        pageLoaded(web, "https://loans.bank.example/Products/TermLoanApplication/SubjectToPpsn?SID=" + sid);
        // the page's script signals its PDF is ready; the footer shows 3 s later
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pdf-ready/"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Button footer = loan.findViewById(R.id.loan_application_footer_button);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("Verify PPSN", footer.getText().toString());
        footer.performClick();
        Screens.settle();

        PpsnVerificationActivity ppsn = nav.follow(PpsnVerificationActivity.class).get();
        PpsnVerificationTest.browse(ppsn, PpsnVerificationTest.addDocument(ppsn, "Public Services Card"),
                PpsnVerificationTest.photo("psc.jpg"));

        LoanApplicationPpsnDecisionActivity decision = nav.follow(LoanApplicationPpsnDecisionActivity.class).get();
        String shown = Screens.text(decision);
        assertTrue(shown, shown.contains("Your loan is approved") && shown.contains("Draw down now"));
        assertEquals("1", server.uploadedDocuments().get(0).get("key"));
        assertEquals("0", server.uploadedDocuments().get(0).get("productType"));
        assertTrue(server.ppsnVerified());

        decision.findViewById(R.id.loan_application_ppsn_success_footer_button).performClick();
        Screens.settle();
        LoanApplicationActivity drawdown = nav.follow(LoanApplicationActivity.class).get();
        assertEquals("https://loans.bank.example/Products/TermLoanFulfilment/ApplicationApproved?SID=" + sid, webUrl(drawdown));
    }

    // ---- rules ----

    /**
     * A broken flow (PPSN verified from the login's prompt) whose decision was never shown: the loan
     * application opens that decision, still as the broken flow's ("View credit information").
     */
    @Test
    public void anUnseenBrokenFlowDecisionKeepsItsFlow() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(LoanApplicationActivity.SHARED_PREF_KEY_PPSN_DECISION_ACTIVITY, true)
                .putBoolean(LoanApplicationActivity.SHARED_PREF_KEY_IS_BROKEN_FLOW, true).apply();
        openLoanApplication();
        String shown = Screens.text(nav.follow(LoanApplicationPpsnDecisionActivity.class).get());
        assertTrue(shown, shown.contains("View credit information"));
    }

    /**
     * On the site's first page the toolbar's "Cancel" asks before leaving: "Continue application"
     * stays on the page, "Cancel" goes home. Nothing is applied for.
     */
    @Test
    public void leavingTheApplicationAsksFirst() throws Exception {
        LoanApplicationActivity loan = openLoanApplication().get();
        pageLoaded(webView(loan), webUrl(loan));
        Toolbar toolbar = loan.findViewById(R.id.toolbar);
        MenuItem cancel = toolbar.getMenu().getItem(0);
        assertEquals("Cancel", cancel.getTitle().toString());
        loan.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, cancel);
        Screens.settle();
        String shown = Screens.text(loan);
        assertTrue(shown, shown.contains("Leave your application?") && shown.contains("Continue application"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertFalse(dialog.isShowing());
        assertFalse(loan.isFinishing());
        assertEquals(null, shadowOf(loan).getNextStartedActivity());

        loan.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, cancel);
        Screens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(loan).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, server.lastLoanApplication());
    }
}
