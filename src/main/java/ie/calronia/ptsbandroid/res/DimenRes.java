/*
 * Re-exports app dimension ids under one class in this package. Each field holds a resource id,
 * not a size; callers turn it into pixels through Resources, which applies the unit set in the
 * resource definition.
 */
package ie.calronia.ptsbandroid.res;

import com.nearform.ptsb.business24.R;

/**
 * Dimension resource IDs held as compile-time int constants, each the app R dimen of the same
 * name.
 */
public final class DimenRes {

    // Dimensions

    public static final int buttonMinHeight                         = R.dimen.buttonMinHeight;
    /**
     * Text sizes such as this one and list_item_text_size are ids too, so passing one straight to
     * a setter that expects a size in pixels would use the id number as the size.
     */
    public static final int character_font_size                     = R.dimen.character_font_size;
    public static final int grid_option_padding                     = R.dimen.grid_option_padding;
    public static final int inter_question_margin                   = R.dimen.inter_question_margin;
    public static final int list_item_text_size                     = R.dimen.list_item_text_size;
    public static final int listItemVerticalPadding                 = R.dimen.listItemVerticalPadding;
    /**
     * Each side of the notice padding is its own entry, so the four sides are read and changed
     * separately.
     */
    public static final int noticePaddingBottom                     = R.dimen.noticePaddingBottom;
    public static final int noticePaddingLeft                       = R.dimen.noticePaddingLeft;
    public static final int noticePaddingRight                      = R.dimen.noticePaddingRight;
    public static final int noticePaddingTop                        = R.dimen.noticePaddingTop;
    public static final int pdfEndPageHeight                        = R.dimen.pdfEndPageHeight;
    public static final int progressBarMargin                       = R.dimen.progressBarMargin;
    public static final int questionMaxWidth                        = R.dimen.questionMaxWidth;
    public static final int stageDividerHeight                      = R.dimen.stageDividerHeight;
    public static final int stageLabelTextSize                      = R.dimen.stageLabelTextSize;
    public static final int stageMargin                             = R.dimen.stageMargin;
    public static final int stageTickSize                           = R.dimen.stageTickSize;
    public static final int toolbar_action_margin                   = R.dimen.toolbar_action_margin;
}
