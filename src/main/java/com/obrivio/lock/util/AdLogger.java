/*
 * Writes debug-level log lines under the shared obrivio_lock tag, unless the caller passes another
 * tag.
 */
package com.obrivio.lock.util;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "obrivio_lock";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
