/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): an image resolution.
 * Only the members this app and the stand-in use.
 */
package com.kofax.kmc.kut.utilities;

/**
 * A width and height in pixels, e.g. one of the camera's picture resolutions.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
