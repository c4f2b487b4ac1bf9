/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): what the fixed aspect
 * ratio capture experience works to. Only the members this app and the stand-in use.
 */
package com.kofax.kmc.kui.uicontrols.captureanimations;

import com.kofax.kmc.ken.engines.data.FixedAspectRatioDetectionSettings;

public class FixedAspectRatioExperienceCriteriaHolder {
    private FixedAspectRatioDetectionSettings detectionSettings = new FixedAspectRatioDetectionSettings();

    public void setDetectionSettings(FixedAspectRatioDetectionSettings detectionSettings) {
        this.detectionSettings = detectionSettings;
    }

    FixedAspectRatioDetectionSettings getDetectionSettings() {
        return detectionSettings;
    }
}
