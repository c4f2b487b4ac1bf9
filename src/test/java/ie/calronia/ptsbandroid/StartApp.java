package ie.calronia.ptsbandroid;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README: {@code ./start}): opens the app the way the launcher does, or another app
 * with an intent ({@code -Dstart.intent=<activity class or URI>}), under Robolectric, prints the
 * visible screen as text and saves it as {@code target/screen.png}. The stand-in server runs in
 * its own process. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = Screens.intent(System.getProperty("start.intent", ""));
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle();
        System.out.println(Screens.text(activity));
        File png = new File("target/screen.png");
        Screens.savePng(activity, png);
        System.out.println("Saved " + png);
    }
}
