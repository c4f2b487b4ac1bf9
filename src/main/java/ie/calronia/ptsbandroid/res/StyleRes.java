package ie.calronia.ptsbandroid.res;

/**
 * Style resource IDs held as int constants; the two values are adjacent.
 */
public final class StyleRes {

    // Styles

    public static final int primaryStyle                                 = 2131951861;
    public static final int secondaryStyle                                 = 2131951862;
}
