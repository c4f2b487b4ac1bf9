package com.cynelin.ptsb.documentcapture;

import com.nearform.ptsb.business24.R;

/**
 * Drawable resource ids for the capture screen's buttons, each the app R drawable whose file name
 * is the snake-case form of the constant name.
 */
public final class DrawableIds {

    public static final int capture = R.drawable.capture;

    public static final int cancel = R.drawable.cancel;

    public static final int retake = R.drawable.retake;

    public static final int flashOn = R.drawable.flash_on;

    public static final int flashOff = R.drawable.flash_off;
}
