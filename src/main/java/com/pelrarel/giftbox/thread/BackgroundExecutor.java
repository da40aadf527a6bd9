/*
 * execute queues work on one shared pool of four threads, so at most four tasks run at once and
 * the rest wait. post queues a runnable on the main looper, where background work hands results to
 * views.
 */
package com.pelrarel.giftbox.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a small background pool, and hands results back to the main thread.
 */
public final class BackgroundExecutor {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
