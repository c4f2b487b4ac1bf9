/*
 * Re-exports app color ids under one class in this package, so code here reads colors through
 * these names rather than through the app R class. A color renamed or removed in the app resources
 * stops this class from compiling.
 */
package ie.calronia.ptsbandroid.res;

import com.nearform.ptsb.business24.R;

/**
 * Color resource IDs held as compile-time int constants, each the app R color of the same name.
 */
public final class ColorRes {

    // Colors

    public static final int cancel_text                             = R.color.cancel_text;
    /**
     * Constant names keep the resource name's own casing, snake or camel, so each constant is
     * found by searching for the exact resource name.
     */
    public static final int character_active                        = R.color.character_active;
    public static final int character_inactive                      = R.color.character_inactive;
    public static final int character_text                          = R.color.character_text;
    public static final int divider                                 = R.color.divider;
    public static final int error                                   = R.color.error;
    public static final int error_text                              = R.color.error_text;
    public static final int hint                                    = R.color.hint;
    public static final int optionButtonText                        = R.color.optionButtonText;
    public static final int pdfEndPageBackground                    = R.color.pdfEndPageBackground;
    public static final int search_plate_tint                       = R.color.search_plate_tint;
    public static final int selectorLoadingHint                     = R.color.selectorLoadingHint;
    public static final int spinnerCircle                           = R.color.spinnerCircle;
    /**
     * The Off and On divider colors are two separate R entries, so each can change without
     * touching the other.
     */
    public static final int stageDividerOff                         = R.color.stageDividerOff;
    public static final int stageDividerOn                          = R.color.stageDividerOn;
    public static final int stageLabelText                          = R.color.stageLabelText;
}
