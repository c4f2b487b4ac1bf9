package ie.calronia.ptsbandroid.ui.activities.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.fragment.ListPickerFragment;
import ie.calronia.ptsbandroid.base.view.PtsbDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.PtsbStageView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEditView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionIncomeSourcesView;
import ie.calronia.ptsbandroid.res.IdRes;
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
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * A credit card application. Drawer, "Products and services", "Credit cards", the product
 * overview's apply button, the intro, the texted security code, eligibility, credit-bureau
 * consent, address, the question pager, summary, submission, the server's decision, the SECCI
 * document, next steps and the order confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardApplicationTest {

    private State server;
    /**
     * Every click and view lookup goes through screens.top. Tests rely on follow to point it at
     * the screen just opened, and set it by hand after restarting next steps.
     */
    private final ScaScreens screens = new ScaScreens();

    /**
     * The session is cleared before the server starts, so login state from an earlier test cannot
     * carry into this one; logging in then uses the fresh server state.
     */
    @Before
    public void logIn() throws Exception {
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        screens.logIn(server);
    }

    /**
     * Teardown undoes setup: close the screens, stop the server, then clear the session again so
     * the next test's setup starts empty.
     */
    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /**
     * With a yearly income of 48000 and no rent, the server must score Approved and store the 5000
     * limit as loanAmount. The test then walks the SECCI document and next steps to the order
     * confirmation, expecting the status COMPLETED.
     */
    @Test
    public void appliesAndOrdersTheCard() throws Exception {
        applyAndPassSecurityCode();
        fillIn(answers("48000", null));
        assertEquals("Approved", server.lastCreditApplication().get("scoreDecision"));
        assertEquals("5000", server.lastCreditApplication().get("loanAmount"));
        String decision = Screens.text(screens.top.get());
        assertTrue(decision, decision.contains("Congratulations Aoife, you have been approved"));

        // Each click acts on the screen the previous follow made the top: the SECCI button, then
        // the document's OK, then the order button on next steps.
        click(R.id.credit_card_decision_secci_button_container);
        screens.follow(CreditApplicationDocumentActivity.class);
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationNextStepsActivity.class);
        click(R.id.credit_card_next_steps_order_button_container);
        screens.follow(CreditCardOrderConfirmationActivity.class);

        String confirmation = Screens.text(screens.top.get());
        assertTrue(confirmation, confirmation.contains("Aoife, your card is on its way") && confirmation.contains("View your sanction letter"));
        assertEquals("COMPLETED", server.lastCreditApplication().get("status"));

        // back opens the sanction letter of this credit card application
        screens.top.get().onBackPressed();
        // The -1 default makes a missing application-type extra fail the comparison instead of
        // passing by accident.
        Intent letter = Screens.nextStarted(screens.top.get(), CreditApplicationDocumentActivity.class);
        assertEquals(CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD,
                letter.getIntExtra(CreditApplicationDocumentActivity.ARG_APPLICATION_TYPE, -1));
    }

    /**
     * On next steps, direct debit: the account, the agreement and then the percentage; Save takes
     * them back, and ordering the card sends them to the server.
     */
    @Test
    public void directDebitIsSavedWithThePercentageChosenLast() throws Exception {
        applyAndPassSecurityCode();
        fillIn(answers("48000", null));
        click(R.id.credit_card_decision_secci_button_container);
        screens.follow(CreditApplicationDocumentActivity.class);
        click(R.id.credit_card_button_ok);
        ActivityController<CreditApplicationNextStepsActivity> nextSteps = screens.follow(CreditApplicationNextStepsActivity.class);
        click(R.id.credit_card_next_steps_direct_debit_container);
        // The for-result intent is taken before following, so the direct debit result can later be
        // handed back to next steps with receiveResult.
        Intent started = shadowOf(nextSteps.get()).peekNextStartedActivityForResult().intent;
        Activity directDebit = screens.follow(CreditCardDirectDebitActivity.class).get();

        PtsbDropDownSelectorView account = directDebit.findViewById(R.id.vAccount);
        // The selector being enabled is taken as the accounts having arrived; only then is its
        // edit text tapped to open the picker dialog.
        Screens.waitFor("the accounts", account::isEnabled);
        Screens.tap(directDebit, account.findViewById(IdRes.editText));
        ListPickerFragment picker = (ListPickerFragment) ((FragmentActivity) directDebit)
                .getSupportFragmentManager().findFragmentByTag("picker");
        // The picker's rows are laid out explicitly so the row views exist as children before one
        // is clicked by its label.
        RecyclerView rows = picker.requireDialog().findViewById(R.id.rv_options);
        Screens.layOut(rows);
        Screens.clickRow(rows, "Business Current Account - 4567");
        click(R.id.checkbox);
        click(R.id.amount_50);
        // With all three choices set, OK is asserted enabled. Pressing it must finish the
        // activity, which is what makes its result code and intent available below.
        assertTrue(directDebit.findViewById(R.id.credit_card_button_ok).isEnabled());
        click(R.id.credit_card_button_ok);
        assertTrue(directDebit.isFinishing());

        // The result is delivered to next steps, which is then restarted and resumed as on coming
        // back to the front. It is made the top again so the order click lands on it.
        shadowOf(nextSteps.get()).receiveResult(started, shadowOf(directDebit).getResultCode(), shadowOf(directDebit).getResultIntent());
        screens.top = nextSteps.restart().resume();
        click(R.id.credit_card_next_steps_order_button_container);
        screens.follow(CreditCardOrderConfirmationActivity.class);
        // The account chosen by its display row reaches the server as its account id, together
        // with the 50 percent share.
        assertEquals("10234567", server.lastCreditApplication().get("directDebitAccount"));
        assertEquals("50", server.lastCreditApplication().get("directDebitPercentage"));
    }

    /** The server declines when the commitments take over 40 % of the income. */
    @Test
    public void highCommitmentsAreDeclined() throws Exception {
        applyAndPassSecurityCode();
        // The same answers as the happy path, except an income of 10000 and a rent of 5000 in
        // place of 48000 and none.
        fillIn(answers("10000", "5000"));
        assertEquals("Decline", server.lastCreditApplication().get("scoreDecision"));
        assertEquals("DECLINED", server.lastCreditApplication().get("status"));
        // isShown checks visibility up the whole view tree, so the declined body must actually be
        // visible, not merely present in the layout.
        assertTrue(screens.top.get().findViewById(R.id.credit_card_declined_decision_body).isShown());
    }

    /**
     * A wrong code is refused by the server, a short one by the screen; a limit under €1,000 or over
     * €30,000 too, each with its message.
     */
    @Test
    public void wrongCodeAndTooLowLimitAreRefused() throws Exception {
        openIntro();
        click(R.id.credit_card_button_apply_now);
        screens.follow(CreditCard2FactorAuthActivity.class);
        EditText code = screens.top.get().findViewById(R.id.editTextCode);
        assertTrue(Screens.text(screens.top.get()).contains("6-digit security code\nConfirm code"));
        // A two-digit code keeps OK disabled on the screen itself, before any server check.
        code.setText("12");
        assertFalse(screens.top.get().findViewById(R.id.credit_card_button_ok).isEnabled());
        String texted = server.creditApplicationSmsCode();
        // The wrong code is whichever of 000000 and 111111 differs from the texted one. If the
        // server sent 000000, 111111 is typed; otherwise 000000 is. It is wrong whatever code was
        // sent.
        code.setText(texted.equals("000000") ? "111111" : "000000");
        click(R.id.credit_card_button_ok);
        // The server's refusal shows as the field being cleared. waitFor polls for that, and no
        // next activity may have been started.
        Screens.waitFor("the code refused and cleared", () -> code.getText().length() == 0);
        assertNull(shadowOf(screens.top.get()).getNextStartedActivity());

        // The right code on the same screen still proceeds, so one refusal does not block a retry.
        code.setText(texted);
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationEligibilityActivity.class);
        throughToQuestions();
        PtsbQuestionBaseView limit = Questions.current(screens.top.get());
        // 900 is below the 1,000 minimum: OK turns off, and the field's error equals the minimum
        // string, which must also mention €1,000.
        Questions.type(limit, "900");
        assertFalse(limit.isOkEnabled());
        String error = ((PtsbQuestionEditView) limit).getEditField().getErrorText().toString();
        assertEquals(screens.top.get().getString(R.string.credit_card_your_card_limit_min), error);
        assertTrue(error, error.contains("€1,000"));
        // 30001 is one over the maximum. Pressing OK anyway must leave the pager on the same
        // question, and no application may reach the server.
        Questions.type(limit, "30001");
        error = ((PtsbQuestionEditView) limit).getEditField().getErrorText().toString();
        assertTrue(error, error.contains("€30,000"));
        Questions.ok(limit);
        assertEquals(limit, Questions.current(screens.top.get()));
        assertNull(server.lastCreditApplication());
    }

    /** After the form is recreated (the phone turned), back on the second stage returns to the first. */
    @Test
    public void backReturnsToTheFirstStageAfterTheFormIsRecreated() throws Exception {
        applyAndPassSecurityCode();
        // recreate replaces the activity as a configuration change does; settle lets the rebuilt
        // screen run its queued work before it is read.
        screens.top.recreate();
        Screens.settle();
        // Views are looked up on the new instance, because recreate replaces the activity behind
        // screens.top.
        Activity form = screens.top.get();
        PtsbStageView stages = form.findViewById(R.id.vStageHeader);
        PtsbQuestionBaseView limit = Questions.current(form);
        Questions.type(limit, "5000");
        Questions.ok(limit);
        PtsbQuestionBaseView transfer = Questions.current(form);
        // Choosing "N" may already move to stage 2. OK is pressed only if the stage is still 1 and
        // OK is on, so the test holds either way.
        Questions.choose(transfer, "N");
        if (stages.getActiveStage() == 1 && transfer.isOkEnabled()) {
            Questions.ok(transfer);
        }
        assertEquals(2, stages.getActiveStage());

        // Back on stage 2 must show stage 1 again without finishing the form; pass lets the
        // delayed page change run before the check.
        form.onBackPressed();
        Questions.pass();
        assertEquals(1, stages.getActiveStage());
        assertFalse(form.isFinishing());
    }

    /** A customer the bank won't give a card to is stopped by the pre-check, on the error screen. */
    @Test
    public void preCheckRefusalShowsTheErrorScreen() throws Exception {
        // With the card marked unavailable, apply now must lead to the error activity rather than
        // the code screen.
        server.setCreditCardAvailable(false);
        openIntro();
        click(R.id.credit_card_button_apply_now);
        screens.follow(CreditCardErrorActivity.class);
        String error = Screens.text(screens.top.get());
        assertTrue(error, error.contains("not available") && error.contains("Close"));
    }

    /**
     * The financial questions tell the list what they add and drop, so that it holds as many
     * steps as the adapter: "No" to other income after the tax question, then "Yes"; an amount
     * typed in the income sources, again after their screen is shown a second time; their OK
     * pressed twice; a new gross income, which leaves only its own question.
     */
    @Test
    public void financialQuestionsTellTheListWhatTheyAddAndDrop() throws Exception {
        applyAndPassSecurityCode();
        Activity form = screens.top.get();
        // Answers stop just before the other-income question, and the adapter of the list the
        // switcher shows is taken.
        Questions.answerUntil(form, answers("48000", null), "other income");
        RecyclerView.Adapter<?> steps = ((RecyclerView) ((ViewSwitcher) form.findViewById(R.id.vViewFlipper))
                .getCurrentView()).getAdapter();
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals. It starts at the adapter's count and follows only insert and remove
        // notifications. Any gap from getItemCount means the list changed without telling its
        // observers.
        int[] told = {steps.getItemCount()};
        steps.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });

        // After "N" the next question is commitments and the list holds six steps, matching what
        // was notified.
        Questions.choose(Questions.current(form), "N");
        assertEquals("Your monthly commitments", Questions.text(Questions.current(form)));
        assertEquals(6, steps.getItemCount());
        assertEquals(6, told[0]);
        click(R.id.button_up);
        // Going back and switching to "Y" must leave the notified count at six.
        Questions.choose(Questions.current(form), "Y");
        assertEquals(6, told[0]);

        PtsbQuestionIncomeSourcesView sources = (PtsbQuestionIncomeSourcesView) Questions.current(form);
        // The field's watcher count is recorded so that, when the view is bound again later, it
        // can be checked that no extra watcher was added.
        int watchers = shadowOf(sources.getSocialWelfareField().getEditTextView()).getWatchers().size();
        // Typing an amount and letting its delays pass must not notify any change in the list.
        sources.getSocialWelfareField().getEditTextView().setText("300");
        Questions.pass();
        assertEquals(6, told[0]);
        Questions.ok(sources);
        // up to the first question and down again: the list binds the income sources anew
        for (int i = 0; i < 6; i++) {
            click(R.id.button_up);
        }
        // Five steps down from the first question land back on the income sources. It must be the
        // same view instance, with the same number of watchers as before.
        for (int i = 0; i < 5; i++) {
            click(R.id.button_down);
        }
        assertEquals(sources, Questions.current(form));
        assertEquals(watchers, shadowOf(sources.getSocialWelfareField().getEditTextView()).getWatchers().size());
        // A second amount after rebinding still leaves six steps, and the notified count agrees.
        sources.getSocialWelfareField().getEditTextView().setText("400");
        Questions.pass();
        assertEquals(6, steps.getItemCount());
        assertEquals(6, told[0]);
        // Pressing OK, going up, then pressing OK again gives seven steps, with the added step
        // notified.
        Questions.ok(sources);
        click(R.id.button_up);
        Questions.ok(sources);
        assertEquals(7, steps.getItemCount());
        assertEquals(7, told[0]);

        // Back up to the gross income question. Typing a new income shrinks the list from seven
        // steps to one, and the six removed must have been notified.
        for (int i = 0; i < 6; i++) {
            click(R.id.button_up);
        }
        Questions.type(Questions.current(form), "50000");
        assertEquals(1, steps.getItemCount());
        assertEquals(1, told[0]);
    }

    /**
     * Questions matches each key as a substring of a question's text. If several keys match, the
     * last one in insertion order wins, hence the LinkedHashMap. Keys starting with # are not
     * question texts; they feed the employment and commitments views. A null rent leaves #rent
     * out, so the commitments question is confirmed unchanged.
     */
    private static Map<String, String> answers(String yearlyIncome, String rent) {
        Map<String, String> answers = new LinkedHashMap<>();
        answers.put("limit", "5000");
        answers.put("transfer", "N");
        answers.put("gross income", yearlyIncome);
        answers.put("How often", "M");
        answers.put("#role", "Joiner");
        answers.put("#industry", "Construction");
        answers.put("#employer", "Brennan Joinery Ltd");
        if (rent != null) {
            answers.put("#rent", rent);
        }
        return answers;
    }

    /** Home's drawer, "Products and services", "Credit cards", then the overview's apply button. */
    private void openIntro() throws Exception {
        Screens.clickRow(screens.openFromDrawer(R.id.HamburgerProducts, ProductsAndServicesActivity.class).get(),
                R.string.welcome_menu_products_credit_cards);
        // Both the container and its apply button are clicked on the overview before the intro is
        // followed.
        screens.follow(CreditProductOverviewActivity.class);
        click(R.id.product_overview_credit_cards_container);
        click(R.id.product_overview_credit_cards_apply_button);
        screens.follow(CreditCardIntroActivity.class);
    }

    /** From home to the question pager, through the texted code. */
    private void applyAndPassSecurityCode() throws Exception {
        openIntro();
        click(R.id.credit_card_button_apply_now);
        screens.follow(CreditCard2FactorAuthActivity.class);
        ((EditText) screens.top.get().findViewById(R.id.editTextCode)).setText(server.creditApplicationSmsCode());
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationEligibilityActivity.class);
        throughToQuestions();
    }

    /** Eligibility, credit-bureau consent and the address on file, each confirmed with OK. */
    private void throughToQuestions() throws Exception {
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationIcbConsentActivity.class);
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationAddressActivity.class);
        // Waits until the address on file and the confirm label are shown before pressing OK.
        Screens.waitForText(screens.top.get(), "14 Seaview Terrace", "Confirm address");
        click(R.id.credit_card_button_ok);
        screens.follow(CreditCardApplicationActivity.class);
    }

    /** Answers the questions, confirms the summary, ticks the agreement and submits. */
    private void fillIn(Map<String, String> answers) throws Exception {
        // answerAll returns once the pager starts another activity, which follow expects to be the
        // summary.
        Questions.answerAll(screens.top.get(), answers);
        screens.follow(CreditApplicationSummaryActivity.class);
        String summary = Screens.text(screens.top.get());
        // The summary must show the 5000 limit from the answers, along with its Edit and Continue
        // actions.
        assertTrue(summary, summary.contains("€5000") && summary.contains("Edit") && summary.contains("Continue"));
        click(R.id.credit_card_button_ok);
        screens.follow(CreditApplicationSubmissionActivity.class);
        ((CheckBox) screens.top.get().findViewById(R.id.credit_card_submit_confirmation_box)).setChecked(true);
        click(R.id.credit_card_submit_button_container);
        screens.follow(CreditApplicationDecisionActivity.class);
    }

    /**
     * Clicks the view with this id on the top screen, then advances the main looper 1.5 seconds of
     * simulated time so that delayed posts run, and settles before the caller checks or follows.
     */
    private void click(int id) throws InterruptedException {
        screens.top.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Screens.settle();
    }
}
