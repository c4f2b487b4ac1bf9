/*
 * Re-exports view ids under one class in this package. All but one come from the app R; seven
 * camel-case fields hold the same value as a snake-case field, so a view found through either name
 * is the same view and the two constants compare equal.
 */
package ie.calronia.ptsbandroid.res;

import com.nearform.ptsb.business24.R;

/**
 * View IDs held as compile-time int constants, each the app R id of the same name. A camel-case
 * name whose snake-case twin is also held here stands for the same view and shares its id.
 */
public final class IdRes {

    // Ids

    public static final int balance_field                           = R.id.balance_field;
    /**
     * btn_done, btn_down, btn_up and btnOk are four separate ids; btnOk has no snake-case twin
     * here.
     */
    public static final int btn_done                                = R.id.btn_done;
    public static final int btn_down                                = R.id.btn_down;
    public static final int btn_up                                  = R.id.btn_up;
    public static final int btnOk                                   = R.id.btnOk;
    public static final int cancel                                  = R.id.cancel;
    public static final int card_number_field                       = R.id.card_number_field;
    /**
     * childcareField, like rentField further down, is a camel-case id of its own in R, not an
     * alias of a snake-case entry.
     */
    public static final int childcareField                          = R.id.childcareField;
    public static final int container                               = R.id.container;
    public static final int content_container                       = R.id.content_container;
    public static final int datePickerEditView                      = R.id.datePickerEditView;
    /**
     * Taken from the Material Components library R rather than the app's, so it names a view the
     * library declares in its own layouts and no app layout has to define it.
     */
    public static final int design_bottom_sheet                     = com.google.android.material.R.id.design_bottom_sheet;
    public static final int editField                               = R.id.editField;
    public static final int editText                                = R.id.editText;
    public static final int employer_field                          = R.id.employer_field;
    /**
     * et_text and editText, like fixed_text and tv_fixed, are separate ids; only fields whose
     * right-hand side names the same R id share a view.
     */
    public static final int et_text                                 = R.id.et_text;
    public static final int fixed_text                              = R.id.fixed_text;
    public static final int grid                                    = R.id.grid;
    /**
     * hint_container and tv_hint are separate ids, as are content_container and container.
     */
    public static final int hint_container                          = R.id.hint_container;
    public static final int industry_field                          = R.id.industry_field;
    public static final int institution_field                       = R.id.institution_field;
    public static final int iv_bullet                               = R.id.iv_bullet;
    public static final int iv_icon                                 = R.id.iv_icon;
    public static final int ivAccountIcon                           = R.id.ivAccountIcon;
    public static final int ivCaret                                 = R.id.ivCaret;
    public static final int ivCheck                                 = R.id.ivCheck;
    public static final int ivListIcon                              = R.id.ivListIcon;
    public static final int label                                   = R.id.label;
    public static final int maintenance_field                       = R.id.maintenance_field;
    /**
     * Same value as maintenance_field above. Because both hold one id, a switch over view ids can
     * take at most one of them as a case label; using both gives a duplicate label.
     */
    public static final int maintenanceField                        = R.id.maintenance_field;
    public static final int menu_detail                             = R.id.menu_detail;
    public static final int menu_subtitle                           = R.id.menu_subtitle;
    public static final int menu_title                              = R.id.menu_title;
    public static final int other_paye_field                        = R.id.other_paye_field;
    public static final int other_self_employed_field               = R.id.other_self_employed_field;
    public static final int pension_field                           = R.id.pension_field;
    /**
     * progress and questionProgress are separate ids, not twins.
     */
    public static final int progress                                = R.id.progress;
    public static final int questionProgress                        = R.id.questionProgress;
    public static final int rdgAnswer                               = R.id.rdgAnswer;
    public static final int rdoNo                                   = R.id.rdoNo;
    public static final int rdoYes                                  = R.id.rdoYes;
    public static final int remuneration_field                      = R.id.remuneration_field;
    public static final int rental_income_field                     = R.id.rental_income_field;
    /**
     * rentField points at its own camel-case R id, unlike maintenanceField, which reuses a
     * snake-case one.
     */
    public static final int rentField                               = R.id.rentField;
    public static final int right_icon                              = R.id.right_icon;
    public static final int role_field                              = R.id.role_field;
    public static final int rv_options                              = R.id.rv_options;
    public static final int search                                  = R.id.search;
    /**
     * search, search_icon and search_view are three separate ids; none is an alias of another.
     */
    public static final int search_icon                             = R.id.search_icon;
    public static final int search_view                             = R.id.search_view;
    public static final int second_job_field                        = R.id.second_job_field;
    public static final int selector                                = R.id.selector;
    public static final int social_welfare_field                    = R.id.social_welfare_field;
    /**
     * text_view_1 and text_view_2 are two ids, so one layout can hold both text views and each is
     * found separately.
     */
    public static final int text_view_1                             = R.id.text_view_1;
    public static final int text_view_2                             = R.id.text_view_2;
    public static final int toolbar                                 = R.id.toolbar;
    public static final int tv_fixed                                = R.id.tv_fixed;
    public static final int tv_footer                               = R.id.tv_footer;
    public static final int tv_hint                                 = R.id.tv_hint;
    public static final int tv_inline_error                         = R.id.tv_inline_error;
    public static final int tv_label                                = R.id.tv_label;
    public static final int tv_number                               = R.id.tv_number;
    public static final int tv_prefix                               = R.id.tv_prefix;
    public static final int tv_sub_header                           = R.id.tv_sub_header;
    public static final int tv_text                                 = R.id.tv_text;
    public static final int tv_value                                = R.id.tv_value;
    /**
     * tvFooter, tvInlineError, tvLabel, tvSubHeader and tvValue read the tv_ ids listed above,
     * while tvItem, tvLink, tvMessage, tvName, tvQuestionText and tvTitle are separate ids with no
     * twin.
     */
    public static final int tvFooter                                = R.id.tv_footer;
    public static final int tvInlineError                           = R.id.tv_inline_error;
    public static final int tvItem                                  = R.id.tvItem;
    public static final int tvLabel                                 = R.id.tv_label;
    public static final int tvLink                                  = R.id.tvLink;
    public static final int tvMessage                               = R.id.tvMessage;
    public static final int tvName                                  = R.id.tvName;
    public static final int tvQuestionText                          = R.id.tvQuestionText;
    public static final int tvSubHeader                             = R.id.tv_sub_header;
    public static final int tvTitle                                 = R.id.tvTitle;
    public static final int tvValue                                 = R.id.tv_value;
    /**
     * v_selector, vSelector1 and vSelector2 are three distinct ids; v_selector is not an alias of
     * either numbered one.
     */
    public static final int v_selector                              = R.id.v_selector;
    public static final int view_stub                               = R.id.view_stub;
    /**
     * Same value as view_stub on the line before; it is a view id, separate from the
     * view_question_stub layout in LayoutIds.
     */
    public static final int viewStub                                = R.id.view_stub;
    public static final int vSelector1                              = R.id.vSelector1;
    public static final int vSelector2                              = R.id.vSelector2;
}
