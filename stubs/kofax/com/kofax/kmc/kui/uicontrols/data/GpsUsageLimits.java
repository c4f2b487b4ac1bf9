/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): whether captured
 * pictures carry the device's location. Only the values this app uses.
 */
package com.kofax.kmc.kui.uicontrols.data;

public enum GpsUsageLimits {
    /**
     * Pictures never carry a location.
     */
    NEVER_USE
}
