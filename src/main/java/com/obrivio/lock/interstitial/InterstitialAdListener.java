/*
 * Callbacks for an interstitial's life: loaded, failed with a message, shown, dismissed and
 * clicked.
 */
package com.obrivio.lock.interstitial;

/** What happens to an {@link InterstitialAd}; called on the main thread. */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onError(String message);

    void onInterstitialDisplayed();

    void onInterstitialDismissed();

    void onAdClicked();
}
