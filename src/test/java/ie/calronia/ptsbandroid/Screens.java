package ie.calronia.ptsbandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Opens screens the way another app or the launcher does, and reads back what they show. */
public final class Screens {

    private Screens() {
    }

    /**
     * The intent the launcher sends for this package when {@code target} is empty, else a view
     * intent for a URI (e.g. a deep link) or an explicit intent for an activity class name.
     */
    public static Intent intent(String target) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        if (target == null || target.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
        } else if (target.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        } else {
            return new Intent().setClassName(context, target);
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("No activity of the manifest takes " + intent);
        }
        return intent.setClassName(context, info.activityInfo.name);
    }

    /**
     * Runs the main looper until it has stayed idle for half a second: lets a screen's own work run.
     * It is no sign that the server has answered; for that, {@link #waitFor} what the answer brings.
     */
    public static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 5 && i < 100; i++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(100);
        }
    }

    /** Runs the main looper until the condition holds; fails, naming what, if it does not within a minute. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(1); ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("Waited a minute for " + what);
            }
        }
    }

    /** Waits until the activity shows all the texts (see {@link #text}); returns what it shows. */
    public static String waitForText(Activity activity, String... texts) throws InterruptedException {
        try {
            waitFor(String.join(", ", texts), () -> Arrays.stream(texts).allMatch(text(activity)::contains));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in\n" + text(activity));
        }
        return text(activity);
    }

    /** Waits until the activity started last is {@code screen}; takes its intent, as getNextStartedActivity does. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        waitFor(screen.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && screen.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** The texts of the shown views of the activity and of its showing dialog, one per line. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        append(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("--- dialog\n");
            append(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** Taps the row of a menu screen that shows the text. */
    public static void clickRow(Activity menu, int text) throws InterruptedException {
        clickRow(menu.findViewById(R.id.recyclerViewSimpleMenu), menu.getString(text));
    }

    /** Scrolls the list row by row, as the user does, and taps the first row with a line that shows the text. */
    public static void clickRow(RecyclerView rows, String text) throws InterruptedException {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            StringBuilder shown = new StringBuilder("\n");
            append(row, shown);
            if (shown.indexOf("\n" + text + "\n") >= 0) {
                row.performClick();
                break;
            }
        }
        settle();
    }

    /** Waits until the list holds that many rows. */
    public static void waitForRows(RecyclerView rows, int count) throws InterruptedException {
        waitFor(count + " rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
    }


    /**
     * A finger down and up on the middle of the view, scrolled into sight, sent through the
     * activity's window; then lets the screen run.
     */
    public static void tap(Activity activity, View view) throws InterruptedException {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        settle();
    }
    /** Waits until the list has rows, then lays it out on a 1000 px square so that they exist. */
    public static void layOut(RecyclerView rows) throws InterruptedException {
        waitFor("the list's rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
    }

    /** The list's row at the position, scrolled into view as the user does. */
    public static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the home screen's shortcut that shows the text. */
    public static void clickShortcut(Activity home, int label) {
        ViewGroup shortcuts = home.findViewById(R.id.welcome_menu_flow_layout);
        for (int i = 0; i < shortcuts.getChildCount(); i++) {
            if (home.getString(label).contentEquals(((TextView) shortcuts.getChildAt(i)).getText())) {
                shortcuts.getChildAt(i).performClick();
            }
        }
    }

    private static void append(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText
                    ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                append(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs native graphics). */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
