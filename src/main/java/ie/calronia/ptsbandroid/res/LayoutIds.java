/*
 * Re-exports app layout ids under one class in this package. Names come in two styles, camel-case
 * aliases of snake-case files and fields named exactly as their file; the R reference on each line
 * decides which layout is inflated.
 */
package ie.calronia.ptsbandroid.res;

import com.nearform.ptsb.business24.R;

/**
 * Layout resource IDs held as compile-time int constants, each the app R layout whose file name
 * is the snake-case form of the constant name.
 */
public final class LayoutIds {

    // Layouts

    public static final int accountItemView                         = R.layout.account_item_view;
    /**
     * activity_list_picker and fragment_list_picker are two distinct layout files with their own
     * ids; editing one does not change the other.
     */
    public static final int activity_list_picker                    = R.layout.activity_list_picker;
    public static final int bullet_text_view                        = R.layout.bullet_text_view;
    /**
     * dropDownSelectorView and field_drop_down_selector name different files despite the shared
     * words, as do field_drop_down_edit_view and questionEditView.
     */
    public static final int dropDownSelectorView                    = R.layout.drop_down_selector_view;
    public static final int field_drop_down_edit_view               = R.layout.field_drop_down_edit_view;
    public static final int field_drop_down_selector                = R.layout.field_drop_down_selector;
    public static final int field_edit                              = R.layout.field_edit;
    public static final int field_flag_drop_down_selector           = R.layout.field_flag_drop_down_selector;
    public static final int field_text                              = R.layout.field_text;
    public static final int fieldYesNoView                          = R.layout.field_yes_no_view;
    public static final int fragment_list_picker                    = R.layout.fragment_list_picker;
    public static final int listItemView                            = R.layout.list_item_view;
    public static final int noticeView                              = R.layout.notice_view;
    /**
     * pdfPage aliases pdf_page; the PDF end page color and height are in ColorRes and DimenRes,
     * not here.
     */
    public static final int pdfPage                                 = R.layout.pdf_page;
    /**
     * The question*View constants alias question_*_view files, while the view_question_* fields
     * below keep their file names; the two groups are different files.
     */
    public static final int questionCommitmentsView                 = R.layout.question_commitments_view;
    public static final int questionDatePickerView                  = R.layout.question_date_picker_view;
    public static final int questionEditView                        = R.layout.question_edit_view;
    public static final int questionTwoSelectorView                 = R.layout.question_two_selector_view;
    public static final int three_line_menu_item                    = R.layout.three_line_menu_item;
    public static final int two_label_button                        = R.layout.two_label_button;
    public static final int view_question_employment_details        = R.layout.view_question_employment_details;
    public static final int view_question_grid_selector             = R.layout.view_question_grid_selector;
    public static final int view_question_income_sources            = R.layout.view_question_income_sources;
    public static final int view_question_number_selector           = R.layout.view_question_number_selector;
    public static final int view_question_single_selector           = R.layout.view_question_single_selector;
    public static final int view_question_stage1_question3          = R.layout.view_question_stage1_question3;
    /**
     * A layout id, held in R.layout, separate from the view_stub id in IdRes, which lives in R.id.
     */
    public static final int view_question_stub                      = R.layout.view_question_stub;
}
