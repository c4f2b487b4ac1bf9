/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): whether image processing
 * crops a picture to the capture's target frame. Only the values this app uses.
 */
package com.kofax.kmc.ken.engines.processing;

public enum TargetFrameCropType {
    /**
     * Crop the processed image to the target frame.
     */
    TARGET_FRAME_CROP_ON
}
