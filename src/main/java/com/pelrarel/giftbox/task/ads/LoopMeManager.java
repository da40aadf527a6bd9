/*
 * A singleton for the LoopMe video placement, built on the application context. init sets a flag
 * that loadVideo checks. If the flag is unset, loadVideo fails the listener at once with a
 * message. Otherwise it plays through VideoAdManager.play under the placement id "loopme".
 */
package com.pelrarel.giftbox.task.ads;

import android.content.Context;

import com.pelrarel.giftbox.video.VideoCallback;

/** The LoopMe video placement; a watched video is credited through TaskModelImpl.postLoopMe. */
public class LoopMeManager {
    public interface LoopMeVideoListener extends VideoCallback {
    }

    private static LoopMeManager instance;
    private final Context context;
    private boolean initialized;

    private LoopMeManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context, turned into its application context, fixes the instance. Later
     * context arguments are ignored.
     */
    public static synchronized LoopMeManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoopMeManager(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void loadVideo(LoopMeVideoListener listener) {
        if (!initialized) {
            listener.onFailed("LoopMe is not initialised");
            return;
        }
        VideoAdManager.play(context, "loopme", listener);
    }
}
