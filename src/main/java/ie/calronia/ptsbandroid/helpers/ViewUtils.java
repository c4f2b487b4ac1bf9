package ie.calronia.ptsbandroid.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.navigation.NavigationView;
import com.nearform.ptsb.business24.R;

/**
 * Small helpers for views, the action bar, the drawer menu and the soft keyboard.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Shows the title on the action bar. Nothing happens when the activity has no action bar.
     */
    public static void setActionBarTitle(ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Like setActionBarTitle, but keeps the spans (for example a colour) of the title.
     */
    public static void setActionBarSpannedTitle(ActionBar actionBar, CharSequence title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Sets the title of the drawer's log in / log out item (R.id.HamburgerLogIn) of the activity's
     * navigation drawer. Nothing happens when the activity has no drawer.
     */
    public static void setLoginMenuTitle(Activity activity, int titleResId) {
        if (activity == null) {
            return;
        }
        NavigationView navigationView = activity.findViewById(R.id.navigation_drawer);
        if (navigationView == null) {
            return;
        }
        Menu menu = navigationView.getMenu();
        MenuItem loginItem = menu.findItem(R.id.HamburgerLogIn);
        if (loginItem != null) {
            loginItem.setTitle(titleResId);
        }
    }

    /**
     * Enables or disables the view and, for a view group, every view inside it, so labels inside a
     * button layout are greyed out with it.
     */
    public static void setEnabledRecursively(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursively(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Enables or disables a single button; its drawable state shows which.
     */
    public static void setButtonEnabled(View button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Shows the view, or hides it while keeping its place in the layout.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Converts density-independent pixels to pixels for the context's screen density, e.g. 300dp
     * is 600px at density 2.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void hideKeyboard(Activity activity) {
        hideKeyboardWithFlags(activity, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the soft keyboard of the activity's window, passing the flags to
     * InputMethodManager.hideSoftInputFromWindow (0 hides it whatever opened it).
     */
    public static void hideKeyboardWithFlags(Activity activity, int flags) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        View view = focused != null ? focused : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    /**
     * Hides the soft keyboard shown for the window the view is attached to.
     */
    public static void hideKeyboardFromView(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends a touch down and up to the view, as a finger tap would, so an edit text takes the focus
     * and opens the keyboard.
     */
    public static void simulateTap(View view) {
        if (view == null) {
            return;
        }
        long downTime = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Shrinks the text size of the text view, step by step, until its text fits: on one line in the
     * view's width, or in the view's height when multiLine is true. The size goes from textSize
     * down in steps of reductionIncrement times textSize, but never below
     * maxReductionFactor times textSize; at that floor the text may still not fit.
     *
     * @param textView           the view whose text is scaled
     * @param textSize           the text size in pixels to start from
     * @param maxReductionFactor the smallest fraction of textSize allowed, e.g. 0.8
     * @param reductionIncrement the fraction of textSize removed at each step, e.g. 0.05
     * @param multiLine          false to fit one line in the width, true to fit in the height
     */
    public static void autoScaleText(TextView textView, float textSize, float maxReductionFactor,
                                     float reductionIncrement, boolean multiLine) {
        if (textView == null || textView.getText() == null || reductionIncrement <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        int availableWidth = textView.getWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        int availableHeight = textView.getHeight() - textView.getTotalPaddingTop() - textView.getTotalPaddingBottom();
        if (availableWidth <= 0) {
            return;
        }

        TextPaint paint = new TextPaint(textView.getPaint());
        float factor = 1f;
        float size = textSize;
        while (true) {
            paint.setTextSize(size);
            if (fits(paint, text, availableWidth, availableHeight, multiLine)) {
                break;
            }
            float nextFactor = factor - reductionIncrement;
            if (nextFactor < maxReductionFactor) {
                factor = maxReductionFactor;
                size = textSize * factor;
                break;
            }
            factor = nextFactor;
            size = textSize * factor;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private static boolean fits(TextPaint paint, CharSequence text, int width, int height, boolean multiLine) {
        float textWidth = paint.measureText(text, 0, text.length());
        if (!multiLine) {
            return textWidth <= width;
        }
        // Lines needed at this size times the line height must stay within the height.
        int lines = (int) Math.ceil(textWidth / width);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        return height <= 0 || lines * lineHeight <= height;
    }
}
