/*
 * Stand-in for PhotoView (chrisbanes/PhotoView, not served by any registry): the gesture handling
 * of a PhotoView. Pinch zooms between 1x and 3x of the fitted size, a double tap toggles 2x (unless
 * the app sets its own double-tap listener), one finger pans while zoomed. Only the members this app
 * calls, plus what PhotoView uses.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Keeps two matrices: the fit of the drawable into the view, and the user's zoom and pan over it.
 */
public class PhotoViewAttacher {
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix fitMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnScaleChangedListener onScaleChangeListener;

    /**
     * The double-tap handling used while the app sets none: zooms to 2x at the tap, or back to the
     * fit when already zoomed.
     */
    private final GestureDetector.OnDoubleTapListener zoomOnDoubleTap = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            final float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : MIN_SCALE;
            scaleBy(target / getScale(), e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    };

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                scaleBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                return panBy(-distanceX, -distanceY);
            }
        });
        gestureDetector.setOnDoubleTapListener(zoomOnDoubleTap);
    }

    /**
     * Sets the listener told of every zoom step.
     */
    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        onScaleChangeListener = listener;
    }

    /**
     * Replaces the double-tap handling (zoom toggle) with the listener's; null brings it back.
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener != null ? listener : zoomOnDoubleTap);
    }

    /**
     * @return the zoom over the fitted size, 1 when not zoomed
     */
    float getScale() {
        userMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Fits the drawable into the view again after the view or drawable changed.
     *
     * @param resetZoom whether the user's zoom and pan go too
     */
    void update(boolean resetZoom) {
        if (resetZoom) {
            userMatrix.reset();
        }
        fitMatrix.reset();
        final Drawable drawable = imageView.getDrawable();
        final int viewWidth = viewWidth();
        final int viewHeight = viewHeight();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        keepInBounds();
        apply();
    }

    boolean onTouch(MotionEvent event) {
        final ViewParent parent = imageView.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // A zoomed picture keeps the drag for panning; unzoomed, the container may scroll.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        final float scale = getScale();
        final float clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor)) / scale;
        if (clamped == 1f) {
            return;
        }
        userMatrix.postScale(clamped, clamped, focusX, focusY);
        keepInBounds();
        apply();
        if (onScaleChangeListener != null) {
            onScaleChangeListener.onScaleChange(clamped, focusX, focusY);
        }
    }

    /**
     * Moves the zoomed picture as far as its edges allow; at an edge the container gets the drag
     * back.
     *
     * @return whether the picture moved
     */
    private boolean panBy(float dx, float dy) {
        final RectF before = displayRect();
        userMatrix.postTranslate(dx, dy);
        keepInBounds();
        apply();
        final RectF after = displayRect();
        final boolean moved = before == null || after == null
                || before.left != after.left || before.top != after.top;
        final ViewParent parent = imageView.getParent();
        if (!moved && parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return moved;
    }

    /**
     * Centres a picture smaller than the view, and keeps a larger one covering the view.
     */
    private void keepInBounds() {
        final RectF rect = displayRect();
        if (rect == null) {
            return;
        }
        userMatrix.postTranslate(correction(rect.left, rect.right, viewWidth()), correction(rect.top, rect.bottom, viewHeight()));
    }

    private static float correction(float start, float end, int size) {
        final float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private RectF displayRect() {
        final Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        final Matrix matrix = new Matrix(fitMatrix);
        matrix.postConcat(userMatrix);
        final RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private void apply() {
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(userMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
