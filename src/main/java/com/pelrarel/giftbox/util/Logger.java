/*
 * Debug-level logging and a short toast.
 */
package com.pelrarel.giftbox.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs under the caller's class name. */
    public static void log(Context context, String msg) {
        // The tag is the simple class name of the passed context, e.g. the activity's own class.
        log(context.getClass().getSimpleName(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
