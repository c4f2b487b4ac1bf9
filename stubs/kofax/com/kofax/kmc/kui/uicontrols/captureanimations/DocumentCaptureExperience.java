/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the document capture
 * experience, a rectangular target frame with an instruction under or in it. Only the members this
 * app calls. The messages a document detector would switch between (zoom in, hold steady, ...) are
 * kept and can be styled; the stand-in has no detector and shows the user instruction.
 */
package com.kofax.kmc.kui.uicontrols.captureanimations;

import com.kofax.kmc.ken.engines.data.TargetFrameSettings;
import com.kofax.kmc.kui.uicontrols.ImageCaptureView;

public class DocumentCaptureExperience extends CaptureExperience {
    private final DocumentCaptureExperienceCriteriaHolder captureCriteria;
    private CaptureMessage userInstructionMessage = new CaptureMessage("Fit the document inside the frame");
    private final CaptureMessage zoomInMessage = new CaptureMessage("Move closer");
    private final CaptureMessage holdSteadyMessage = new CaptureMessage("Hold steady");
    private final CaptureMessage centerMessage = new CaptureMessage("Centre the document");
    private final CaptureMessage capturedMessage = new CaptureMessage("Captured");
    private final CaptureMessage zoomOutMessage = new CaptureMessage("Move back");
    private final CaptureMessage holdParallelMessage = new CaptureMessage("Hold the device flat above the document");
    private final CaptureMessage rotateMessage = new CaptureMessage("Turn the device");
    private final CaptureMessage tutorialDismissMessage = new CaptureMessage("Tap to close");

    public DocumentCaptureExperience(ImageCaptureView view, DocumentCaptureExperienceCriteriaHolder captureCriteria) {
        super(view);
        this.captureCriteria = captureCriteria;
    }

    public DocumentCaptureExperienceCriteriaHolder getCaptureCriteria() {
        return captureCriteria;
    }

    public CaptureMessage getUserInstructionMessage() {
        return userInstructionMessage;
    }

    public void setUserInstructionMessage(CaptureMessage userInstructionMessage) {
        this.userInstructionMessage = userInstructionMessage;
        redraw();
    }

    public CaptureMessage getZoomInMessage() {
        return zoomInMessage;
    }

    public CaptureMessage getHoldSteadyMessage() {
        return holdSteadyMessage;
    }

    public CaptureMessage getCenterMessage() {
        return centerMessage;
    }

    public CaptureMessage getCapturedMessage() {
        return capturedMessage;
    }

    public CaptureMessage getZoomOutMessage() {
        return zoomOutMessage;
    }

    public CaptureMessage getHoldParallelMessage() {
        return holdParallelMessage;
    }

    public CaptureMessage getRotateMessage() {
        return rotateMessage;
    }

    public CaptureMessage getTutorialDismissMessage() {
        return tutorialDismissMessage;
    }

    /**
     * Colour of the preview around the frame.
     */
    public void setOuterViewFinderColor(int color) {
        outerViewFinderColor = color;
        redraw();
    }

    public void setGuidanceFrameColor(int color) {
        frameColor = color;
        redraw();
    }

    /**
     * @param thickness the frame's line width in pixels
     */
    public void setGuidanceFrameThickness(int thickness) {
        frameThickness = thickness;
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
        return userInstructionMessage;
    }

    @Override
    boolean isFocusEnabled() {
        return captureCriteria.isFocusEnabled();
    }
}
