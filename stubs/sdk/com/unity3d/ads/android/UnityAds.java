// Stand-in for Unity Ads 1.x (com.unity3d.ads.android; not served by a registry here), written from
// the project's calls. It plays nothing: init() fetches at once and tells the listener, and show()
// reports a video shown, started and completed (skipped if the options ask for "skipped" true, under
// the options' "sid") and then hidden, on the main thread.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class UnityAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    /**
     * Ignores the activity, which Unity Ads 1.x would use to show later ads.
     */
    public static void changeActivity(Activity activity) {
    }

    public static void setListener(IUnityAdsListener newListener) {
        listener = newListener;
    }

    /** Starts the fetch of a video for the game id; the listener hears it completed. */
    public static void init(Activity activity, String gameId, final IUnityAdsListener newListener) {
        listener = newListener;
        // gameId is never read and onFetchFailed never fires, unlike the real fetch.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                newListener.onFetchCompleted();
            }
        });
    }

    public static boolean show(Map<String, Object> options) {
        final IUnityAdsListener target = listener;
        if (target == null) {
            return false;
        }
        final String sid = String.valueOf(options.get("sid"));
        final boolean skipped = Boolean.TRUE.equals(options.get("skipped"));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                target.onShow();
                target.onVideoStarted();
                target.onVideoCompleted(sid, skipped);
                target.onHide();
            }
        });
        return true;
    }
}
