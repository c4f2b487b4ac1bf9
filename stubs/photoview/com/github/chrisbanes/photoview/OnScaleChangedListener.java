/*
 * Stand-in for PhotoView (chrisbanes/PhotoView, not served by any registry): hears each zoom step
 * of a PhotoView.
 */
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {

    /**
     * @param scaleFactor the step's factor (above 1 zooms in, below 1 zooms out)
     * @param focusX      the step's focus point in the view
     * @param focusY      the step's focus point in the view
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
