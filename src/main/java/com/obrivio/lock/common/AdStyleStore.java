/*
 * Shares one style value for the ad card through a static field that every caller reads and
 * overwrites; it starts at 1.
 */
package com.obrivio.lock.common;

/** The ad card's style: 1 = the card's own slop intercept, any other = ViewDragHelper decides. */
public class AdStyleStore {
    private static int adStyle = 1;

    public static int getAdStyle() {
        return adStyle;
    }

    public static void setAdStyle(int style) {
        adStyle = style;
    }
}
