package com.pelrarel.giftbox.lottery.view;

import android.os.Handler;
import android.os.Message;

/**
 * The wheel's frame loop (message 0): speeds up while the draw is pending; once the result is in
 * (or stopRotating was called) it brakes, then creeps on until the target prize's zone is under
 * the pointer, stops there and tells the listener.
 */
final class RotationHandlerCallback implements Handler.Callback {
    private static final long FRAME_MS = 16;
    /** Degrees per millisecond. */
    private static final double MAX_SPEED = 1.2;
    private static final double MIN_SPEED = 0.2;

    private final LotteryPlateView view;

    RotationHandlerCallback(LotteryPlateView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LotteryPlateView v = view;
        // stopRotating posts a second message into a running loop: keep one loop only.
        v.handler.removeMessages(0);
        if (!v.running) {
            return true;
        }
        if (v.requestSuccess && !v.stopping) {
            v.stopping = true;
            v.acceleration = -Math.abs(v.acceleration);
        }
        v.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, v.speed + v.acceleration * FRAME_MS));
        v.rotate(v.speed * FRAME_MS);
        v.invalidate();
        if (v.stopping && v.speed <= MIN_SPEED && v.isInTargetZone()) {
            v.running = false;
            v.rotating = false;
            v.stopping = false;
            if (v.rotatingListener != null) {
                v.rotatingListener.onRotatingChanged(false);
            }
            return true;
        }
        v.handler.sendEmptyMessageDelayed(0, FRAME_MS);
        return true;
    }
}
