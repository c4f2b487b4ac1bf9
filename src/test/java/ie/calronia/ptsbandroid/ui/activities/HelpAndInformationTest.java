package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Home's drawer → Help and information → contact page and its title, a phone row's dialler,
 * the branch locator.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndInformationTest {

    /**
     * Keeps the controllers it opens so that close() in teardown ends them.
     */
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() throws Exception {
        screens.close();
        StandInServer.stop();
    }

    /** From the launcher's home screen, the drawer's "Help" item. */
    private HelpAndInformationActivity openHelp() throws InterruptedException {
        // Home is set into screens.home by hand because no login happens here, and it is stopped
        // as it would be when another screen comes to the front.
        screens.home = screens.open(MainActivity.class, Screens.intent(""));
        screens.home.pause().stop();
        return screens.openFromDrawer(R.id.HamburgerHelpInfo, HelpAndInformationActivity.class).get();
    }

    @Test
    public void contactUsOpensTheContactPageAndBranchLocatorOpensTheLocator() throws Exception {
        HelpAndInformationActivity help = openHelp();
        String shown = Screens.text(help);
        assertTrue(shown, shown.contains(help.getString(R.string.help_information_menu_item_contact_us)));

        // Robolectric's getNextStartedActivity removes the intent it returns, so after each tap
        // the next call yields that tap's intent.
        Screens.clickRow(help, R.string.help_information_menu_item_contact_us);
        Intent contact = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("https://www.bank.example/app-content/contact-us-app/",
                contact.getStringExtra(WebViewActivity.EXTRA_URL));
        // The page title is passed as an extra and must equal the row's label text.
        assertEquals(help.getString(R.string.help_information_menu_item_contact_us),
                contact.getStringExtra(WebViewActivity.EXTRA_TITLE));

        Screens.clickRow(help, R.string.welcome_menu_branch);
        Intent locator = shadowOf(help).getNextStartedActivity();
        assertEquals(BranchLocatorMapActivity.class.getName(), locator.getComponent().getClassName());
        // The locator receives the caller's class name under this extra key, here the help
        // screen's.
        assertEquals(HelpAndInformationActivity.class.getName(),
                locator.getStringExtra("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME"));

        // The contact page shows its title in the toolbar.
        Toolbar toolbar = screens.open(WebViewActivity.class, contact).get().findViewById(R.id.toolbar);
        assertEquals(help.getString(R.string.help_information_menu_item_contact_us), toolbar.getTitle().toString());
    }

    @Test
    public void lostCardRowOffersTheDiallerAndCallDialsTheNumber() throws Exception {
        HelpAndInformationActivity help = openHelp();
        Screens.clickRow(help, R.string.help_information_lost_stolen_card_alert_title);
        // The dialler is found by the "forgot_password" tag as it stands; a null result means the
        // row opened no dialler.
        DiallerDialog dialler = (DiallerDialog) help.getSupportFragmentManager().findFragmentByTag("forgot_password");
        assertNotNull("dialler shown", dialler);
        Dialog dialog = dialler.getDialog();
        String number = help.getString(R.string.help_information_lost_stolen_card_number);
        // The alert message must be shown on screen while the dialler is open.
        assertTrue(Screens.text(help), Screens.text(help).contains(
                help.getString(R.string.help_information_lost_stolen_card_alert_message)));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial data is the tel prefix resource followed directly by the number, with no
        // separator between them.
        assertEquals(help.getString(R.string.dialler_api_error_dialog_tel) + number, dial.getDataString());
        // Choosing to call also closes the dialler dialog.
        assertTrue(!dialog.isShowing());
    }
}
