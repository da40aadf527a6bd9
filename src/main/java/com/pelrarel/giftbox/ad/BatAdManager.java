/*
 * Works like AdManager: a singleton rebound to the latest application context, a load whose result
 * is handed on by its runtime class, and a card builder. The load asks the mediation library for
 * one native ad with 1200x627 creatives and an AdMob size. onAdLoadFinish takes the first result
 * and calls the listener method that matches its class. A result of another class, or an empty
 * list, calls nothing. createAdView reads the first Obrivio Ad into the shared FacebookAdLayout.
 */
package com.pelrarel.giftbox.ad;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.obrivio.AdError;
import com.obrivio.AdmobConfig;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatNativeAd;
import com.obrivio.IAdListener;
import com.obrivio.ObrivioLib;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.Logger;

import java.util.List;

/**
 * Loads native ads through the Obrivio mediation (its own ads, Facebook's or AdMob's) and builds
 * the card that shows an Obrivio ad.
 */
public final class BatAdManager {
    /** Gets the first ad a load delivers, by its kind, on the main thread. A failed load is only logged. */
    public interface AdLoadListener {
        void onFacebookAdLoaded(Ad ad);

        void onBatAdLoaded(BatNativeAd batNativeAd);

        void onAdmobAdLoaded(NativeExpressAdView adView);
    }

    private static BatAdManager instance;
    private Context context;

    private BatAdManager() {
    }

    public static synchronized BatAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new BatAdManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Loads one ad of the placement (an AdMob fallback of width x height dp); clicks are reported under statName. */
    public void loadAd(final AdLoadListener listener, final String placementId, final String statName, int width, int height) {
        // Requests one ad in the 1200x627 creative size that createAdView reads back, with width
        // and height passed to AdmobConfig.
        ObrivioLib.load(new BatAdBuild.Builder(context, placementId, BatAdType.NATIVE.getType(), new IAdListener() {
            @Override
            public void onAdLoadFinish(List<Object> ads) {
                // A null or empty list gives null, which matches none of the instanceof tests, so
                // the listener is not called. A Facebook ad is passed on only when it is a
                // NativeAd.
                Object ad = ads == null || ads.isEmpty() ? null : ads.get(0);
                if (ad instanceof BatNativeAd) {
                    listener.onBatAdLoaded((BatNativeAd) ad);
                } else if (ad instanceof NativeAd) {
                    listener.onFacebookAdLoaded((NativeAd) ad);
                } else if (ad instanceof NativeExpressAdView) {
                    listener.onAdmobAdLoaded((NativeExpressAdView) ad);
                }
            }

            @Override
            public void onAdError(AdError error) {
                Logger.log("bat_ad", placementId + " failed: " + error.getErrorCode() + ":" + error.getMsg());
            }

            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClicked() {
                // Reported through AdManager, so clicks on Obrivio ads and on Facebook ads arrive
                // under the same event name.
                AdManager.reportClick(context, placementId, statName);
            }

            @Override
            public void onAdClosed() {
            }
        }).setAdsNum(1).setCreatives("1200x627").setAdmobConfig(new AdmobConfig(width, height)).build());
    }

    /** The card of the first ad, registered with it for clicks; null without one. */
    public View createAdView(Context context, String placementId, String statName, BatNativeAd batNativeAd, boolean compact) {
        List<com.obrivio.Ad> ads = batNativeAd == null ? null : batNativeAd.getAds();
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            return null;
        }
        com.obrivio.Ad ad = ads.get(0);
        // Must use the same size string as setCreatives in loadAd; with no covers the cover view
        // is hidden.
        List<String> covers = ad.getCreatives("1200x627");
        FacebookAdLayout card = new FacebookAdLayout(context);
        // App type 3 gets the view label and any other type the install label; a store rating of 0
        // or less hides the rating bar.
        card.show(ad.getName(), ad.getDescription(),
                context.getString(ad.getAppType() == 3 ? R.string.ad_action_view : R.string.ad_action_install),
                ad.getStoreRating(), ad.getIcon(), covers == null || covers.isEmpty() ? null : covers.get(0), compact);
        batNativeAd.registerView(card, ad);
        return card;
    }
}
