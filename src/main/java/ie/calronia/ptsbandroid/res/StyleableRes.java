/*
 * Holds attribute ID arrays for custom views, plus index constants that pick one value out of a
 * TypedArray obtained with those arrays. Each index is a position in the array that shares its
 * prefix, so the two must change together. Each array lists its IDs in ascending order.
 */
package ie.calronia.ptsbandroid.res;

public final class StyleableRes {

    // Attributes

    public static final int TwoLabelButton_secondLabel = 1;
    public static final int TwoLabelButton_oneLine = 2;
    public static final int PtsbBulletTextView_bulletIcon = 0;
    public static final int PtsbBulletTextView_bulletText = 1;
    public static final int PtsbFieldEdit_fieldBackground = 0;
    public static final int PtsbFieldEdit_maxLength = 1;
    public static final int PtsbFieldEdit_disableClick = 2;
    public static final int PtsbFieldEdit_rightIcon = 3;
    public static final int PtsbField_errorAppearance = 0;
    public static final int PtsbField_errorText = 1;
    public static final int PtsbField_hint = 2;
    /**
     * Example: PtsbField_label is 3, so it selects the fourth entry of the PtsbField array.
     */
    public static final int PtsbField_label = 3;
    public static final int PtsbField_labelAppearance = 4;
    public static final int PtsbField_fieldPaddingEnd = 5;
    public static final int PtsbNoticeView_noticeText = 0;
    public static final int PtsbNoticeView_noticeTitle = 1;
    public static final int PtsbTextView_reformatUrls = 0;
    public static final int ThreeLineMenuItem_menuSubtitle = 0;
    public static final int ThreeLineMenuItem_menuDetail = 1;
    public static final int ThreeLineMenuItem_menuTitle = 2;
    public static final int TwoLabelButton_firstLabel = 0;

    // Arrays
    public static final int[] PtsbBulletTextView = {
            2130968658, 2130969189};
    public static final int[] PtsbFieldEdit = {
            2130968629, 2130969024, 2130969035, 2130969076};
    public static final int[] PtsbField = {
            2130968813, 2130968814, 2130968869, 2130968907, 2130968908, 2130969042};
    public static final int[] PtsbNoticeView = {
            2130969159, 2130969204};
    public static final int[] PtsbTextView = {
            2130969073};
    public static final int[] ThreeLineMenuItem = {
            2130969191, 2130969192, 2130969193};
    public static final int[] TwoLabelButton = {
            2130969160, 2130969161, 2130969238};
}
