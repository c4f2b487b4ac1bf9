/*
 * Fixed banner size of 280 by 90, held as boxed Integer constants.
 */
package app.network;

public final class AdSizes {

    public static final Integer AD_BANNER_WIDTH = 280;
    public static final Integer AD_BANNER_HEIGHT = 90;
}
