/*
 * Passes AdManager's load result to the activity's luckAdHelper: a loaded ad becomes the card, and
 * any error closes the screen. The message is dropped, and luckAdHelper must be set before a
 * result arrives.
 */
package com.pelrarel.giftbox.ad.luck;

import com.facebook.ads.NativeAd;
import com.pelrarel.giftbox.ad.AdListener;

/**
 * Hands the try-luck screen's loaded ad, or its failure, to the screen's LuckAdHelper.
 */
class LuckAdListener implements AdListener {
    private final TryLuckActivity activity;

    LuckAdListener(TryLuckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        activity.luckAdHelper.showAd(ad);
    }

    @Override
    public void onAdError(String message) {
        activity.luckAdHelper.dismiss();
    }
}
