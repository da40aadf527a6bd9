package com.pelrarel.giftbox.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up of the screens.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** Before the content is set: a screen without a title bar. */
    public static void adjust(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** An overlay screen: full screen, over the status bar. */
    public static void init(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
