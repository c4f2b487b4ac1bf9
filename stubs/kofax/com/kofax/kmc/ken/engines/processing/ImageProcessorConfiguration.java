/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): how an image is to be
 * processed. Only the members this app uses.
 */
package com.kofax.kmc.ken.engines.processing;

/**
 * The processing settings string (the SDK's settings notation, taken as given) and the crop to the
 * target frame.
 */
public class ImageProcessorConfiguration {
    private final String settings;

    /**
     * Crop of the processed image; null leaves it uncropped.
     */
    public TargetFrameCropType targetFrameCropType;

    public ImageProcessorConfiguration(String settings) {
        this.settings = settings;
    }
}
