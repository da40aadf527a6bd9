// Stand-in for Unity Ads 1.x (com.unity3d.ads.android; not served by a registry here), written from
// the project's calls. It plays nothing: a newly set listener gets its fetch completed, and show()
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

    public static void changeActivity(Activity activity) {
    }

    public static void setListener(final IUnityAdsListener newListener) {
        if (newListener == listener) {
            return;
        }
        listener = newListener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == newListener) {
                    newListener.onFetchCompleted();
                }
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
