/*
 * Reports a load's result: the loaded Facebook native ad, or the failure message.
 */
package com.pelrarel.giftbox.ad;

import com.facebook.ads.NativeAd;

/**
 * The result of AdManager.loadAd, on the main thread.
 */
public interface AdListener {
    void onAdLoaded(NativeAd ad);

    void onAdError(String message);
}
