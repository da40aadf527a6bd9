/*
 * Animates the wheel as a loop of message 0 that is reposted every frame. Each pass adjusts the
 * speed, turns and redraws the view through its shared fields. The loop ends when the stop test
 * passes or when running is false.
 */
package com.pelrarel.giftbox.lottery.view;

import android.os.Handler;
import android.os.Message;

/**
 * The wheel's frame loop (message 0): speeds up while the draw is pending; once the result is in
 * (or stopRotating was called) it brakes, then creeps on until the target prize's zone is under
 * the pointer, stops there and tells the listener.
 */
final class RotationHandlerCallback implements Handler.Callback {
    /**
     * Frame period in ms; both the speed change and the turn per pass scale with it.
     */
    private static final long FRAME_MS = 16;
    /** Degrees per millisecond. */
    private static final double MAX_SPEED = 1.2;
    /**
     * The floor keeps the wheel creeping 3.2 degrees a frame (0.2 × 16) until the target zone
     * arrives.
     */
    private static final double MIN_SPEED = 0.2;

    private final LotteryPlateView view;

    RotationHandlerCallback(LotteryPlateView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // stopRotating posts a second message into a running loop: keep one loop only.
        view.handler.removeMessages(0);
        if (!view.running) {
            return true;
        }
        if (view.requestSuccess && !view.stopping) {
            // Set first so the sign flip happens only once per spin.
            view.stopping = true;
            view.acceleration = -Math.abs(view.acceleration);
        }
        view.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, view.speed + view.acceleration * FRAME_MS));
        view.rotate(view.speed * FRAME_MS);
        view.invalidate();
        if (view.stopping && view.speed <= MIN_SPEED && view.isInTargetZone()) {
            view.running = false;
            view.rotating = false;
            view.stopping = false;
            if (view.rotatingListener != null) {
                view.rotatingListener.onRotatingChanged(false);
            }
            return true;
        }
        view.handler.sendEmptyMessageDelayed(0, FRAME_MS);
        return true;
    }
}
