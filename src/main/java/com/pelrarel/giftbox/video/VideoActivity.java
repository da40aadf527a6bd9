/*
 * Shows one video ad from the UnityAds library and reports the outcome to a single static
 * callback. onCreate puts a 50 dp spinner in a centred container, reads the placementId extra and
 * hands an OfferRequest to the background executor. The ad library then calls back into this
 * activity. A completed fetch shows the video, and a failed fetch reports failure. The video and
 * hide callbacks report the result and finish the activity. setCallback must be called before the
 * activity starts, or no result is reported.
 */
package com.pelrarel.giftbox.video;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.thread.BackgroundExecutor;
import com.pelrarel.giftbox.util.DensityUtil;
import com.pelrarel.giftbox.wall.widget.LoadingView;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class VideoActivity extends BaseActivity implements IUnityAdsListener {

    private static final String TAG = VideoActivity.class.getName();

    private LinearLayout container;

    LoadingView loadingView;

    /**
     * Static, so every instance shares it and it outlives the activity; it stays set until
     * setCallback replaces it.
     */
    static VideoCallback videoCallback;

    private String placementId;

    TaskListener taskListener = new VideoTaskListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER);

        loadingView = new LoadingView(this);
        loadingView.startLoading();
        int loadingViewWidth = DensityUtil.dpToPx(this, 50.0F);
        int loadingViewHeight = DensityUtil.dpToPx(this, 50.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(loadingViewWidth, loadingViewHeight);
        container.addView(loadingView, params);
        setContentView(container);

        // A missing extra becomes an empty string, so the sid lookup in onFetchCompleted never
        // receives null.
        placementId = getIntent().getStringExtra("placementId");
        if (placementId == null) {
            placementId = "";
        }

        requestTask();
    }


    /**
     * Of the callbacks that finish the activity, only this one stops the spinner first.
     */
    @Override
    public void onHide() {
        loadingView.stopLoading();
        finish();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onVideoStarted() {
        if (videoCallback != null) {
            videoCallback.onStarted();
        }
    }

    @Override
    public void onVideoCompleted(String placementId, boolean skipped) {
        // A skipped video counts as a failure with reason "skipped". The activity closes either
        // way, and with no callback set it just closes.
        if (videoCallback != null && skipped) {
            videoCallback.onFailed("skipped");
        } else if (videoCallback != null) {
            videoCallback.onCompleted();
        }
        finish();
    }

    @Override
    public void onFetchCompleted() {
        // Options for UnityAds.show: the sid value is derived from this activity's placementId,
        // sound stays on and the video does not follow the device orientation.
        Map<String, Object> options = new HashMap<>();
        options.put("noOfferScreen", true);
        options.put("openAnimated", false);
        options.put("sid", UnityIdHelper.getSid(this, placementId));
        options.put("muteVideoSounds", false);
        options.put("useDeviceOrientationForVideo", false);
        UnityAds.show(options);
    }

    @Override
    public void onFetchFailed() {
        if (videoCallback != null) {
            videoCallback.onFailed("UnityAds.onFetchFailed");
        }
        finish();
    }

    /**
     * Registers this instance again as the ad library's activity and listener on every resume, so
     * callbacks reach the screen now in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        UnityAds.changeActivity(this);
        UnityAds.setListener(this);
    }


    /**
     * Stores the callback shared by all instances; set it before starting the activity.
     */
    public static void setCallback(VideoCallback callback) {
        VideoActivity.videoCallback = callback;
    }


    /**
     * Runs an OfferRequest built with this activity on the background executor, off the main
     * thread.
     */
    public void requestTask() {
        BackgroundExecutor.execute(new OfferRequest(this));
    }
}
