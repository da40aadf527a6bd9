/*
 * Posts runnables to a Handler on the main looper, so code from any thread runs on the UI thread.
 */
package com.obrivio.lock.thread;

import android.os.Handler;
import android.os.Looper;

public class LockUiHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
