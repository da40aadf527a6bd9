/*
 * Drives a LotteryPlateView on Robolectric's paused main looper, moving the looper clock forward
 * so the spin animation runs and settles. Both tests build the same spinning six-slice wheel. One
 * ends the spin with a target and a successful request, the other by stopping it outright. Each
 * expects the wheel to rest in the target zone and the listener to have been told exactly once,
 * with false.
 */
package com.pelrarel.giftbox.lottery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrarel.giftbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LotteryPlateViewTest {
    /**
     * Every value the rotating listener reports, in order. JUnit makes a new instance for each
     * test, so each test sees only its own reports.
     */
    private final List<Boolean> changes = new ArrayList<>();

    private LotteryPlateView spinningPlate() {
        LotteryPlateView plate = new LotteryPlateView(RuntimeEnvironment.getApplication());
        plate.setImageResource(R.drawable.lottery_plate);
        plate.setOnRotatingListener(changes::add);
        plate.setItemCount(6);
        plate.setAcceleration(0.0004);
        plate.startRotating();
        return plate;
    }

    @Test
    public void theWheelStopsOnTheDrawnPrize() {
        LotteryPlateView plate = spinningPlate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(plate.isRunning());

        plate.setTarget(-4);
        plate.setRequestSuccess(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertFalse(plate.isRunning());
        assertTrue(plate.isInTargetZone());
        assertEquals(List.of(false), changes);
    }

    @Test
    public void aStoppedDrawStopsOnTheFirstSlice() {
        LotteryPlateView plate = spinningPlate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        plate.stopRotating();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertFalse(plate.isRunning());
        // The target is set only after the wheel has stopped, so isInTargetZone checks where
        // stopRotating left it: slice 0.
        plate.setTarget(0);
        assertTrue(plate.isInTargetZone());
        assertEquals(List.of(false), changes);
    }
}
