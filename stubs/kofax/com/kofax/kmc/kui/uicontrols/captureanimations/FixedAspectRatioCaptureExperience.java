/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the fixed aspect ratio
 * capture experience, a rectangular target frame with a hold-steady message. Only the members this
 * app calls.
 */
package com.kofax.kmc.kui.uicontrols.captureanimations;

import com.kofax.kmc.ken.engines.data.TargetFrameSettings;
import com.kofax.kmc.kui.uicontrols.ImageCaptureView;

public class FixedAspectRatioCaptureExperience extends CaptureExperience {
    private final FixedAspectRatioExperienceCriteriaHolder captureCriteria;
    private CaptureMessage holdSteadyMessage = new CaptureMessage("Hold steady");

    public FixedAspectRatioCaptureExperience(ImageCaptureView view, FixedAspectRatioExperienceCriteriaHolder captureCriteria) {
        super(view);
        this.captureCriteria = captureCriteria;
    }

    public void setGuidanceFrameColor(int color) {
        frameColor = color;
        redraw();
    }

    public CaptureMessage getHoldSteadyMessage() {
        return holdSteadyMessage;
    }

    public void setHoldSteadyMessage(CaptureMessage holdSteadyMessage) {
        this.holdSteadyMessage = holdSteadyMessage;
        redraw();
    }

    /**
     * Starts the experience for good: the guidance shows and every picture the view takes is
     * delivered, until {@link #destroy()}.
     */
    public void takePictureContinually() {
        start();
    }

    @Override
    TargetFrameSettings frameSettings() {
        return captureCriteria.getDetectionSettings();
    }

    @Override
    CaptureMessage currentMessage() {
        return holdSteadyMessage;
    }
}
