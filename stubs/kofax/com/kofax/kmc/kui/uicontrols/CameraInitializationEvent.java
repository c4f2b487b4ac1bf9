/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): sent when the capture
 * view has opened its camera. Only the members this app uses.
 */
package com.kofax.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * The capture view's camera is open; its flash modes and resolutions can be read now.
 */
public class CameraInitializationEvent extends EventObject {

    public CameraInitializationEvent(ImageCaptureView source) {
        super(source);
    }
}
