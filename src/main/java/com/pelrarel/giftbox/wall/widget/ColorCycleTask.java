/*
 * Reads and writes WallHeadView's package-visible colorIndex, colors and processBg fields
 * directly, and reposts itself on processBg. It therefore keeps cycling until this runnable is
 * removed from that view.
 */
package com.pelrarel.giftbox.wall.widget;

import android.graphics.Color;

/**
 * Flashes the head view's "process" area: each run shows the next of its colours and runs
 * again half a second later.
 */
class ColorCycleTask implements Runnable {
    private final WallHeadView head;

    ColorCycleTask(WallHeadView head) {
        this.head = head;
    }

    @Override
    public void run() {
        // The index wraps around: with three colours it goes 0, 1, 2, 0.
        head.colorIndex = (head.colorIndex + 1) % head.colors.length;
        head.processBg.setBackgroundColor(Color.parseColor(head.colors[head.colorIndex]));
        head.processBg.postDelayed(this, 500);
    }
}
