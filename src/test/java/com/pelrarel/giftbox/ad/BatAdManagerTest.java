/*
 * Checks which ad the launcher dialog shows and that the ad's show and click events reach the
 * backend. A balance dialog (prize 0) takes the ad loaded through BatAdManager. A win (nonzero
 * prize) takes the ad the lottery screen left in LotteryManager. An empty ad inventory leaves the
 * ad area hidden. Show and click reports are confirmed by polling the backend's event counts,
 * which are keyed by event and placement name.
 */
package com.pelrarel.giftbox.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.obrivio.BatNativeAd;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.dialog.LauncherDialog;
import com.pelrarel.giftbox.lottery.LotteryManager;
import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.util.ConfigUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;

import giftbox.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class BatAdManagerTest {
    private BackendStub stub;
    /**
     * A plain activity built fresh for each test; it serves as the context for the managers and as
     * the host of the dialog.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The no-fill test points the SDK at an empty inventory, and the lottery test leaves an ad
        // in the LotteryManager singleton; both are undone here so neither carries into the next
        // test.
        System.clearProperty("giftbox.ads");
        LotteryManager.getInstance().release();
        stub.stop();
    }

    private LinearLayout showDialog(int prize) {
        LauncherDialog dialog = new LauncherDialog(activity);
        dialog.setPrize(prize);
        dialog.build().show();
        // The ad container is taken from the latest dialog Robolectric recorded, which is the one
        // just shown.
        return (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ad);
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.ad_title)).getText().toString();
    }

    /** The balance dialog's ad: loaded by BatAdManager, shown by its card, its click reported. */
    @Test
    public void balanceDialogShowsTheLoadedAdAndReportsItsClick() {
        final BatNativeAd[] loaded = new BatNativeAd[1];
        BatAdManager.getInstance(activity).loadAd(new BatAdManager.AdLoadListener() {
            @Override
            public void onFacebookAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onBatAdLoaded(BatNativeAd batNativeAd) {
                loaded[0] = batNativeAd;
            }

            @Override
            public void onAdmobAdLoaded(com.google.android.gms.ads.NativeExpressAdView adView) {
            }
        }, "10828_14864", "balance_diaplay", 344, 320);
        // Loading is asynchronous, so the test waits for the listener to hand over the ad before
        // reading the name of its first entry.
        TestBackend.await(() -> loaded[0] != null);
        String name = loaded[0].getAds().get(0).getName();

        LinearLayout ads = showDialog(0);
        // The card is added asynchronously, so the test waits for exactly one child before reading
        // it.
        TestBackend.await(() -> ads.getChildCount() == 1);
        View card = ads.getChildAt(0);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(name, title(card));
        // The show report reaches the backend asynchronously, so its count for this placement is
        // polled until it is one.
        TestBackend.await(() -> stub.events("ad_show:balance_diaplay") == 1);

        card.performClick();
        TestBackend.await(() -> stub.events("ad_click:balance_diaplay") == 1);
    }

    /** A win shows the ad the lottery screen left in LotteryManager, of the type it recorded. */
    @Test
    public void winDialogShowsTheHeldLotteryAd() {
        final NativeAd[] loaded = new NativeAd[1];
        AdManager.getInstance(activity).loadAd("YOUR_LOTTERY_PLACEMENT_ID", "lottery_ad", new AdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdError(String message) {
            }
        });
        TestBackend.await(() -> loaded[0] != null);
        LotteryManager.getInstance().setFacebookAd(loaded[0]);
        // The held ad's type is recorded in config, as the lottery screen records it, because the
        // dialog reads the type alongside the held ad.
        ConfigUtil.putInt(activity, "lottery_ad_type", 1);

        LinearLayout ads = showDialog(120);
        // No wait is needed here: the card is built from the ad already held, so it exists as soon
        // as the dialog is shown.
        assertEquals(1, ads.getChildCount());
        assertEquals(loaded[0].getAdTitle(), title(ads.getChildAt(0)));
        ads.getChildAt(0).performClick();
        TestBackend.await(() -> stub.events("ad_click:lottery_ad") == 1);
    }

    /** No fill: the balance dialog stays without an ad, and a card is not built from an empty ad. */
    @Test
    public void noFillLeavesTheDialogWithoutAnAd() throws Exception {
        Path empty = Files.createTempFile("ads", ".json");
        // An inventory with an empty "obrivio" list gives the SDK no ads to return, which is the
        // no-fill case.
        Files.write(empty, "{\"obrivio\": []}".getBytes());
        System.setProperty("giftbox.ads", empty.toString());

        LinearLayout ads = showDialog(0);
        // Runs any posted load result first, so an empty container means no ad came back rather
        // than that one had not arrived yet.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ads.getChildCount());
        assertEquals(View.GONE, ads.getVisibility());
        // Given a null ad, createAdView returns null instead of a card.
        assertNull(BatAdManager.getInstance(activity).createAdView(activity, "p", "s", null, false));
    }
}
