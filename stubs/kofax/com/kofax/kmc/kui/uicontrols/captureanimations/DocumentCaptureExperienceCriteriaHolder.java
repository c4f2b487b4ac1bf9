/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): what the document capture
 * experience works to. Only the members this app and the stand-in use.
 */
package com.kofax.kmc.kui.uicontrols.captureanimations;

import com.kofax.kmc.ken.engines.data.DocumentDetectionSettings;

public class DocumentCaptureExperienceCriteriaHolder {
    private DocumentDetectionSettings detectionSettings = new DocumentDetectionSettings();
    private boolean focusEnabled;

    public void setDetectionSettings(DocumentDetectionSettings detectionSettings) {
        this.detectionSettings = detectionSettings;
    }

    public DocumentDetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    /**
     * True lets the camera focus before each picture.
     */
    public void setFocusEnabled(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }

    boolean isFocusEnabled() {
        return focusEnabled;
    }
}
