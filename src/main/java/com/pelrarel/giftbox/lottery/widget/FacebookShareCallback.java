/*
 * Reloads the lottery prizes after a Facebook share succeeds, so any free draws it earned appear.
 * A cancelled or failed share does nothing.
 */
package com.pelrarel.giftbox.lottery.widget;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/** A finished share may have earned free draws: the prize list (with the free count) is reloaded. */
final class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    private final LotteryActivity activity;

    FacebookShareCallback(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // The share result is not read; only the reload matters.
        activity.lotteryPresenter.loadPrizes(activity);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }
}
