/*
 * Eagerly created singleton that holds one click flag, which starts false; setAdClicked overwrites
 * it.
 */
package com.obrivio.lock.util;

/** Whether the ad card's ad was clicked, for the lock screen that hosts it. */
public class AdStateHolder {
    private static final AdStateHolder INSTANCE = new AdStateHolder();
    private boolean adClicked;

    public static AdStateHolder getInstance() {
        return INSTANCE;
    }

    public void setAdClicked(boolean clicked) {
        adClicked = clicked;
    }
}
