/*
 * Runs as a Runnable posted on a FrameImageView and reads and updates that view's frame fields.
 * Each run shows one frame and reposts itself.
 */
package com.pelrarel.giftbox.main.view;

/**
 * Shows the view's frames one by one, every frameDuration; after the last frame it counts the
 * cycle, rewinds, and after cycleDuration starts again while repeatCount allows (-1: always).
 */
public class FrameTicker implements Runnable {
    private final FrameImageView view;

    public FrameTicker(FrameImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Frames come from bitmaps or from resource ids, depending on usingBitmaps; a missing
        // array counts as zero frames.
        int frames = view.usingBitmaps
                ? (view.frameBitmaps == null ? 0 : view.frameBitmaps.length)
                : (view.frameResIds == null ? 0 : view.frameResIds.length);
        if (view.frameIndex < frames) {
            if (view.usingBitmaps) {
                view.setImageBitmap(view.frameBitmaps[view.frameIndex]);
            } else {
                view.setImageResource(view.frameResIds[view.frameIndex]);
            }
            view.frameIndex++;
            view.postDelayed(this, view.frameDuration);
            return;
        }
        // With no frames the loop simply ends.
        if (frames == 0) {
            return;
        }
        // reset() also clears the loop count, which is kept across cycles.
        int loops = view.loopCount + 1;
        view.reset();
        view.loopCount = loops;
        // With repeatCount 3, loops goes 1, 2, 3, and the third cycle ends without reposting, so
        // three cycles play.
        if (view.repeatCount == -1 || loops < view.repeatCount) {
            view.postDelayed(this, view.cycleDuration);
        }
    }
}
