/*
 * Starts a new draw when the pointer is tapped, and ignores taps while the wheel is running.
 */
package com.pelrarel.giftbox.lottery.widget;

import android.view.View;

/** A tap on the pointer draws again, unless the wheel is still turning. */
final class PointerClickListener implements View.OnClickListener {
    private final LotteryActivity activity;

    PointerClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Keeps a second draw from starting mid-spin.
        if (!activity.plateView.isRunning()) {
            activity.startLottery();
        }
    }
}
