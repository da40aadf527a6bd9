/*
 * Fires the overlay countdown's onTimeout when run; a task with no listener is skipped.
 */
package com.pelrarel.giftbox.lottery.widget;

/** Tells the overlay countdown's callback, if any, that its time is up. */
final class TimeoutRunnable implements Runnable {
    private final LotteryActivity.CountdownTask task;

    TimeoutRunnable(LotteryActivity.CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onTimeout();
        }
    }
}
