/*
 * Checks that the try-luck screen shows an ad card and closes either on Back after a short delay
 * or when the "close_try_luck" broadcast arrives. Opening goes through LuckAd.open; the intent it
 * starts is captured and used to build the activity. The card is found by scanning the content
 * layout for a FacebookAdLayout child. Closing is also checked to broadcast a notice to the main
 * screen once the activity is destroyed.
 */
package com.pelrarel.giftbox.ad.luck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.ad.FacebookAdLayout;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The try-luck screen shows its ad card and closes on Back, or on "close_try_luck". */
@RunWith(RobolectricTestRunner.class)
public class TryLuckActivityTest {

    /**
     * Returns the first FacebookAdLayout directly under contentLayout, or null while none has been
     * added, which lets callers poll for the card.
     */
    private static FacebookAdLayout card(TryLuckActivity activity) {
        for (int i = 0; i < activity.contentLayout.getChildCount(); i++) {
            if (activity.contentLayout.getChildAt(i) instanceof FacebookAdLayout) {
                return (FacebookAdLayout) activity.contentLayout.getChildAt(i);
            }
        }
        return null;
    }

    private static TryLuckActivity openWithAd() {
        LuckAd.open(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TryLuckActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TryLuckActivity> controller = Robolectric.buildActivity(TryLuckActivity.class, started).setup();
        TryLuckActivity activity = controller.get();
        // The card appears only after the ad loads asynchronously, so opening waits for it.
        TestBackend.await(() -> card(activity) != null);
        return activity;
    }

    @Test
    public void showsItsAdAndClosesOnBack() {
        TryLuckActivity activity = openWithAd();
        assertEquals("Word Garden", ((TextView) card(activity).findViewById(R.id.ad_title)).getText().toString());

        activity.onBackPressed();
        // Back does not finish the screen at once; it finishes only after the main looper has run
        // for one second of simulated time.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesOnTheCloseBroadcastAndTellsTheMainScreen() {
        // Built without the intent from LuckAd, since only the close path matters in this test.
        ActivityController<TryLuckActivity> controller = Robolectric.buildActivity(TryLuckActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("close_try_luck"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());

        controller.destroy();
        // Index 0 is the close broadcast the test sent itself, so the notice the screen sent on
        // destroy is the second one recorded.
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals("com.pelrarel.giftbox_ad_luck", told.getAction());
    }
}
