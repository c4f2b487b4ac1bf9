package ie.calronia.ptsbandroid.features.application.account.ui.activity;

import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.answer;
import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.pick;
import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.textOf;
import static ie.calronia.ptsbandroid.features.application.account.ui.AccountOpeningScreens.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationAdditionalDetailsFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationRegulatoryDetailsFragment;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationSummaryFragment;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.ProductsAndServicesActivity;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * A logged-in customer opens a current account. Home's drawer, "Products and services",
 * "Current accounts" opens ApplicationActivity at the account list; the current account's link
 * fetches the customer's details through the O24 token swap, explore accounts and its eligibility
 * check, next steps, the existing-customer screens (personal details, address, contact), and the
 * contact permission screen creates the EC application (FinacleService.createECApplication);
 * then the additional and regulatory details, the summary, marketing and the terms submit it.
 */
@RunWith(RobolectricTestRunner.class)
public class EcApplicationTest {

    /**
     * This URL must match both the href asserted on the account list page and the URL passed to
     * shouldOverrideUrlLoading; changing it in only one place breaks tapCurrentAccountLink.
     */
    private static final String CURRENT_ACCOUNT =
            "https://www.bank.example/everyday-banking/current-accounts/current-account/";

    /**
     * Set anew in each logIn, so counts and references always come from this test's server.
     */
    private State server;
    private final ScaScreens screens = new ScaScreens();
    /**
     * Null until openAccountList runs, so every helper that reads it must be called after
     * openAccountList.
     */
    private ApplicationActivity app;

    @Before
    public void logIn() throws Exception {
        // Clearing before the server starts keeps a session left by an earlier test from carrying
        // into this one.
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
        // the customer registered this device, which keeps their card number
        new SecurePreferences(RuntimeEnvironment.getApplication(), "my-preferences",
                "SECURE_PREFERENCES_KEY_PLACEHOLDER", true).put("userNumber", server.cardNumber());
        // The card number is stored before this call, so it is already in place when the login
        // runs.
        screens.logIn(server);
    }

    @After
    public void stopServer() {
        // Screens close before the server stops, and the session is cleared last so the next test
        // starts without one.
        screens.close();
        StandInServer.stop();
        ApiClient.getSessionManager().clear();
    }

    /** Back home after the login, drawer, "Products and services", "Current accounts". */
    private void openAccountList() throws InterruptedException {
        // The drawer opens ProductsAndServicesActivity, and its "Current accounts" row is found by
        // its string resource and clicked.
        Screens.clickRow(screens.openFromDrawer(R.id.HamburgerProducts, ProductsAndServicesActivity.class).get(),
                R.string.welcome_menu_products_current_account);
        // Takes the ApplicationActivity started by that row, which the remaining helpers use as
        // app.
        app = screens.follow(ApplicationActivity.class).get();
        waitForScreen(R.id.applicationAccountListFragment);
    }

    /** The user taps the current account's link on the account list page. */
    private void tapCurrentAccountLink() throws InterruptedException {
        WebView page = app.findViewById(R.id.account_list_web_view);
        // The page content is loaded asynchronously, so this waits for a loadDataWithBaseURL call
        // before checking that the link's href is in the HTML.
        Screens.waitFor("the account list page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("href=\"" + CURRENT_ACCOUNT + "\""));
        // The test WebView does not follow taps, so the activity's own WebViewClient is handed the
        // URL directly, as a tap would do; settle lets the resulting work run.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, CURRENT_ACCOUNT);
        Screens.settle();
    }

    private int screen() {
        return NavHostFragment.findNavController(app.getSupportFragmentManager().findFragmentById(R.id.container_body_nav))
                .getCurrentDestination().getId();
    }

    /** Waits until the journey shows that screen. */
    private void waitForScreen(int id) throws InterruptedException {
        // The resource entry name, such as "applicationAccountListFragment", is the description
        // waitFor uses when it reports what it was waiting for.
        Screens.waitFor(app.getResources().getResourceEntryName(id), () -> screen() == id);
    }

    private void tap(int id) throws InterruptedException {
        app.findViewById(id).performClick();
        Screens.settle();
    }

    /**
     * Returns the most recently shown dialog; the cast assumes it is an androidx AlertDialog.
     */
    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensCurrentAccountForCustomer() throws Exception {
        // Counted before the journey so the later assertion proves exactly one application was
        // created.
        int applications = server.applicationCount();
        openAccountList();
        tapCurrentAccountLink();
        // no application yet: the eligibility notice, then the account's page
        Screens.waitForText(app, "--- dialog");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        waitForScreen(R.id.applicationExploreAccountsFragment);
        WebView page = app.findViewById(R.id.explore_account_web_view);
        Screens.waitFor("the account's page", () -> shadowOf(page).getWebViewClient() != null);
        // No real page loads in the test, so the page-visible callback is invoked by hand to run
        // whatever the fragment does at that point.
        shadowOf(page).getWebViewClient().onPageCommitVisible(page, null);
        tap(R.id.btn_apply_now);
        waitForScreen(R.id.applicationNextStepsFragment);
        tap(R.id.btn_continue);
        waitForScreen(R.id.applicationEcPersonalDetailsFragment);
        // waitForText returns the screen's text, in which each label is followed by its value on
        // the next line.
        String review = Screens.waitForText(app, "14/03/1986");
        assertTrue(review, review.contains("Title\nMS\n") && review.contains("Gender\nFemale\n"));
        tap(R.id.buttonContinue);
        waitForScreen(R.id.applicationEcAddressDetailsFragment);
        tap(R.id.rdoYes);
        tap(R.id.btn_continue);
        waitForScreen(R.id.applicationEcContactDetailsFragment);
        EditText email = app.findViewById(R.id.et_ec_contact_email).findViewById(R.id.et_text);
        // Tapping first focuses the email field, as a user's typing would.
        Screens.tap(app, email);
        email.setText("pat.customer@example.com");
        // Advancing the main looper by 350 ms runs the field's delayed checks, so the enabled
        // state of Continue is current before it is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        View next = app.findViewById(R.id.buttonContinue);
        assertTrue(Screens.text(app), next.isEnabled());
        Screens.tap(app, next);
        waitForScreen(R.id.applicationContactPermissionFragment);
        tap(R.id.button_no_thanks);

        // Declining contact permission leads back to next steps, and the server now holds the new
        // application.
        waitForScreen(R.id.applicationNextStepsFragment);
        assertEquals(applications + 1, server.applicationCount());
        // This reference is used both for the checks below and for the final status check after
        // submission.
        String reference = server.lastApplicationReference();
        assertTrue(server.isExistingCustomerApplication(reference));
        assertEquals("pat.customer@example.com", server.applicantField(reference, "emailId"));

        // About you: the nationality and the country of birth held show fixed; the other answers picked
        tap(R.id.btn_continue);
        waitForShown(app, ApplicationAdditionalDetailsFragment.class);
        PtsbFieldDropDownSelectorView nationality = app.findViewById(R.id.dd_nationality);
        Screens.waitFor("the nationality", () -> nationality.getFixedTextView().isShown());
        assertEquals("Ireland", nationality.getFixedTextView().getText().toString());
        PtsbFieldDropDownSelectorView countryOfBirth = app.findViewById(R.id.dd_country_of_birth);
        Screens.waitFor("the country of birth", () -> countryOfBirth.getFixedTextView().isShown());
        assertEquals("Ireland", countryOfBirth.getFixedTextView().getText().toString());
        pick(app, R.id.dd_residential_status, "Renting");
        // These fields are picked with null instead of a named option, and none of their values is
        // checked on the summary.
        for (int field : new int[] {R.id.dd_marital_status, R.id.dd_dependent_children, R.id.dd_employment_status,
                R.id.dd_occupation, R.id.dd_industry}) {
            pick(app, field, null);
        }
        tap(R.id.buttonContinue);
        // the regulatory details
        waitForShown(app, ApplicationRegulatoryDetailsFragment.class);
        pick(app, R.id.dd_source_of_funds, "Salary");
        pick(app, R.id.dd_monthly_lodgements, null);
        pick(app, R.id.dd_reason_for_opening, null);
        answer(app, R.id.v_us_resident, false);
        // tax resident in another country: the picker offers the United Kingdom first, not Ireland or the US
        answer(app, R.id.v_non_ie_us_residence, true);
        // The country picker is opened by tapping the edit text inside the selector view.
        Screens.tap(app, ((PtsbFieldDropDownSelectorView) app.findViewById(R.id.dd_country_tax_residence))
                .getSelectorView().findViewById(IdRes.editText));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView countries = picker.findViewById(R.id.rv_options);
        // The RecyclerView needs a layout pass before it has child views for textOf to read.
        Screens.layOut(countries);
        String offered = textOf(countries);
        assertTrue(offered, offered.startsWith("United Kingdom\n")
                && !offered.contains("Ireland") && !offered.contains("United States"));
        // After cancelling, the answer is switched back to no, so no tax residence country is
        // needed to continue.
        picker.findViewById(IdRes.cancel).performClick();
        Screens.settle();
        answer(app, R.id.v_non_ie_us_residence, false);
        tap(R.id.buttonContinue);
        // the summary shows what was picked; editing the regulatory details shows the source of funds
        waitForShown(app, ApplicationSummaryFragment.class);
        Screens.waitForText(app, "Renting");
        assertEquals("Ireland", ((TextView) app.findViewById(R.id.tv_nationality)).getText().toString());
        assertEquals("Renting", ((TextView) app.findViewById(R.id.tv_residential_status)).getText().toString());
        assertEquals("Salary", ((TextView) app.findViewById(R.id.tv_source_funds)).getText().toString());
        // Editing from the summary reopens the regulatory details with the earlier answer still
        // selected.
        tap(R.id.tvEditRegulatory);
        waitForShown(app, ApplicationRegulatoryDetailsFragment.class);
        assertEquals("Salary", ((PtsbFieldDropDownSelectorView) app.findViewById(R.id.dd_source_of_funds)).getValue());
        tap(R.id.buttonContinue);
        // no marketing; the terms accepted, the application is submitted
        waitForShown(app, ApplicationSummaryFragment.class);
        tap(R.id.buttonContinue);
        answer(app, R.id.v_how_to_receive, false);
        tap(R.id.btn_prod_n_serv_continue);
        // Both agreement boxes are ticked before submitting.
        tap(R.id.cb_terms_n_cond_agree_check);
        tap(R.id.cb_terms_n_cond_depositor_information_check);
        tap(R.id.bt_terms_n_cond_submit);
        Screens.waitForText(app, app.getString(R.string.account_application_success_page_header));
        // The server records this status for the application after submission.
        assertEquals("AP", server.applicationStatus(reference));
    }

    /** A customer the bank must check first (compliance W) can't apply in the app. */
    @Test
    public void customerNotCompliantCannotApply() throws Exception {
        // Set before the journey starts so that the check made when the current account's link is
        // followed sees it.
        server.setComplianceId("W");
        int applications = server.applicationCount();
        openAccountList();
        tapCurrentAccountLink();
        waitForScreen(R.id.applicationEcCannotProgressAmlFragment);
        assertTrue(Screens.text(app).contains(app.getString(R.string.account_application_ec_cannot_progress_header)));
        tap(R.id.btn_exit_application);
        // Exiting starts MainActivity, which Robolectric records as the next started activity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // An unchanged count shows that no application was created for this customer.
        assertEquals(applications, server.applicationCount());
    }
}
