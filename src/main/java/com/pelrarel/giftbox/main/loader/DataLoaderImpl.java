/*
 * Loads the main screen's data as a chain: the balance first through RewardManager, then the
 * notifications through ApiClient. Each result or failure goes to the MainView. Notifications are
 * requested only after a balance arrives.
 */
package com.pelrarel.giftbox.main.loader;

import android.content.Context;

import com.pelrarel.giftbox.bean.NotificationInformationsBean;
import com.pelrarel.giftbox.main.view.MainView;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

public class DataLoaderImpl implements DataLoader {
    private final MainView view;

    public DataLoaderImpl(MainView view) {
        this.view = view;
    }

    /** The balance (with the coins earned since the last load), then the notifications. */
    @Override
    public void load(final Context context) {
        final RewardManager rewards = RewardManager.getInstance(context);
        // The previous balance, captured before the request; -1 when none is stored yet.
        final int last = rewards.hasBalance() ? rewards.getBalance() : -1;
        rewards.request(new RewardManager.BalanceListener() {
            @Override
            public void onBalanceLoaded(int balance) {
                // Earn is the gain since the last load and is never negative: a last balance of
                // 120 and a new one of 150 give 30, while a first load (last -1) or a drop gives
                // 0.
                view.onBalanceUpdated(balance, last < 0 ? 0 : Math.max(0, balance - last));
                view.checkGuide();
                loadNotifications(context);
            }

            @Override
            public void onBalanceFailed(String message) {
                view.onLoadFailed(message);
            }
        });
    }

    private void loadNotifications(Context context) {
        ApiClient.post(context, "notifications", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                view.handleNotifications(JsonUtils.fromJson(response, NotificationInformationsBean.class));
            }

            @Override
            public void onFailure(int code, String message) {
                // Either step's failure ends the chain with a single onLoadFailed.
                view.onLoadFailed(message);
            }
        });
    }

    @Override
    public void onTabSelected(int checkedId, String title) {
        view.setTitle(title);
    }
}
