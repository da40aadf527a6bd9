/*
 * Finishes the activity it was built with on any broadcast it gets. It never checks the intent, so
 * the filter it is registered with decides what closes the screen.
 */
package com.pelrarel.giftbox.ad.luck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the try-luck screen on the "close_try_luck" broadcast.
 */
class CloseReceiver extends BroadcastReceiver {
    private final TryLuckActivity activity;

    CloseReceiver(TryLuckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
