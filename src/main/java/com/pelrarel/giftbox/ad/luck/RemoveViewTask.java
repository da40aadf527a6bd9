/*
 * Removes the given child from the activity's contentLayout when run. It changes views, so it has
 * to run on the main thread.
 */
package com.pelrarel.giftbox.ad.luck;

import android.view.View;

/**
 * Takes a view off the try-luck screen, on the main thread after the animation that ended.
 */
class RemoveViewTask implements Runnable {
    private final TryLuckActivity activity;
    private final View child;

    RemoveViewTask(TryLuckActivity activity, View child) {
        this.activity = activity;
        this.child = child;
    }

    @Override
    public void run() {
        activity.contentLayout.removeView(child);
    }
}
