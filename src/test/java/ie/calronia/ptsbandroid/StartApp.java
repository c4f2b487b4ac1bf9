package ie.calronia.ptsbandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import ie.calronia.ptsbandroid.features.app2app.A2AScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // Android starts the manifest's providers with the app; Robolectric installs none of them.
        A2AScreens.startWorkManager();
        Intent intent = Screens.intent(System.getProperty("start.intent", ""));
        // A link may resolve to an activity-alias: the activity started is its target.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0);
        Class<? extends Activity> screen = Class.forName(info.targetActivity != null
                ? info.targetActivity : info.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle();
        System.out.println(Screens.text(activity));
        File png = new File("target/screen.png");
        Screens.savePng(activity, png);
        System.out.println("Saved " + png);
    }
}
