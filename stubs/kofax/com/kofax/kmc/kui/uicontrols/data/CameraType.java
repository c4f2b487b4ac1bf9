/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): which of the device's
 * cameras the capture view opens. Only the values this app uses.
 */
package com.kofax.kmc.kui.uicontrols.data;

public enum CameraType {
    BACK_CAMERA,
    FRONT_CAMERA
}
