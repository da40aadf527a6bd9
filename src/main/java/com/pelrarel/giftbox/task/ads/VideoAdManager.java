/*
 * Launches VideoActivity for a placement after storing the caller's callback with
 * VideoActivity.setCallback. loadVideo adapts that callback into TaskModelImpl.VideoListener
 * results for the plain "video" placement. The Admix and LoopMe managers call play directly with
 * their own placement ids.
 */
package com.pelrarel.giftbox.task.ads;

import android.content.Context;
import android.content.Intent;

import com.pelrarel.giftbox.task.model.TaskModelImpl;
import com.pelrarel.giftbox.video.VideoActivity;
import com.pelrarel.giftbox.video.VideoCallback;

/**
 * Plays rewarded videos through VideoActivity (UnityAds), which first asks the server whether
 * the user may watch one.
 */
public class VideoAdManager {
    private static VideoAdManager instance;

    /**
     * The context argument is not used; the instance holds no state of its own.
     */
    public static synchronized VideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    public void loadVideo(final Context caller, final TaskModelImpl.VideoListener listener) {
        final String placementId = "video";
        // onStarted is ignored. Completion reports the placement id back with the caller's
        // context, and any failure reason is dropped before onVideoFailure is called.
        play(caller, placementId, new VideoCallback() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted() {
                listener.onVideoSuccess(caller, placementId);
            }

            @Override
            public void onFailed(String reason) {
                listener.onVideoFailure();
            }
        });
    }

    static void play(Context context, String placementId, VideoCallback callback) {
        // The callback is handed over before the activity starts, so VideoActivity already has it
        // when it launches.
        VideoActivity.setCallback(callback);
        // The placement id travels as the "placementId" extra. NEW_TASK lets this start from the
        // application context that the managers hold.
        context.startActivity(new Intent(context, VideoActivity.class).putExtra("placementId", placementId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
