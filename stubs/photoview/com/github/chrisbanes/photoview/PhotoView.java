/*
 * Stand-in for PhotoView (chrisbanes/PhotoView, not served by any registry): an ImageView that
 * zooms with a pinch or a double tap and pans while zoomed. Only the members this app calls; the
 * gestures live in PhotoViewAttacher.
 */
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its drawable fitted into the view; the user's zoom and pan are laid over that fit.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
        setScaleType(ScaleType.MATRIX);
        attacher.update(true);
    }

    /**
     * @return the gesture handler, where the zoom and double-tap listeners are set
     */
    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    /**
     * A new drawable keeps the user's zoom and pan, so a re-rendered picture of the same content
     * stays in place; a drawable without a size (e.g. a cleared bitmap) resets them.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update(drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        attacher.update(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher.onTouch(event) || super.onTouchEvent(event);
    }
}
