package com.cynelin.ptsb.documentcapture;

import com.nearform.ptsb.business24.R;

/**
 * View ids that CaptureActivity looks up in its capture layout, each the app R id of the same name.
 */
public final class ViewIds {

    public static final int hintContainer = R.id.hintContainer;

    public static final int captureButton = R.id.captureButton;

    public static final int cancelButton = R.id.cancelButton;

    public static final int retakeButton = R.id.retakeButton;

    public static final int confirmLabel = R.id.confirmLabel;

    public static final int flashButton = R.id.flashButton;

    public static final int closeButton = R.id.closeButton;

    public static final int captureView = R.id.captureView;

    public static final int reviewControl = R.id.reviewControl;

    public static final int backLabel = R.id.backLabel;
}
