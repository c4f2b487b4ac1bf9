/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): sent by a capture
 * experience with the picture it captured. Only the members this app uses.
 */
package com.kofax.kmc.kui.uicontrols;

import com.kofax.kmc.ken.engines.data.Image;

import java.util.EventObject;

public class ImageCapturedEvent extends EventObject {
    private final Image image;

    public ImageCapturedEvent(Object source, Image image) {
        super(source);
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
