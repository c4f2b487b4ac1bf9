/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): what the selfie capture
 * experience works to. Only the members this app and the stand-in use.
 */
package com.kofax.kmc.kui.uicontrols.captureanimations;

import com.kofax.kmc.ken.engines.data.SelfieDetectionSettings;

public class SelfieCaptureExperienceCriteriaHolder {
    private SelfieDetectionSettings detectionSettings = new SelfieDetectionSettings();

    public void setDetectionSettings(SelfieDetectionSettings detectionSettings) {
        this.detectionSettings = detectionSettings;
    }

    SelfieDetectionSettings getDetectionSettings() {
        return detectionSettings;
    }
}
