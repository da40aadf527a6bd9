package com.pelrarel.giftbox.video;

import com.pelrarel.giftbox.bean.Unity3DBean;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/** Shows the video when the server allows it; otherwise the video fails and the screen closes. */
class VideoTaskListener implements TaskListener {
    private final VideoActivity activity;

    VideoTaskListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        if (JsonUtils.fromJson(response, Unity3DBean.class).getCould_play() == 1) {
            activity.couldPlay = true;
            if (activity.fetched) {
                activity.onFetchCompleted();
            }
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
