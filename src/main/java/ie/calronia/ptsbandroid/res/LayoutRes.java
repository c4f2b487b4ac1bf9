/*
 * Holds one layout resource ID as a fixed integer constant.
 */
package ie.calronia.ptsbandroid.res;

public final class LayoutRes {

    // Layouts

    public static final int contentLayout                                 = 2130969064;
}
