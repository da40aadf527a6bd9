/*
 * Scrolls the wheel so that the given row is at the top, retrying until the wheel is laid out.
 */
package com.pelrarel.giftbox.reward.popview;

class SelectionRunnable implements Runnable {
    private final WheelView wheel;
    private final int position;

    SelectionRunnable(WheelView wheel, int position) {
        this.wheel = wheel;
        this.position = position;
    }

    @Override
    public void run() {
        // A scroll before layout would be clamped to the top, so it waits for the layout.
        if (wheel.getHeight() == 0) {
            wheel.postDelayed(this, wheel.mNewCheck);
            return;
        }
        // For example, position 3 with rows 40 high scrolls to y 120.
        wheel.smoothScrollTo(0, position * wheel.mItemHeight);
    }
}
