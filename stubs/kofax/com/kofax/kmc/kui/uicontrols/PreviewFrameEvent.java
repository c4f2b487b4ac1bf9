/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): sent for each camera
 * preview frame. Only the members this app uses.
 */
package com.kofax.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * A preview frame has arrived; the preview's size is known from then on.
 */
public class PreviewFrameEvent extends EventObject {

    public PreviewFrameEvent(ImageCaptureView source) {
        super(source);
    }
}
