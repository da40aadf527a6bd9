/*
 * Reads the system display metrics; e.g. 10 dp at density 2.75 is 27.5, plus 0.5, truncated to 28
 * px.
 */
package com.obrivio.lock.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
