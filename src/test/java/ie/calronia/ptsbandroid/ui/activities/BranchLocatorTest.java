package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.helpers.AccountCache;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.server.StandInServer;
import stubs.server.State;

/**
 * The branch locator. From home, the "Branch and ATM locator" shortcut opens the locator,
 * which loads the branches and ATMs (GetBranches, XML); tapping the search bar lists them all, and a
 * town typed into it narrows the list to the branches there. The map is the served play-services
 * fragment, which has no map to draw under Robolectric; the device is taken to have Play services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BranchLocatorTest.PlayServicesPresent.class, BranchLocatorTest.GeocoderWithoutMatches.class})
public class BranchLocatorTest {

    /** A device with Google Play services installed and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * A geocoder that finds no place by the name asked (Robolectric's own geocoder answers only
     * the lookup without a bounding box, and the locator asks with one).
     */
    @Implements(Geocoder.class)
    public static class GeocoderWithoutMatches {
        @Implementation
        protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
                double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
                Geocoder.GeocodeListener listener) {
            listener.onGeocode(new ArrayList<>());
        }
    }

    private State server;
    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() {
        AccountCache.getInstance().setAccounts(null);
        server = StandInServer.start().state();
    }

    @After
    public void stopServer() {
        screens.close();
        StandInServer.stop();
        AccountCache.getInstance().setAccounts(null);
    }

    /** Home, the "Branch and ATM locator" shortcut: the locator with its branches loaded. */
    private BranchLocatorMapActivity openLocator() throws InterruptedException {
        MainActivity home = screens.open(MainActivity.class, Screens.intent("")).get();
        Screens.clickShortcut(home, R.string.welcome_menu_branch);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BranchLocatorMapActivity.class.getName(), next.getComponent().getClassName());
        BranchLocatorMapActivity screen = screens.open(BranchLocatorMapActivity.class, next).get();
        Screens.waitFor("the branches", () -> AccountCache.getInstance().getAccounts() != null);
        return screen;
    }

    /** Types into the search bar's field, as the keyboard does, and lets the list update. */
    private static void type(EditText field, String text) throws InterruptedException {
        field.setText(text);
        Screens.settle();
    }

    /** The titles of the rows the search bar lists under it, scrolling down through them. */
    private static List<String> rows(BranchLocatorMapActivity screen) {
        RecyclerView list = findList(screen.findViewById(R.id.floating_search_view));
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            TextView title = row.findViewById(R.id.menu_item_title);
            TextView subtitle = row.findViewById(R.id.menu_item_subtitle1);
            titles.add(title.isShown() ? title.getText().toString() : subtitle.getText().toString());
        }
        return titles;
    }

    private static List<String> sorted(List<String> rows) {
        rows.sort(null);
        return rows;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shortcutListsTheServedBranchesAndATownNarrowsThem() throws Exception {
        BranchLocatorMapActivity screen = openLocator();
        assertEquals(1, server.branchListCount());
        EditText field = screen.findViewById(R.id.fsv_search_text);
        assertTrue(Screens.text(screen), field.isShown());

        field.requestFocus();
        Screens.settle();
        assertEquals(List.of("Dublin Airport T2", "Eyre Square", "Grafton Street", "High Street Kilkenny",
                "O'Connell Street Limerick", "Patrick Street"), sorted(rows(screen)));

        type(field, "Cork");
        assertEquals(List.of("Patrick Street"), rows(screen));
        String shown = Screens.text(screen);
        assertTrue(shown, shown.contains("45 Patrick Street"));

        type(field, "dublin");
        assertEquals(List.of("Dublin Airport T2", "Grafton Street"), sorted(rows(screen)));
    }

    @Test
    public void aSearchMatchingNoBranchShowsNoResults() throws Exception {
        BranchLocatorMapActivity screen = openLocator();
        EditText field = screen.findViewById(R.id.fsv_search_text);
        field.requestFocus();
        Screens.settle();

        type(field, "Atlantis");

        assertEquals(List.of(screen.getString(R.string.branch_locator_no_results_alert_header)), rows(screen));
        String shown = Screens.text(screen);
        assertFalse(shown, shown.contains("--- dialog"));
    }

    /** The search is counted two seconds after the last key; leaving before then ends cleanly. */
    @Test
    public void leavingRightAfterTypingASearchDoesNotCrash() throws Exception {
        BranchLocatorMapActivity screen = openLocator();
        EditText field = screen.findViewById(R.id.fsv_search_text);
        field.requestFocus();
        type(field, "Cork");

        screens.close();
        Thread.sleep(2000); // the tracking reads the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
