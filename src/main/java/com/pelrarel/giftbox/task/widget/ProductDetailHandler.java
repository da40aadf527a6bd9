/*
 * Counts the browse time down on the main thread after message 0, then asks the activity's
 * presenter to credit the product. Each message stores a new timer in the activity's
 * countDownTimer field, so the activity can cancel it.
 */
package com.pelrarel.giftbox.task.widget;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0: the browse task starts its countdown in timeView; when it ends, the task is credited.
 */
class ProductDetailHandler extends Handler {
    static final long BROWSE_MILLIS = 10000;
    private final AmazonTaskProductDetailActivity activity;

    ProductDetailHandler(AmazonTaskProductDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        activity.countDownTimer = new CountDownTimer(BROWSE_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 9001 ms left shows 10s, and 8999 ms shows 9s.
                activity.timeView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                activity.timeView.setText("0s");
                activity.presenter.completeBrowseTask(activity, activity.taskProduct);
            }
        }.start();
    }
}
