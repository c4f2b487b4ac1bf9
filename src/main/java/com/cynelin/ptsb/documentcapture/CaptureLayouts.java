/*
 * Holds layout resource ids; CaptureActivity passes captureLayout to setContentView when building
 * its screen.
 */
package com.cynelin.ptsb.documentcapture;

public final class CaptureLayouts {

    public static final int captureLayout;

    public static final int secondaryLayout;

    static {
        captureLayout = 2131492911;
        secondaryLayout = 2131492912;
    }
}
