/*
 * Holds two text appearance style resource IDs as fixed integer constants.
 */
package ie.calronia.ptsbandroid.res;

public final class StyleRes {

    // Styles

    public static final int TextAppearance_Ptsb_FieldError                                 = 2131951861;
    public static final int TextAppearance_Ptsb_FieldLabel                                 = 2131951862;
}
