/*
 * Posted on the wheel, it reposts itself every mNewCheck milliseconds while the scroll position
 * keeps changing.
 */
package com.pelrarel.giftbox.reward.popview;

/**
 * Polls the wheel's scroll until it stops, then snaps it to the nearest row and selects that row.
 */
class ScrollerTask implements Runnable {
    private final WheelView wheel;

    ScrollerTask(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void run() {
        // Nothing to settle before the wheel has rows and is laid out.
        if (wheel.mItemHeight == 0 || wheel.getHeight() == 0) {
            return;
        }
        int y = wheel.getScrollY();
        // A position that differs from the last poll means the wheel is still moving; it is saved
        // so the next poll can compare against it.
        if (y != wheel.mInitialY) {
            wheel.mInitialY = y;
            wheel.postDelayed(this, wheel.mNewCheck);
            return;
        }
        // For example, with rows 40 high and y 70: 70 / 40 is 1.75, which rounds to row 2, so the
        // wheel settles at 80.
        int row = Math.round(y / (float) wheel.mItemHeight);
        wheel.smoothScrollTo(0, row * wheel.mItemHeight);
        // mOffset adds the padding rows back, so the index points into the wheel's full item list.
        wheel.mSelectedIndex = row + wheel.mOffset;
        wheel.onSeletedCallBack();
    }
}
