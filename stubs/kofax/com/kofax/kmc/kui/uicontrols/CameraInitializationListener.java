/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): hears the capture view
 * open its camera. The app registers it as a lambda.
 */
package com.kofax.kmc.kui.uicontrols;

public interface CameraInitializationListener {
    void onCameraInitialized(CameraInitializationEvent event);
}
