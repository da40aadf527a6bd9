/*
 * Requests the rewards history over ApiClient. One response carries both the gift cards and the
 * exchanged products, which are passed to RewardsView together. loadRewards adds the loading
 * indicator and defers to syncRewards, and both share one pending flag.
 */
package com.pelrarel.giftbox.history.presenter;

import android.content.Context;

import com.pelrarel.giftbox.bean.HistoryRewardsBean;
import com.pelrarel.giftbox.history.view.RewardsView;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/** Gift cards and products exchanged. One request at a time: a call while one is on its way does nothing. */
public class RewardsPresenterImpl implements RewardsPresenter {
    private final RewardsView view;
    private boolean pending;

    public RewardsPresenterImpl(RewardsView view) {
        this.view = view;
    }

    @Override
    public void loadRewards(Context context) {
        // Checked before showing the indicator, since syncRewards would ignore the call while a
        // request is running.
        if (!pending) {
            view.showLoading();
            syncRewards(context);
        }
    }

    @Override
    public void syncRewards(Context context) {
        if (pending) {
            return;
        }
        // Set before posting and cleared in both callbacks, so a failed request never blocks later
        // ones.
        pending = true;
        ApiClient.post(context, "history/rewards", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                pending = false;
                view.hideLoading();
                HistoryRewardsBean rewards = JsonUtils.fromJson(response, HistoryRewardsBean.class);
                view.showRewards(rewards.getCards(), rewards.getProducts());
            }

            @Override
            public void onFailure(int code, String message) {
                pending = false;
                view.hideLoading();
                view.showMessage("Rewards", message);
            }
        });
    }
}
