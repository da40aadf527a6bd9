/*
 * A process-wide singleton for the Admix video and offer-wall placements. It holds the application
 * context, so no activity is kept alive through it. init must be called before loadVideo, which
 * otherwise fails the listener at once. Videos play through VideoAdManager.play under the
 * placement id "admix". showOfferWall just opens IntegralwallActivity.
 */
package com.pelrarel.giftbox.task.ads;

import android.content.Context;
import android.content.Intent;

import com.pelrarel.giftbox.video.VideoCallback;
import com.pelrarel.giftbox.wall.IntegralwallActivity;

/** The Admix placements: a rewarded video, and its offer wall, which is the app's offer wall. */
public class AdmixManager {
    public interface AdmixVideoListener extends VideoCallback {
    }

    public interface OfferWallListener {
    }

    private static AdmixManager instance;
    private final Context context;
    /**
     * This flag is set only by init and is never cleared, so a single init call lasts for the
     * whole process.
     */
    private boolean initialized;

    private AdmixManager(Context context) {
        this.context = context;
    }

    /**
     * The method is synchronized, so concurrent first calls create exactly one instance. Later
     * calls ignore their context argument.
     */
    public static synchronized AdmixManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdmixManager(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void loadVideo(AdmixVideoListener listener) {
        if (!initialized) {
            // The listener gets this failure synchronously, before any activity starts.
            listener.onFailed("Admix is not initialised");
            return;
        }
        VideoAdManager.play(context, "admix", listener);
    }

    public void showOfferWall(OfferWallListener listener) {
        // NEW_TASK is added because the stored context is an application context, and Android
        // refuses to start an activity from a non-activity context without it. The listener is not
        // used.
        context.startActivity(new Intent(context, IntegralwallActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
