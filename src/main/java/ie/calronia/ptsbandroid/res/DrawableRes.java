/*
 * Re-exports app drawable ids under one class in this package. Ten of the sixteen constants use
 * camel-case names that differ from their files, so searching for a drawable's file name finds the
 * R reference on the right of each line, not the constant.
 */
package ie.calronia.ptsbandroid.res;

import com.nearform.ptsb.business24.R;

/**
 * Drawable resource IDs held as compile-time int constants, each the app R drawable whose file
 * name is the snake-case form of the constant name.
 */
public final class DrawableRes {

    // Drawables

    public static final int accountItemBackground                   = R.drawable.account_item_background;
    public static final int buttonBackground                        = R.drawable.button_background;
    public static final int checkIcon                               = R.drawable.check_icon;
    public static final int datePickerIcon                          = R.drawable.date_picker_icon;
    /**
     * The edit_field states, edit_text_background, ic_bullet and ic_tick keep the file name
     * unchanged as the constant name.
     */
    public static final int edit_field_default                      = R.drawable.edit_field_default;
    public static final int edit_field_error                        = R.drawable.edit_field_error;
    public static final int edit_field_normal                       = R.drawable.edit_field_normal;
    public static final int edit_text_background                    = R.drawable.edit_text_background;
    public static final int ic_bullet                               = R.drawable.ic_bullet;
    public static final int ic_tick                                 = R.drawable.ic_tick;
    public static final int noticeBackground                        = R.drawable.notice_background;
    public static final int optionButtonBackground                  = R.drawable.option_button_background;
    public static final int pdfPageDivider                          = R.drawable.pdf_page_divider;
    /**
     * The default and loading selector backgrounds are separate drawables; which one a selector
     * shows is decided by the code that reads these constants.
     */
    public static final int selectorDefaultBackground               = R.drawable.selector_default_background;
    public static final int selectorLoadingBackground               = R.drawable.selector_loading_background;
    public static final int spinnerMain                             = R.drawable.spinner_main;
}
