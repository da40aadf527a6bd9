/*
 * Plays a frame animation on an image view by posting a ticker runnable to the view's message
 * queue. Frames come from either resource ids or bitmaps, and a flag records which array the last
 * setter supplied. start() always calls stop() first, so the ticker is never queued twice. It also
 * keeps the drawable shown before the animation. stop() and reset() both clear the frame and loop
 * counters and put that saved drawable back.
 */
package com.pelrarel.giftbox.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FrameImageView extends ImageView {

    Bitmap[] frameBitmaps;
    int[] frameResIds;
    long frameDuration = 70L;
    long cycleDuration = 1500L;
    int frameIndex;
    int loopCount;
    /**
     * True after the bitmap setter and false after the resource-id setter; only the array from the
     * most recent call is selected.
     */
    boolean usingBitmaps;
    int repeatCount = -1;
    /**
     * Built once per instance in each constructor, so removeCallbacks in stop() can find the same
     * object that start() posted.
     */
    private Runnable frameTicker;
    private Drawable savedDrawable;

    public FrameImageView(Context context) {
        super(context);
        frameTicker = new FrameTicker(this);
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameTicker = new FrameTicker(this);
    }

    public void setAnimationFrames(int[] ids) {
        frameResIds = ids;
        usingBitmaps = false;
    }

    public void setAnimationFrames(Bitmap[] bitmaps) {
        frameBitmaps = bitmaps;
        usingBitmaps = true;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * The counters go back to zero so the next start() begins at the first frame of the first
     * loop.
     */
    private void resetState() {
        frameIndex = 0;
        loopCount = 0;
        if (savedDrawable != null) {
            setImageDrawable(savedDrawable);
        }
    }

    public void start() {
        // Calling stop() first cancels any pending tick. It also restores the previously saved
        // drawable before the current one is captured again.
        stop();
        saveDrawable();
        post(frameTicker);
    }

    public void stop() {
        removeCallbacks(frameTicker);
        resetState();
    }

    private void saveDrawable() {
        savedDrawable = getDrawable();
    }

    final void reset() {
        resetState();
    }
}
