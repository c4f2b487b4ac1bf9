/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): hears the capture view's
 * preview frames.
 */
package com.kofax.kmc.kui.uicontrols;

public interface PreviewCallbackListener {
    void onPreviewFrame(PreviewFrameEvent event);
}
