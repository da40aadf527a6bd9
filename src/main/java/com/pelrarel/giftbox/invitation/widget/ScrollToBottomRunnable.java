/*
 * A Runnable, so the scroll can be deferred until after layout; run moves the activity's
 * scrollView fully down.
 */
package com.pelrarel.giftbox.invitation.widget;

import android.view.View;

/**
 * Scrolls the invitation screen to its end, so that the ad just added below is in view.
 */
class ScrollToBottomRunnable implements Runnable {
    private final InvitationActivity activity;

    ScrollToBottomRunnable(InvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
