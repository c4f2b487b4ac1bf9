/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the selfie capture
 * experience, an oval target frame with a blink message. Only the members this app calls.
 */
package com.kofax.kmc.kui.uicontrols.captureanimations;

import android.graphics.Path;
import android.graphics.RectF;

import com.kofax.kmc.ken.engines.data.TargetFrameSettings;
import com.kofax.kmc.kui.uicontrols.ImageCaptureView;

public class SelfieCaptureExperience extends CaptureExperience {
    private final SelfieCaptureExperienceCriteriaHolder captureCriteria;
    private CaptureMessage blinkMessage = new CaptureMessage("Blink");

    public SelfieCaptureExperience(ImageCaptureView view, SelfieCaptureExperienceCriteriaHolder captureCriteria) {
        super(view);
        this.captureCriteria = captureCriteria;
    }

    /**
     * Colour of the preview around the oval.
     */
    public void setOuterViewFinderColor(int color) {
        outerViewFinderColor = color;
        redraw();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        redraw();
    }

    public CaptureMessage getBlinkMessage() {
        return blinkMessage;
    }

    public void setBlinkMessage(CaptureMessage blinkMessage) {
        this.blinkMessage = blinkMessage;
        redraw();
    }

    /**
     * Starts the experience: the guidance shows and the view's next pictures are delivered.
     */
    public void takePicture() {
        start();
    }

    @Override
    TargetFrameSettings frameSettings() {
        return captureCriteria.getDetectionSettings();
    }

    @Override
    CaptureMessage currentMessage() {
        return blinkMessage;
    }

    @Override
    void addFrameShape(Path path, RectF frame) {
        path.addOval(frame, Path.Direction.CW);
    }
}
