/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): a store of pictures by
 * name. Only the members this app calls.
 */
package com.kofax.mobile.sdk.capture;

import android.graphics.Bitmap;

public interface IImageStorage {

    /**
     * Stores the picture under the name, replacing what was stored there.
     */
    void setImage(Bitmap image, String name);

    /**
     * @return the picture stored under the name, or null when there is none
     */
    Bitmap getImage(String name);

    /**
     * Removes the picture stored under the name.
     *
     * @return the removed picture, or null when there was none
     */
    Bitmap removeImage(String name);
}
