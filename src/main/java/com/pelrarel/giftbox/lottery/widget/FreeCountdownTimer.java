/*
 * Shows the time left until the next free draw in the activity's timer text on each tick, and
 * hides that text when the countdown ends.
 */
package com.pelrarel.giftbox.lottery.widget;

import android.os.CountDownTimer;
import android.view.View;

/** Counts down to the next free draw in the timer text, and hides it when the time comes. */
final class FreeCountdownTimer extends CountDownTimer {
    private final LotteryActivity activity;

    FreeCountdownTimer(LotteryActivity activity, long millis, long interval) {
        super(millis, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // formatTime turns the remaining milliseconds into the text shown.
        activity.timerText.setText(LotteryActivity.formatTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        activity.timerText.setVisibility(View.GONE);
    }
}
