/*
 * Resets DailySignActivity's scrollView to x 0, y 0. The field is read when the runnable runs, not
 * when it is built, so the view must exist by then.
 */
package com.pelrarel.giftbox.task;

/** After an ad joins the page, keeps the page scrolled to its top. */
class ScrollToTopRunnable implements Runnable {
    private final DailySignActivity activity;

    ScrollToTopRunnable(DailySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, 0);
    }
}
