/*
 * Holds the two colour resource ids CaptureActivity resolves through ContextCompat.getColor.
 */
package com.cynelin.ptsb.documentcapture;

public final class CaptureColors {

    public static final int frameColor;

    public static final int outerColor;

    static {
        frameColor = 2131099673;
        outerColor = 2131099721;
    }
}
