/*
 * Walks the products screens under Robolectric against a local server, with the session cleared
 * around each test. clickEveryRow, from MenusTest, is given a menu and one class per row and
 * returns the intents its rows started. The test opens some of those intents in turn and compares
 * the others with the menu's label and URL arrays through checkPages. The second test drives a row
 * that shows a confirmation dialog, answering it with Cancel and then with OK and checking what
 * gets started.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static ie.calronia.ptsbandroid.ui.activities.MenusTest.clickEveryRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.welcome.WelcomeMenu;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.services.ApiClient;
import stubs.server.StandInServer;

/**
 * The products menu from home's drawer, its loans and mortgages menus, and the mortgage
 * hub: each row opens its screen, or WebViewActivity with the URL from the menu's array.
 */
@RunWith(RobolectricTestRunner.class)
public class MortgageAndProductsTest {

    /**
     * Screen helper shared by both tests; each test sets its home field, and the teardown closes
     * what it opened.
     */
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() {
        ApiClient.getSessionManager().clear();
        StandInServer.start();
    }

    @After
    public void stopServer() {
        // Screens are closed before the session is cleared and the server stopped.
        screens.close();
        ApiClient.getSessionManager().clear();
        StandInServer.stop();
    }

    @Test
    public void productsLoansAndMortgageRowsOpenTheirScreensOrPages() throws Exception {
        // Home is opened and then paused and stopped, as it would be once the drawer item opens
        // the products screen over it.
        screens.home = screens.open(MainActivity.class, Screens.intent(""));
        screens.home.pause().stop();
        ProductsAndServicesActivity products = screens.openFromDrawer(R.id.HamburgerProducts, ProductsAndServicesActivity.class).get();

        // A new customer (no card number kept) starts the current account application.
        List<Intent> started = clickEveryRow(products, ApplicationActivity.class, CreditProductOverviewActivity.class,
                CreditProductOverviewActivity.class, LoanActivity.class, MortgagesActivity.class, null);
        // Row 0 must start ApplicationActivity at the welcome customer destination; 0 is the
        // default when the extra is absent, so a missing extra fails.
        assertEquals(R.id.applicationWelcomeCustomerFragment,
                started.get(0).getIntExtra("ApplicationActivityStartDestination", 0));

        // started.get(3) and started.get(4) are the intents from the loans and mortgages rows,
        // matching LoanActivity and MortgagesActivity in the class list above.
        LoanActivity loans = screens.open(LoanActivity.class, started.get(3)).get();
        List<Intent> pages = clickEveryRow(loans, CreditProductOverviewActivity.class,
                WebViewActivity.class, WebViewActivity.class, WebViewActivity.class);
        // Row 0 of the loans menu opens CreditProductOverviewActivity instead of a page, so the
        // page checks begin at row 1.
        checkPages(loans, pages, R.array.loan_menu_labels, R.array.loan_menu_urls, 1);
        // The first web page from loans must carry the flag that marks it as coming from
        // LoanActivity.
        assertTrue(pages.get(1).getBooleanExtra(WebViewActivity.EXTRA_IS_FROM_LOAN_ACTIVITY, false));

        MortgagesActivity mortgages = screens.open(MortgagesActivity.class, started.get(4)).get();
        pages = clickEveryRow(mortgages, WebViewActivity.class, WebViewActivity.class, WebViewActivity.class,
                WebViewActivity.class, WebViewActivity.class);
        // Mortgage pages are matched only on their URL; each title must be present but is not
        // compared with a label array.
        String[] urls = mortgages.getResources().getStringArray(R.array.mortgage_menu_urls);
        for (int i = 0; i < urls.length; i++) {
            assertEquals(urls[i], pages.get(i).getStringExtra(WebViewActivity.EXTRA_URL));
            assertNotNull(pages.get(i).getStringExtra(WebViewActivity.EXTRA_TITLE));
        }

        // The mortgage hub, as its home shortcut opens it.
        Intent toHub = WelcomeMenu.resolve(products.getString(R.string.welcome_menu_mortgage_hub)).getIntent();
        // The hub is opened from the intent the welcome menu resolves for its label, the same one
        // its home shortcut uses.
        MortgageHubActivity hub = screens.open(MortgageHubActivity.class, toHub).get();
        pages = clickEveryRow(hub, MortgagesActivity.class, WebViewActivity.class, WebViewActivity.class,
                WebViewActivity.class);
        // Hub row 0 goes back to MortgagesActivity, so the page checks again start at row 1.
        checkPages(hub, pages, R.array.mortgage_hub_menu_labels, R.array.mortgage_hub_menu_urls, 1);
    }

    /** A product with no screen of its own asks first, and opens its page in the browser only on OK. */
    @Test
    public void savingsPageOpensInTheBrowserOnlyAfterConfirming() throws Exception {
        screens.home = screens.open(MainActivity.class, Screens.intent(""));
        screens.home.pause().stop();
        ProductsAndServicesActivity products = screens.openFromDrawer(R.id.HamburgerProducts, ProductsAndServicesActivity.class).get();
        // Index 5 selects the savings row in the products menu and, in confirm's positive case,
        // its URL in products_and_services_menu_urls.
        int savings = 5;

        clickRow(products, savings);
        confirm(products, DialogInterface.BUTTON_NEGATIVE);
        // Cancel must start nothing, checked on both the activity and the application, because the
        // browser start is recorded on the application.
        assertNull(shadowOf(products).getNextStartedActivity());
        assertNull(shadowOf(products.getApplication()).getNextStartedActivity());

        clickRow(products, savings);
        confirm(products, DialogInterface.BUTTON_POSITIVE);
        // OK starts the browser, which is read from the application rather than from the activity.
        Intent browser = shadowOf(products.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(products.getResources().getStringArray(R.array.products_and_services_menu_urls)[savings],
                browser.getDataString());
    }

    private static void clickRow(Activity menu, int row) throws InterruptedException {
        // Screens.row finds the row at that position in the simple menu list, and settle lets the
        // click's work run.
        Screens.row(menu.findViewById(R.id.recyclerViewSimpleMenu), row).performClick();
        Screens.settle();
    }

    private static void confirm(ProductsAndServicesActivity products, int button) throws InterruptedException {
        // The dialog is found by its fragment tag, so a null here means the row showed no
        // confirmation.
        DialogFragment dialog = (DialogFragment) products.getSupportFragmentManager().findFragmentByTag("info_dialog");
        assertNotNull("link dialog shown", dialog);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        Screens.settle();
    }

    /** From row `first` on, each page has the row's label as title and the array's URL. */
    private static void checkPages(Activity menu, List<Intent> pages, int labels, int urls, int first) {
        // Titles and links are indexed by row position, so both arrays must line up with the
        // menu's rows.
        String[] titles = menu.getResources().getStringArray(labels);
        String[] links = menu.getResources().getStringArray(urls);
        // Rows before first open screens rather than pages and are skipped.
        for (int i = first; i < pages.size(); i++) {
            assertEquals(titles[i], pages.get(i).getStringExtra(WebViewActivity.EXTRA_TITLE));
            assertEquals(links[i], pages.get(i).getStringExtra(WebViewActivity.EXTRA_URL));
            // Every checked URL must start with the expected site prefix, so a page pointing
            // anywhere else fails.
            assertTrue(links[i], links[i].startsWith("https://www.bank.example/"));
        }
    }


}
