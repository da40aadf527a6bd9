/*
 * A Runnable, so it can be handed to whatever runs it later. It reads the placementId extra from
 * the activity's intent at run time, sends it as placement_id, and the activity's taskListener
 * handles the answer.
 */
package com.pelrarel.giftbox.video;

import com.pelrarel.giftbox.net.ApiClient;

/** Asks the server whether the user may watch a video now; the activity's taskListener answers. */
class OfferRequest implements Runnable {
    private final VideoActivity activity;

    OfferRequest(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient.post(activity, "task/video/permission",
                ApiClient.params("placement_id", activity.getIntent().getStringExtra("placementId")),
                activity.taskListener);
    }
}
