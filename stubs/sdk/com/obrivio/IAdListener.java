// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// the callbacks of one load.
package com.obrivio;

import java.util.List;

public interface IAdListener {
    /** Each object is a BatNativeAd, a com.facebook.ads.NativeAd or a NativeExpressAdView. */
    void onAdLoadFinish(List<Object> ads);

    void onAdError(AdError error);

    void onAdShowed();

    void onAdClicked();

    void onAdClosed();
}
