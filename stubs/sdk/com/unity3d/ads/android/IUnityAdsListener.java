// Stand-in for Unity Ads 1.x (com.unity3d.ads.android; not served by a registry here), written from
// the project's calls: the callbacks of a fetch and of a shown video.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
