/*
 * A lazily created singleton that every getInstance call rebinds to the caller's application
 * context, which loadAd uses to build each NativeAd. loadAd passes the load result to an
 * AdListener and reports clicks to StatisticsReporter itself. createAdView fills a
 * FacebookAdLayout from an ad that has already loaded and registers the card for interaction.
 * BatAdManager reports its clicks through reportClick as well, so both kinds of ad send the same
 * click event.
 */
package com.pelrarel.giftbox.ad;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.util.Logger;

/**
 * Loads Facebook native ads and builds the card that shows one.
 */
public final class AdManager {
    private static AdManager instance;
    private Context context;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Clicks on an ad are reported under the name of the place that loaded it. */
    static void reportClick(Context context, String placementId, String statName) {
        // e.g. placement P loaded with statName luck_ad sends the event "ad_click:luck_ad" with
        // ad_id P.
        StatisticsReporter.send(context, "ad_click:" + statName, "ad_id", placementId);
    }

    /** Loads one native ad of the placement; clicks on its card are reported under statName. */
    public void loadAd(final String placementId, final String statName, final AdListener listener) {
        NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The listener is used without a null check, so callers must pass one.
                listener.onAdLoaded((NativeAd) ad);
            }

            @Override
            public void onError(Ad ad, String message) {
                Logger.log("fb_ad", placementId + " failed: " + message);
                listener.onAdError(message);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Uses the singleton's context field, so it reads the context bound by the latest
                // getInstance call, not the one bound when loadAd was called.
                reportClick(context, placementId, statName);
            }
        });
        nativeAd.loadAd();
    }

    /** The card of a loaded ad, registered with it for clicks; null without a loaded ad. */
    public View createAdView(Context context, String placementId, String statName, NativeAd ad, boolean compact) {
        // An ad without a title counts as not loaded, and the caller must handle the null.
        if (ad == null || ad.getAdTitle() == null) {
            return null;
        }
        FacebookAdLayout card = new FacebookAdLayout(context);
        NativeAd.Rating rating = ad.getAdStarRating();
        // A missing star rating becomes 0, which the card hides; a missing icon or cover becomes a
        // null URL, which hides that image.
        card.show(ad.getAdTitle(), ad.getAdBody(), ad.getAdCallToAction(), rating == null ? 0 : (float) rating.getValue(),
                ad.getAdIcon() == null ? null : ad.getAdIcon().getUrl(),
                ad.getAdCoverImage() == null ? null : ad.getAdCoverImage().getUrl(), compact);
        // Puts the AdChoices icon into the card's corner container before the whole card is
        // registered as the clickable area.
        card.adChoicesContainer.addView(new AdChoicesView(context, ad));
        ad.registerViewForInteraction(card);
        return card;
    }
}
