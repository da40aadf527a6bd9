/*
 * This is the contract for posting the app link to Facebook, with or without a quote, and for
 * claiming a share task's coins.
 */
package com.pelrarel.giftbox.share.handler;

import android.content.Context;

/** Shares on Facebook, and claims a share task's reward. */
public interface RewardTaskHandler {
    void share(String text);

    void startShare();

    void claimReward(Context context, int taskId, int amount);
}
