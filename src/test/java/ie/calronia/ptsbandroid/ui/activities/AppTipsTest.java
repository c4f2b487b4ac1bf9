package ie.calronia.ptsbandroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Home's "App tips" shortcut → the tips menu → a tip's content. */
@RunWith(RobolectricTestRunner.class)
public class AppTipsTest {

    private final ScaScreens screens = new ScaScreens();

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, even a failed one, so the next test starts with no
        // screen from this one open and no server running.
        screens.close();
        StandInServer.stop();
    }

    @Test
    public void menuOpensTheTipsContentAndBackReturnsToTheMenu() throws Exception {
        MainActivity home = screens.open(MainActivity.class, Screens.intent("")).get();
        Screens.settle();
        Screens.clickShortcut(home, R.string.welcome_menu_app_tips);
        // Robolectric records a started activity without launching it, so the intent is checked
        // for its target and then opened explicitly.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppTipsActivity.class.getName(), next.getComponent().getClassName());
        AppTipsActivity tips = screens.open(AppTipsActivity.class, next).get();
        Screens.settle();
        // The menu row's header is kept because the content screen's title must match it exactly.
        String header = tips.getString(R.string.app_tips_travel_note_item_header);
        assertTrue(Screens.text(tips), Screens.text(tips).contains(header));

        tips.findViewById(R.id.app_tips_menu_travel_note_item_container).performClick();
        Screens.settle();
        TextView title = tips.findViewById(R.id.app_tips_content_fragment_text_header);
        assertEquals(header, title.getText().toString());
        assertEquals(tips.getString(R.string.app_tips_travel_note_item_sub_header),
                ((TextView) tips.findViewById(R.id.app_tips_content_fragment_text_sub_header)).getText().toString());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.app_tips_content_fragment_action_button_container).getVisibility());
        String shown = Screens.text(tips);
        assertTrue(shown, shown.contains(tips.getString(R.string.app_tips_travel_note_cta_button)));

        // Back is pressed on the same tips activity, and the menu row is then looked up in it, so
        // the content is expected to close within this screen.
        tips.onBackPressed();
        Screens.settle();
        assertTrue(tips.findViewById(R.id.app_tips_menu_travel_note_item_container).isShown());
    }
}
