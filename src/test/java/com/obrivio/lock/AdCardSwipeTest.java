/*
 * Robolectric checks for the swipeable ad cards AdLayout and ScreenAdView, served by a BackendStub
 * started through LockTestAds. Each check puts a card into a 600px-high host FrameLayout with two
 * hint TextViews, loads an ad by the placement ids stored in setUp, and waits until the host is
 * visible and the card has a width. It then feeds synthetic drags and inspects the host's
 * visibility and the reports, which LockTestAds matches as pipe-delimited substrings through
 * reported and count.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivio.lock.ad.AdLayout;
import com.obrivio.lock.screen.ScreenAdView;
import com.obrivio.lock.util.PrefsUtil;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import giftbox.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AdCardSwipeTest {
    private BackendStub stub;
    private Activity activity;
    private FrameLayout parent;
    private FrameLayout card;

    @Before
    public void setUp() throws Exception {
        // Each run gets its own stub, started here and stopped in tearDown.
        stub = LockTestAds.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both ids are written before any card loads, since show relies on the stored placement
        // ids.
        PrefsUtil.put(activity, "placement_id", "lock_card");
        PrefsUtil.put(activity, "screen_lock_placement_id", "screen_card");
    }

    @After
    public void tearDown() {
        LockTestAds.stop(stub);
    }

    /** Puts the card in a host parent with the two swipe hints and loads its ad by the stored placement id. */
    private void show(boolean screenCard) {
        LinearLayout root = new LinearLayout(activity);
        parent = new FrameLayout(activity);
        // The hints carry the real resource ids, so parent.findViewById finds them later, as
        // anAdMobCardHiddenLeavesNothingToTheNextAd does.
        for (int id : new int[] {R.id.mTextViewOpenAd, R.id.mTextViewDeleteAd}) {
            TextView hint = new TextView(activity);
            hint.setId(id);
            parent.addView(hint);
        }
        card = screenCard ? new ScreenAdView(activity) : new AdLayout(activity);
        parent.addView(card);
        // A full width and a fixed 600px height give the card a non-zero size after layout, which
        // the wait below and swipe both need.
        root.addView(parent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        // setParentView is called before loadAd on both card types.
        if (screenCard) {
            ((ScreenAdView) card).setParentView(parent);
            ((ScreenAdView) card).loadAd();
        } else {
            ((AdLayout) card).setParentView(parent);
            ((AdLayout) card).loadAd();
        }
        // Blocks until the ad load has made the host visible and layout has given the card a
        // width, because swipe scales its drag by that width.
        TestBackend.await(() -> parent.getVisibility() == View.VISIBLE && card.getWidth() > 0);
    }

    /** Drags the card from its middle by the given part of its width, then lets it settle. */
    private void swipe(float part) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the card's centre.
        float x = card.getWidth() / 2f;
        float y = card.getHeight() / 2f;
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves reach the full offset in equal steps 10 ms apart. For example, a 1000px
            // card with part 0.3 moves 30px per step, up to +300.
            card.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + card.getWidth() * part * i / 10, y, 0));
        }
        // The release happens at the final offset, 110 ms after the down event.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + card.getWidth() * part, y, 0));
        // Advances the main looper by 2 s in 100 steps of 20 ms, stepping the card's scroll each
        // time.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            card.computeScroll(); // what each drawn frame does; Robolectric draws none
        }
    }

    @Test
    public void swipeRightPastAQuarterOpensTheAd() {
        show(false);
        // The load alone is expected to leave a report before any swipe.
        assertTrue(LockTestAds.reported("|102|1|1|1|"));
        // 0.3 of the width is past the quarter named by this method.
        swipe(0.3f);
        assertTrue(LockTestAds.reported("|103|1|1|1|"));
        assertEquals(View.GONE, parent.getVisibility());
    }

    @Test
    public void swipeLeftPastAQuarterDeletesTheCard() {
        show(false);
        swipe(-0.3f);
        // A leftward swipe must not leave the report the opening swipe leaves, and must leave its
        // own report exactly once.
        assertFalse(LockTestAds.reported("|103|"));
        assertEquals(1, LockTestAds.count("|104|1|1|1|"));
        assertEquals(View.GONE, parent.getVisibility());
    }

    @Test
    public void anAdMobCardHiddenLeavesNothingToTheNextAd() {
        show(false);
        NativeExpressAdView admob = new NativeExpressAdView(activity);
        // A one-element array lets the lambda increment the count.
        int[] clicks = {0};
        admob.setOnClickListener(v -> clicks[0]++);
        ((AdLayout) card).showAd(admob);
        // Deletes the card while the AdMob view is shown, then loads again and swipes right. The
        // AdMob view's click listener must not fire, so nothing of the hidden ad stays attached.
        swipe(-0.3f);
        ((AdLayout) card).loadAd();
        TestBackend.await(() -> parent.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.mTextViewOpenAd).getVisibility());
        swipe(0.3f);
        assertEquals(0, clicks[0]);
    }

    @Test
    public void shorterSwipeSnapsBack() {
        show(false);
        // 0.2 is under the quarter, so a swipe in either direction must produce no report and
        // leave the host visible.
        swipe(0.2f);
        swipe(-0.2f);
        assertFalse(LockTestAds.reported("|103|"));
        assertFalse(LockTestAds.reported("|104|"));
        assertEquals(View.VISIBLE, parent.getVisibility());
        // The card's first child is back at its resting left edge after both short swipes.
        assertEquals(0, card.getChildAt(0).getLeft());
    }

    @Test
    public void screenLockCardOpensAndDeletesTheSameWay() {
        show(true);
        swipe(0.3f);
        // The screen-lock card's report has a longer pattern and must appear exactly once.
        assertEquals(1, LockTestAds.count("|103|1|1|1||||||2||1"));
        // Unlike AdLayout, the screen card leaves its host INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, parent.getVisibility());
        // show builds a fresh host and card, so the second swipe starts from a new card.
        show(true);
        swipe(-0.3f);
        assertTrue(LockTestAds.reported("|104|1|1|1||||||2||1"));
        assertEquals(View.INVISIBLE, parent.getVisibility());
    }
}
