/*
 * Exercises home's shortcut grid and how it is stored. Each test launches MainActivity from the
 * launcher intent, waits for the pre-launch check, and reads the grid's labels by walking its
 * views. manage() taps the manage card and then an action in the bottom menu dialog. Adding goes
 * through the add dialog's selection and add button, and hiding goes through a tap in move mode.
 * Results are checked in the grid, in getHiddenMenuItems and in the shortcut preferences, reached
 * through MainActivity's static APP field. Those preferences are cleared before and after every
 * test so each one starts from the default set.
 */
package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.models.IconLabel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The home shortcuts are added, hidden and kept in the shortcut preferences. */
@RunWith(RobolectricTestRunner.class)
public class HomeShortcutsTest {

    /**
     * Key of the string set that stores the grid order. Each entry is a position, the divider
     * symbol and a label; for a seven-card grid the manage card is stored as "6", the divider and
     * its label.
     */
    private static final String ORDER_KEY = ":_ShortcutsOrderPrefKey_:";

    /**
     * Every home controller launched in the test, closed in teardown; index 0 is the first launch.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // The preferences come from a static application that outlives the test's own application,
        // so they must be emptied or an earlier test's shortcut choice would remain; commit()
        // writes the change before the first launch.
        shortcutPrefs().edit().clear().commit();
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.close();
        }
        StandInServer.stop();
        // The default shortcut set again for the next tests.
        shortcutPrefs().edit().clear().commit();
    }

    /**
     * The shortcut preferences MainActivity writes: it keeps the application it first saw in a
     * static, which outlives a test's application.
     */
    private static SharedPreferences shortcutPrefs() throws Exception {
        // Reads the private static field by reflection; get(null) is used because the field is
        // static.
        Field app = MainActivity.class.getDeclaredField("APP");
        app.setAccessible(true);
        return ((PtsbApplication) app.get(null)).getWelcomeShortcutsPrefs();
    }

    private MainActivity launch() throws InterruptedException {
        Intent intent = Screens.intent("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        // Launch waits until the pre-launch request is no longer in progress, so the grid is not
        // read while that request is still running.
        Screens.waitFor("the pre-launch check", () -> !controller.get().isPrelaunchCheckerRequestInProgress());
        return controller.get();
    }

    /** The labels of the home grid, in order (the manage card last). */
    private static List<String> grid(MainActivity home) {
        List<String> labels = new ArrayList<>();
        collect(home.findViewById(R.id.welcome_menu_flow_layout), labels);
        return labels;
    }

    /**
     * Walks the views depth-first in child order. Each TextView adds its text and each ViewGroup
     * is searched in turn, so a card's nested label is found and the order matches the layout.
     */
    private static void collect(View view, List<String> labels) {
        if (view instanceof TextView) {
            labels.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), labels);
            }
        }
    }

    /**
     * Returns the direct child whose subtree contains the label, so a tap lands on the whole card;
     * if no card has the label the test fails with its name.
     */
    private static View card(ViewGroup parent, String label) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            List<String> labels = new ArrayList<>();
            collect(child, labels);
            if (labels.contains(label)) {
                return child;
            }
        }
        throw new AssertionError("no card " + label);
    }

    private static DialogFragment dialog(MainActivity home, String tag) {
        // Returns null when no fragment has the tag, which the tests use to check that a dialog is
        // closed.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Manage shortcuts → the bottom menu's action. */
    private static void manage(MainActivity home, int action) throws InterruptedException {
        ViewGroup flow = home.findViewById(R.id.welcome_menu_flow_layout);
        card(flow, home.getString(R.string.welcome_shortcuts_manage_button)).performClick();
        Screens.settle();
        DialogFragment menu = dialog(home, "WelcomeBottomMenuDialog");
        // Asserts the menu exists before getView() is used, so a missing menu fails with a message
        // instead of a NullPointerException.
        assertNotNull("manage menu shown", menu);
        menu.getView().findViewById(action).performClick();
        Screens.settle();
    }

    private static List<String> offered(RecyclerView addGrid) {
        List<String> labels = new ArrayList<>();
        // RecyclerView's getChildCount counts only attached item views, so only offered items that
        // are laid out are listed.
        for (int i = 0; i < addGrid.getChildCount(); i++) {
            collect(addGrid.getChildAt(i), labels);
        }
        return labels;
    }

    /** The default grid leaves the manage card alone on its last row, which the grid's height covers. */
    @Test
    public void theManageCardAloneOnTheLastRowIsInsideTheGrid() throws Exception {
        MainActivity home = launch();
        Screens.settle();

        ViewGroup flow = home.findViewById(R.id.welcome_menu_flow_layout);
        View manage = card(flow, home.getString(R.string.welcome_shortcuts_manage_button));
        // The manage card starts a new row when its top is below the top of the card before it,
        // the second-to-last child.
        assertTrue("manage card starts a row", manage.getTop() > flow.getChildAt(flow.getChildCount() - 2).getTop());
        // Its bottom must not pass the grid's height, or the last row would be cut off.
        assertTrue("manage card inside the grid", manage.getBottom() <= flow.getHeight());
    }

    @Test
    public void addAndHideShortcutsAreStoredAndSurviveRestart() throws Exception {
        MainActivity home = launch();
        String manageLabel = home.getString(R.string.welcome_shortcuts_manage_button);
        String international = home.getString(R.string.welcome_menu_international_payments);
        String topUp = home.getString(R.string.welcome_menu_topup);

        List<String> before = grid(home);
        // In the default grid the manage card is the last label.
        assertEquals(manageLabel, before.get(before.size() - 1));
        assertFalse(before.contains(international));
        assertTrue(before.contains(topUp));

        // Add: the dialog offers the hidden shortcuts only; pick "International payments" and add it.
        manage(home, R.id.welcome_bottom_menu_add);
        // Choosing "Add" closes the bottom menu before the add dialog shows.
        assertNull("manage menu closed", dialog(home, "WelcomeBottomMenuDialog"));
        DialogFragment add = dialog(home, "ShortcutAddMenuDialog");
        assertNotNull("add dialog shown", add);
        RecyclerView addGrid = add.getView().findViewById(R.id.welcome_add_shortcut_menu_item_grid);
        List<String> hidden = new ArrayList<>();
        for (IconLabel item : home.getHiddenMenuItems()) {
            hidden.add(item.getLabel());
        }
        List<String> offered = offered(addGrid);
        assertTrue(offered.contains(international));
        // Every offered label must be one of the hidden items and not already on the grid.
        for (String label : offered) {
            assertTrue(label + " is hidden", hidden.contains(label));
            assertFalse(label + " is not on the grid", before.contains(label));
        }
        // Tapping the card's text selects it; the "add selected" button then adds the selection.
        card(addGrid, international).findViewById(R.id.welcome_menu_manage_item_textview).performClick();
        add.getView().findViewById(R.id.welcome_add_shortcut_menu_add_selected).performClick();
        Screens.settle();

        List<String> added = grid(home);
        // A new shortcut goes just before the manage card, at index size - 2.
        assertEquals(international, added.get(added.size() - 2));

        // Hide: in move mode each shortcut carries a delete mark and a tap removes it.
        manage(home, R.id.welcome_bottom_menu_move);
        assertTrue(home.getIsOnEditShortcutsMode());
        ViewGroup flow = home.findViewById(R.id.welcome_menu_flow_layout);
        // In move mode a tap on a card hides it instead of opening its screen.
        card(flow, topUp).performClick();
        Screens.settle();
        List<String> after = grid(home);
        assertFalse(after.contains(topUp));
        assertTrue(after.contains(international));

        Set<String> stored = shortcutPrefs().getStringSet(ORDER_KEY, null);
        assertNotNull(stored);
        // One stored entry per grid card, the manage card included. With 7 cards, International is
        // stored at 5 and the manage card at 6.
        assertEquals(after.size(), stored.size());
        assertTrue(stored.contains((after.size() - 2) + MainActivity.SHORTCUT_DIVIDER_SYMBOL + international));
        assertTrue(stored.contains((after.size() - 1) + MainActivity.SHORTCUT_DIVIDER_SYMBOL + manageLabel));
        // No stored entry may still end with the hidden top-up label.
        for (String entry : stored) {
            assertFalse(entry.endsWith(MainActivity.SHORTCUT_DIVIDER_SYMBOL + topUp));
        }

        // A new home screen reads the same choice back.
        controllers.get(0).pause().stop().destroy();
        MainActivity again = launch();
        assertEquals(after, grid(again));
    }

    @Test
    public void selectAllAddsEveryHiddenShortcutThenTheAddDialogHasNoneLeft() throws Exception {
        MainActivity home = launch();
        int hidden = home.getHiddenMenuItems().size();
        int shown = grid(home).size();

        manage(home, R.id.welcome_bottom_menu_add);
        DialogFragment add = dialog(home, "ShortcutAddMenuDialog");
        View addButton = add.getView().findViewById(R.id.welcome_add_shortcut_menu_add_selected);
        // With nothing selected the add button is INVISIBLE, not GONE.
        assertEquals("nothing picked, nothing to add", View.INVISIBLE, addButton.getVisibility());
        add.getView().findViewById(R.id.welcome_add_shortcut_menu_select_all).performClick();
        addButton.performClick();
        Screens.settle();

        // Select-all moves every hidden item onto the grid; for example 9 shown and 4 hidden give
        // 13 cards and an empty hidden list.
        assertEquals(shown + hidden, grid(home).size());
        assertTrue(home.getHiddenMenuItems().isEmpty());

        manage(home, R.id.welcome_bottom_menu_add);
        // With nothing left hidden, a second add dialog shows its empty state.
        View emptyState = dialog(home, "ShortcutAddMenuDialog").getView()
                .findViewById(R.id.welcome_add_shortcut_menu_empty_state);
        assertEquals(View.VISIBLE, emptyState.getVisibility());
    }

    /** Closed with back, the add dialog does not come back when the home screen is recreated. */
    @Test
    public void theAddDialogClosedWithBackStaysClosedAfterRecreation() throws Exception {
        MainActivity home = launch();
        manage(home, R.id.welcome_bottom_menu_add);
        // cancel() closes the dialog the same way the back key does.
        dialog(home, "ShortcutAddMenuDialog").getDialog().cancel();
        Screens.settle();

        // recreate() destroys and rebuilds the activity, which brings back fragments still
        // attached; the add dialog must not be among them.
        MainActivity again = controllers.get(0).recreate().get();
        Screens.settle();
        assertNull(dialog(again, "ShortcutAddMenuDialog"));
    }

    @Test
    public void aHiddenCreditCardShortcutStaysHiddenAfterRestart() throws Exception {
        MainActivity home = launch();
        String creditCard = home.getString(R.string.welcome_menu_credit_card);
        assertTrue(grid(home).contains(creditCard));

        manage(home, R.id.welcome_bottom_menu_move);
        // The credit-card shortcut is hidden the same way as top-up, and the grid after a restart
        // must equal the grid right after hiding it.
        card(home.findViewById(R.id.welcome_menu_flow_layout), creditCard).performClick();
        Screens.settle();
        List<String> after = grid(home);
        assertFalse(after.contains(creditCard));

        controllers.get(0).pause().stop().destroy();
        assertEquals(after, grid(launch()));
    }
}
