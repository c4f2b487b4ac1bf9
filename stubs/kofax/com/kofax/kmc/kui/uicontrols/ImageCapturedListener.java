/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): hears a capture
 * experience's pictures.
 */
package com.kofax.kmc.kui.uicontrols;

public interface ImageCapturedListener {
    void onImageCaptured(ImageCapturedEvent event);
}
