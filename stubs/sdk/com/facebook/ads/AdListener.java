// Stand-in for Facebook Audience Network 4.x (com.facebook.ads; not served by a registry here), written
// from the project's calls: the callbacks of a NativeAd's load and clicks.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    /**
     * Gets a String here; Audience Network passes an AdError.
     */
    void onError(Ad ad, String message);

    void onAdClicked(Ad ad);
}
