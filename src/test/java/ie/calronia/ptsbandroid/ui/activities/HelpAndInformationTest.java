package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/**
 * Home's drawer → Help and information → contact page and its title, a phone row's dialler,
 * the branch locator.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndInformationTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        StandInServer.stop();
    }

    /** From the launcher's home screen, the drawer's "Help" item. */
    private HelpAndInformationActivity openHelp() throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, Screens.intent("")).setup();
        controllers.add(home);
        Screens.settle();
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // anything the start opened on the way
        }
        NavigationView drawer = home.get().findViewById(R.id.navigation_drawer);
        drawer.getMenu().performIdentifierAction(R.id.HamburgerHelpInfo, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(HelpAndInformationActivity.class.getName(), intent.getComponent().getClassName());
        home.pause().stop();
        ActivityController<HelpAndInformationActivity> help =
                Robolectric.buildActivity(HelpAndInformationActivity.class, intent).setup();
        controllers.add(help);
        Screens.settle();
        return help.get();
    }

    private static void clickRow(Activity menu, int position) throws InterruptedException {
        RecyclerView rows = menu.findViewById(R.id.recyclerViewSimpleMenu);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.settle();
    }

    @Test
    public void contactUsOpensTheContactPageAndBranchLocatorOpensTheLocator() throws Exception {
        HelpAndInformationActivity help = openHelp();
        String shown = Screens.text(help);
        assertTrue(shown, shown.contains(help.getString(R.string.help_information_menu_item_contact_us)));

        clickRow(help, 4);
        Intent contact = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("https://www.bank.example/app-content/contact-us-app/",
                contact.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals(help.getString(R.string.help_information_menu_item_contact_us),
                contact.getStringExtra(WebViewActivity.EXTRA_TITLE));

        clickRow(help, 3);
        Intent locator = shadowOf(help).getNextStartedActivity();
        assertEquals(BranchLocatorMapActivity.class.getName(), locator.getComponent().getClassName());
        assertEquals(HelpAndInformationActivity.class.getName(),
                locator.getStringExtra("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME"));

        // The contact page shows its title in the toolbar.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, contact).setup();
        controllers.add(page);
        Screens.settle();
        Toolbar toolbar = page.get().findViewById(R.id.toolbar);
        assertEquals(help.getString(R.string.help_information_menu_item_contact_us), toolbar.getTitle().toString());
    }

    @Test
    public void lostCardRowOffersTheDiallerAndCallDialsTheNumber() throws Exception {
        HelpAndInformationActivity help = openHelp();
        clickRow(help, 0);
        DiallerDialog dialler = (DiallerDialog) help.getSupportFragmentManager().findFragmentByTag("forgot_password");
        assertNotNull("dialler shown", dialler);
        Dialog dialog = dialler.getDialog();
        String number = help.getString(R.string.help_information_lost_stolen_card_number);
        assertTrue(Screens.text(help), Screens.text(help).contains(
                help.getString(R.string.help_information_lost_stolen_card_alert_message)));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(help.getString(R.string.dialler_api_error_dialog_tel) + number, dial.getDataString());
        assertTrue(!dialog.isShowing());
    }
}
