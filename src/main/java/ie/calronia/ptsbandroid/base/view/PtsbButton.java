/*
 * A button that makes itself clickable and focusable, falls back to a default background drawable
 * when none was set, and never measures shorter than a minimum height read from a dimension
 * resource in init.
 */
package ie.calronia.ptsbandroid.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.LayoutRes;

public class PtsbButton extends AppCompatButton {
    int minHeight;

    public PtsbButton(Context context, AttributeSet attrs) {
        super(context, attrs, LayoutRes.contentLayout);
        init(attrs);
    }

    @SuppressLint("ResourceType")
    private void init(AttributeSet attrs) {
        setClickable(true);
        setFocusable(true);
        // Read once at construction; onMeasure compares against this pixel value.
        minHeight = getResources().getDimensionPixelSize(DimenRes.buttonMinHeight);
        // A background supplied through XML or a style is kept; only an absent one is replaced.
        if (getBackground() == null) {
            setBackground(getContext().getDrawable(DrawableRes.buttonBackground));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measurement runs first so getMeasuredWidth and getMeasuredHeight hold its
        // result; with minHeight 48, a measured 30 px becomes 48, while 60 stays 60.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Enforce the minimum height
        if (getMeasuredHeight() < minHeight) {
            setMeasuredDimension(getMeasuredWidth(), minHeight);
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
