/*
 * Tests the interstitial ad from load to dismissal under Robolectric, with the ad backend started
 * before each test and stopped after it. Each test builds its ads through a helper that records
 * every listener callback as a short string in one list, so a test checks the exact order of
 * events by comparing that list. Showing an ad only starts an activity. The test then builds that
 * activity itself from the captured intent, and that activity produces the display, click and
 * dismissal callbacks.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.obrivio.BatNativeAd;
import com.obrivio.lock.interstitial.InterstitialActivity;
import com.obrivio.lock.interstitial.InterstitialAd;
import com.obrivio.lock.interstitial.InterstitialAdListener;
import com.obrivio.lock.util.PrefsUtil;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import giftbox.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every ad a test builds, and fresh for each test because JUnit creates a new
     * instance per test; errors are stored as "error " followed by the message.
     */
    private final List<String> heard = new ArrayList<>();

    private BackendStub stub;

    @Before
    public void ads() throws Exception {
        stub = LockTestAds.start();
    }

    @After
    public void stop() {
        LockTestAds.stop(stub);
    }

    private InterstitialAd ad(String placementId) {
        InterstitialAd ad = new InterstitialAd(app, placementId);
        ad.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded() { heard.add("loaded"); }
            public void onError(String message) { heard.add("error " + message); }
            public void onInterstitialDisplayed() { heard.add("displayed"); }
            public void onInterstitialDismissed() { heard.add("dismissed"); }
            public void onAdClicked() { heard.add("clicked"); }
        });
        return ad;
    }

    @Test
    public void loadedAdIsShownFullScreenAndTheListenerHearsDisplayClickAndDismissal() {
        InterstitialAd ad = ad("lock_interstitial");
        ad.load();
        // Loading is asynchronous, so the test polls isAdLoaded instead of asserting right after
        // load.
        TestBackend.await(ad::isAdLoaded);
        ad.show();
        // Robolectric records the started activity but does not launch it, so the intent is
        // captured here and the activity is built by hand below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<InterstitialActivity> screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        InterstitialActivity activity = screen.get();
        // The ad is looked up in a static registry by the unique id the intent carries, and the
        // name of its first entry is what the title must show.
        String name = ((BatNativeAd) InterstitialAd.getAd(intent.getStringExtra(InterstitialAd.INTERSTITIAL_UNIQUE_ID))).getAds().get(0).getName();
        // The activity shows a loading view until its content is ready, so the checks below are
        // only valid once that view is gone.
        TestBackend.await(() -> activity.findViewById(R.id.interstitialLoading).getVisibility() == View.GONE);
        assertEquals(name, ((TextView) activity.findViewById(R.id.interstitialAdTitle)).getText().toString());
        assertTrue(activity.findViewById(R.id.activity_interstitial).getBackground() instanceof BitmapDrawable);
        activity.findViewById(R.id.interstitialBannerContainer).performClick();
        assertEquals(1, (int) PrefsUtil.get(app, "interstitial_times", 0));

        // Destroying the screen sends the dismissal. Idling the main looper delivers any callbacks
        // it posted before the list is compared, and after that the registry no longer holds an ad
        // under that id.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded", "displayed", "clicked", "dismissed"), heard);
        assertNull(InterstitialAd.getAd(intent.getStringExtra(InterstitialAd.INTERSTITIAL_UNIQUE_ID)));
    }

    @Test
    public void eachLoadAllowsOneShow() {
        InterstitialAd ad = ad("lock_interstitial");
        ad.load();
        TestBackend.await(ad::isAdLoaded);
        ad.show();
        // The first show uses up the load, so the second finds nothing loaded and reports an error
        // instead. No "displayed" appears because no activity is built here.
        ad.show();
        assertFalse(ad.isAdLoaded());
        assertEquals(List.of("loaded", "error interstitial ad has not load"), heard);
    }

    @Test
    public void noPlacementOrTheServerSwitchOffRequestsNothing() {
        // This runs before the server switch is turned off, so the first error comes from the
        // empty placement check alone.
        ad("").load();
        PrefsUtil.put(app, "ad_allowed", false);
        InterstitialAd ad = ad("lock_interstitial");
        ad.load();
        // Runs posted callbacks so that both errors are recorded before the list is compared.
        ShadowLooper.idleMainLooper();
        assertFalse(ad.isAdLoaded());
        assertEquals(List.of("error placementId is null", "error server not allow"), heard);
    }
}
