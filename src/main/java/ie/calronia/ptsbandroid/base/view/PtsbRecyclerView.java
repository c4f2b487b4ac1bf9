/*
 * A RecyclerView for use in layouts; its touch interception passes straight to RecyclerView, so it
 * behaves like the plain class.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PtsbRecyclerView extends RecyclerView {
    public PtsbRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
}
