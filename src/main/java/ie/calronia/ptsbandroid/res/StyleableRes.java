package ie.calronia.ptsbandroid.res;

public final class StyleableRes {

    // Attributes

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int GRAVITY_START = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_END = 2;
    public static final int GRAVITY_FILL = 3;
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_XLARGE = 3;
    public static final int SIZE_XXLARGE = 4;
    public static final int SIZE_HUGE = 5;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int SHAPE_RECT = 0;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_TERTIARY = 0;

    // Arrays
    public static final int[] ATTRS_FIRST = {
            2130968658, 2130969189};
    public static final int[] ATTRS_SECOND = {
            2130968629, 2130969024, 2130969035, 2130969076};
    public static final int[] ATTRS_THIRD = {
            2130968813, 2130968814, 2130968869, 2130968907, 2130968908, 2130969042};
    public static final int[] ATTRS_FOURTH = {
            2130969159, 2130969204};
    public static final int[] ATTRS_FIFTH = {
            2130969073};
    public static final int[] ATTRS_SIXTH = {
            2130969191, 2130969192, 2130969193};
    public static final int[] ATTRS_SEVENTH = {
            2130969160, 2130969161, 2130969238};
}
