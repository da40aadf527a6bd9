// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// its log.
package com.obrivio;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void out(String tag, String msg) {
        Log.d(tag, msg);
    }
}
