/*
 * A ViewSwitcher that blocks touches to its children while it is disabled.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

public class PtsbViewSwitcher extends ViewSwitcher {
    public PtsbViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true when disabled takes the gesture away from the children; when enabled,
        // nothing is intercepted.
        return !isEnabled();
    }
}
