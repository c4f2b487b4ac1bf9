package ie.calronia.ptsbandroid.ui.activities.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEditView;
import ie.calronia.ptsbandroid.ui.activities.CreditProductOverviewActivity;
import ie.calronia.ptsbandroid.ui.activities.ProductsAndServicesActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * An overdraft application. Drawer, "Products and services", "Overdrafts", the product
 * overview's apply button, OverdraftIntroActivity, the texted code and the shared steps, the
 * question pager (account, limit, then the shared questions), summary, submission, the decision
 * and its ECCI document, OverdraftApplyActivity and OverdraftSuccessActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OverdraftApplicationTest {

    /**
     * Server state and screen helper are shared by setup, each test and teardown; the server is
     * replaced for every test in logIn.
     */
    private State server;
    private final ScaScreens screens = new ScaScreens();

    /**
     * The session is cleared before the server starts and again in teardown, so no login state
     * crosses tests.
     */
    @Before
    public void logIn() throws Exception {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        screens.logIn(server);
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    @Test
    public void appliesForAnOverdraft() throws Exception {
        // There is no fillIn helper here; the summary and submission steps are written out, using
        // the same ids as the card flow.
        applyAndPassSecurityCode();
        Questions.answerAll(screens.top.get(), answers());
        screens.follow(CreditApplicationSummaryActivity.class);
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationSubmissionActivity.class);
        ((CheckBox) screens.top.get().findViewById(R.id.credit_card_submit_confirmation_box)).setChecked(true);
        click(R.id.credit_card_submit_button_container);
        screens.follow(CreditApplicationDecisionActivity.class);
        assertTrue(Screens.text(screens.top.get()).contains("approved"));
        assertEquals("Approved", server.lastCreditApplication().get("scoreDecision"));
        // The answers carry no account key, so the account grid gets its first option, and the
        // server then holds that account's id.
        assertEquals("10234567", server.lastCreditApplication().get("accountId"));

        click(R.id.credit_card_decision_secci_button_container);
        screens.follow(CreditApplicationDocumentActivity.class);
        click(R.id.credit_card_button_ok);
        // After the document, OK leads to OverdraftApplyActivity rather than to next steps as for
        // a card.
        screens.follow(OverdraftApplyActivity.class);
        String apply = Screens.text(screens.top.get());
        assertTrue(apply, apply.contains("Business Current Account - 4567") && apply.contains("Set up my overdraft"));
        click(R.id.overdraft_button_apply_now);
        screens.follow(OverdraftSuccessActivity.class);

        assertEquals("COMPLETED", server.lastCreditApplication().get("status"));
        // Setting up the overdraft must complete the application and give the account the 2000
        // limit, which the server reports with two decimals.
        assertEquals("2000.00", server.overdraftLimit("10234567"));
    }

    /** An overdraft application already decided is resumed at its decision; no new one is started. */
    @Test
    public void openApplicationResumesAtTheDecision() throws Exception {
        // Seeds an approved overdraft application. Apply now must open its decision, and a count
        // still at one shows no second application was created.
        server.addOpenCreditApplication("Overdraft", "2000", "Approved");
        openIntro();
        click(R.id.overdraft_button_apply_now);
        screens.follow(CreditApplicationDecisionActivity.class);
        assertTrue(Screens.text(screens.top.get()).contains("approved"));
        assertEquals(1, server.creditApplicationCount());
    }

    /** A limit under €500 is refused by the question: OK stays off and the pager stays put. */
    @Test
    public void limitUnderTheMinimumIsRefused() throws Exception {
        applyAndPassSecurityCode();
        PtsbQuestionBaseView account = Questions.current(screens.top.get());
        // Passes the first option's title to choose, which matches it against the options' tags.
        Questions.choose(account, ((ie.calronia.ptsbandroid.base.view.question.PtsbQuestionGridSelectorView) account)
                .getQuestionOptions().get(0).getTitle());
        PtsbQuestionBaseView limit = Questions.current(screens.top.get());
        // 400 is below the minimum: OK turns off and the error is the minimum string. Pressing OK
        // anyway keeps the limit question and starts no activity.
        Questions.type(limit, "400");
        assertFalse(limit.isOkEnabled());
        assertEquals(screens.top.get().getString(R.string.overdraft_your_overdraft_limit_min),
                ((PtsbQuestionEditView) limit).getEditField().getErrorText().toString());
        Questions.ok(limit);
        assertEquals(limit, Questions.current(screens.top.get()));
        assertNull(shadowOf(screens.top.get()).getNextStartedActivity());
    }

    /** From home to the question pager: intro, the texted code, eligibility, consent, address. */
    private void applyAndPassSecurityCode() throws Exception {
        openIntro();
        click(R.id.overdraft_button_apply_now);
        screens.follow(CreditCard2FactorAuthActivity.class);
        ((EditText) screens.top.get().findViewById(R.id.editTextCode)).setText(server.creditApplicationSmsCode());
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationEligibilityActivity.class);
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationIcbConsentActivity.class);
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationAddressActivity.class);
        // Only the address line is awaited here, and the pager reached is
        // OverdraftApplicationActivity.
        Screens.waitForText(screens.top.get(), "14 Seaview Terrace");
        click(R.id.credit_card_button_ok);
        screens.follow(OverdraftApplicationActivity.class);
    }

    /**
     * Keys are substrings of question texts, and the # keys feed the employment details view. The
     * account question has no key, so it takes its first option.
     */
    private static Map<String, String> answers() {
        Map<String, String> answers = new LinkedHashMap<>();
        answers.put("Overdraft limit", "2000");
        answers.put("gross income", "48000");
        answers.put("How often", "M");
        answers.put("#role", "Joiner");
        answers.put("#industry", "Construction");
        answers.put("#employer", "Brennan Joinery Ltd");
        return answers;
    }

    /** Home's drawer, "Products and services", "Overdrafts", then the overview's apply button. */
    private void openIntro() throws Exception {
        Screens.clickRow(screens.openFromDrawer(R.id.HamburgerProducts, ProductsAndServicesActivity.class).get(),
                R.string.welcome_menu_products_overdrafts);
        screens.follow(CreditProductOverviewActivity.class);
        click(R.id.product_overview_overdrafts_container);
        click(R.id.product_overview_overdrafts_apply_button);
        screens.follow(OverdraftIntroActivity.class);
    }

    /**
     * Clicks on the top screen, then runs 1.5 seconds of simulated main-looper time and settles,
     * so delayed posts finish before the next step.
     */
    private void click(int id) throws InterruptedException {
        screens.top.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Screens.settle();
    }
}
