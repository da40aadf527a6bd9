/*
 * Handles the answer of the permission request that OfferRequest sends. A could_play of 1 starts
 * UnityAds with the activity as its listener. Any other value goes through onFailure, the same as
 * a network error. Both failure paths stop the loading view, tell the static videoCallback when
 * one is set, and close the screen.
 */
package com.pelrarel.giftbox.video;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.Unity3DBean;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;
import com.unity3d.ads.android.UnityAds;

/**
 * Starts the UnityAds fetch when the server allows a video (VideoActivity shows it once fetched);
 * otherwise the video fails and the screen closes.
 */
class VideoTaskListener implements TaskListener {
    private final VideoActivity activity;

    VideoTaskListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        if (JsonUtils.fromJson(response, Unity3DBean.class).getCould_play() == 1) {
            UnityAds.init(activity, activity.getString(R.string.unity_game_id), activity);
        } else {
            onFailure(0, "No video to play now");
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.loadingView.stopLoading();
        if (VideoActivity.videoCallback != null) {
            VideoActivity.videoCallback.onFailed(message);
        }
        activity.finish();
    }
}
