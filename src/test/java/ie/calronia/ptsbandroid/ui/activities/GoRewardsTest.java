package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.helpers.AccountCache;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.State;

/** A credit card's details → More → Go Rewards (three paragraphs) → its offers button opens the browser. */
@RunWith(RobolectricTestRunner.class)
public class GoRewardsTest {

    private State server;
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() {
        // Empties the shared account cache before the server starts, so accounts left by an
        // earlier test are not on screen here.
        AccountCache.getInstance().setAccounts(null);
        ApiClient.getSessionManager().clear();
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        // Closes every screen opened through ScaScreens while the server is still up, then resets
        // the same singletons that setup reset.
        screens.close();
        StandInServer.stop();
        AccountCache.getInstance().setAccounts(null);
        ApiClient.getSessionManager().clear();
    }

    /** Logs in, home's "Accounts" shortcut, the row that shows the account's name. */
    private AccountDetailsActivity openAccount(String name) throws InterruptedException {
        screens.logIn(server);
        // logIn leaves its home controller in screens.home; restarting it brings home back to the
        // front before its shortcut is tapped.
        MainActivity home = screens.home.restart().get();
        Screens.settle();
        Screens.clickShortcut(home, R.string.welcome_menu_accounts);
        AccountListActivity list = screens.open(AccountListActivity.class, shadowOf(home).getNextStartedActivity()).get();
        RecyclerView rows = list.findViewById(R.id.account_list_recycler_view);
        // Waits for three bound rows, the number of accounts the list is expected to show;
        // clickRow needs the row bound before it can tap it.
        Screens.waitForRows(rows, 3);
        Screens.clickRow(rows, name);
        return screens.open(AccountDetailsActivity.class, Screens.nextStarted(list, AccountDetailsActivity.class)).get();
    }

    private static View more(AccountDetailsActivity details) throws InterruptedException {
        // The More action opens a dialog. The rewards row is looked up in it whether or not it is
        // shown, so callers can assert its visibility either way.
        shadowOf(details).clickMenuItem(R.id.MoreActionButton);
        Screens.settle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.account_detail_more_go_rewards_menu);
    }

    @Test
    public void creditCardMoreMenuOpensGoRewardsAndItsOffersOpenTheBrowser() throws Exception {
        AccountDetailsActivity details = openAccount("Business Visa Card");
        View rewards = more(details);
        assertEquals(View.VISIBLE, rewards.getVisibility());
        rewards.performClick();
        Screens.settle();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(GoRewardsActivity.class.getName(), next.getComponent().getClassName());
        GoRewardsActivity page = screens.open(GoRewardsActivity.class, next).get();
        Screens.settle();
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains(page.getString(R.string.rewards_page_text2))
                && shown.contains("View offers\n"));
        // Each of the three paragraph views must hold some text, not just the layout's empty
        // views.
        for (int paragraph : new int[] {R.id.go_rewards_main_text1, R.id.go_rewards_main_text2, R.id.go_rewards_main_text3}) {
            assertTrue(shown, ((TextView) page.findViewById(paragraph)).getText().length() > 0);
        }

        page.findViewById(R.id.go_rewards_offers_button).performClick();
        Screens.settle();
        // The offers button does not open the browser directly; it first shows this dialog, and
        // android.R.id.button1 is its positive button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(android.R.id.button1).performClick();
        Screens.settle();
        Intent browser = shadowOf(page.getApplication()).getNextStartedActivity();
        // The browser intent must be a VIEW of the offers address, so the confirmation leads to an
        // external page and not to another screen of the app.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://cardholder-deals.example/", browser.getDataString());
    }

    @Test
    public void currentAccountMoreMenuHasNoGoRewards() throws Exception {
        AccountDetailsActivity details = openAccount("Business Current Account");
        // A current account still has the rewards row in the More dialog, but it is hidden as
        // GONE.
        assertEquals(View.GONE, more(details).getVisibility());
    }
}
