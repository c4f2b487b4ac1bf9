/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the camera's flash mode.
 * Only the values this app uses.
 */
package com.kofax.kmc.kui.uicontrols.data;

public enum Flash {
    /**
     * No light.
     */
    OFF,
    /**
     * The flash lamp stays lit.
     */
    TORCH
}
