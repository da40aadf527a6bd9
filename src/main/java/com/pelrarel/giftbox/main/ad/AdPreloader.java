/*
 * Keeps one app-wide preloaded ad for the earn dialog and fetches wall-page ad cards on demand,
 * both through BatAdManager's load listener. For the earn ad the singleton is its own listener:
 * whichever network answers stores its object in earnAd, which getAd hands out and isReady tests.
 * Each wall request gets a fresh listener that turns the loaded ad into a view.
 */
package com.pelrarel.giftbox.main.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.obrivio.BatNativeAd;
import com.pelrarel.giftbox.ad.AdManager;
import com.pelrarel.giftbox.ad.BatAdManager;

/**
 * Loads ads ahead of the main screen's need: the earn dialog's ad (isReady tells that it is there)
 * and a wall page's ad.
 */
public final class AdPreloader implements BatAdManager.AdLoadListener {
    /** Gets the card of a wall page's ad. */
    public interface Callback {
        void onAdLoaded(View adView);
    }

    private static final AdPreloader INSTANCE = new AdPreloader();
    /**
     * Nothing here clears it, so once set, bind stops loading and any later callback overwrites
     * it.
     */
    private Object earnAd;

    private AdPreloader() {
    }

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    /** Starts loading the earn dialog's ad, unless one is already there. */
    public void bind(Activity activity) {
        if (earnAd == null) {
            // Several binds before a reply each start a load, and the last answer wins.
            BatAdManager.getInstance(activity).loadAd(this, "YOUR_EARN_PLACEMENT_ID", "earn_ad", 344, 320);
        }
    }

    public boolean isReady() {
        return earnAd != null;
    }

    /** The earn dialog's ad: a BatNativeAd, a Facebook NativeAd or a NativeExpressAdView. */
    public Object getAd() {
        return earnAd;
    }

    @Override
    public void onFacebookAdLoaded(Ad ad) {
        earnAd = ad;
    }

    @Override
    public void onBatAdLoaded(BatNativeAd batNativeAd) {
        earnAd = batNativeAd;
    }

    @Override
    public void onAdmobAdLoaded(NativeExpressAdView adView) {
        earnAd = adView;
    }

    /** Loads the ad of the wall page and hands its card to the callback. */
    public void loadAd(final Context context, final String wallId, final Callback callback) {
        BatAdManager.getInstance(context).loadAd(new BatAdManager.AdLoadListener() {
            @Override
            public void onFacebookAdLoaded(Ad ad) {
                // Facebook ads arrive as the generic Ad type and are cast to NativeAd to build the
                // card.
                deliver(AdManager.getInstance(context).createAdView(context, wallId, "wall_ad", (NativeAd) ad, false));
            }

            @Override
            public void onBatAdLoaded(BatNativeAd batNativeAd) {
                deliver(BatAdManager.getInstance(context).createAdView(context, wallId, "wall_ad", batNativeAd, false));
            }

            @Override
            public void onAdmobAdLoaded(NativeExpressAdView adView) {
                deliver(adView);
            }

            private void deliver(View adView) {
                // A null card from either builder is dropped, so the callback only ever sees a
                // view.
                if (adView != null) {
                    callback.onAdLoaded(adView);
                }
            }
        }, wallId, "wall_ad", 344, 320);
    }
}
