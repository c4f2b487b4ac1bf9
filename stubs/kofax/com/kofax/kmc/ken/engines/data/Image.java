/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): a captured image. Only
 * the members this app calls.
 */
package com.kofax.kmc.ken.engines.data;

import android.graphics.Bitmap;

/**
 * Wraps the bitmap of a captured (or stored) picture.
 */
public class Image {
    private Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * @return the picture, or null once {@link #imageClearBitmap()} has freed it
     */
    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /**
     * Frees the picture's memory; the image holds no bitmap afterwards.
     */
    public void imageClearBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
