/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): what the detection
 * settings of the capture experiences share, the target frame they draw over the camera preview.
 * The class and its members are the stand-in's own, named from what the app sets.
 */
package com.kofax.kmc.ken.engines.data;

/**
 * The target frame: its aspect ratio (long side over short side) and the padding between the frame
 * and the preview's edges, in percent of the preview's size.
 */
public abstract class TargetFrameSettings {
    /**
     * 0 leaves the frame the shape of the padded preview.
     */
    private double targetFrameAspectRatio;
    private double targetFramePaddingPercent;

    TargetFrameSettings() {
    }

    public void setTargetFrameAspectRatio(double targetFrameAspectRatio) {
        this.targetFrameAspectRatio = targetFrameAspectRatio;
    }

    public double getTargetFrameAspectRatio() {
        return targetFrameAspectRatio;
    }

    public void setTargetFramePaddingPercent(double targetFramePaddingPercent) {
        this.targetFramePaddingPercent = targetFramePaddingPercent;
    }

    public double getTargetFramePaddingPercent() {
        return targetFramePaddingPercent;
    }
}
