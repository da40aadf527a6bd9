/*
 * This is the Facebook share-result callback for ShareDialogActivity. A completed share claims the
 * reward with the activity's rewardHandler, context, taskId and offerAmount, so these must be set
 * before the dialog opens.
 */
package com.pelrarel.giftbox.share.widget;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.pelrarel.giftbox.util.Logger;

/** A finished share claims the chosen offer's reward. */
class ShareCallbackListener implements FacebookCallback<Sharer.Result> {
    private final ShareDialogActivity activity;

    ShareCallbackListener(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        activity.rewardHandler.claimReward(activity.context, activity.taskId, activity.offerAmount);
    }

    /**
     * A cancelled share claims nothing and shows the user nothing.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Errors are only logged through the activity's context, and the user sees no message from
     * here.
     */
    @Override
    public void onError(FacebookException error) {
        Logger.log(activity.context, "share failed: " + error.getMessage());
    }
}
