/*
 * Receiver held by HistoryRewardsFragment. It does not check the action, so every broadcast it
 * receives triggers a sync.
 */
package com.pelrarel.giftbox.history.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reloads the gift cards and products on "go_to_history_reward" and "update_product_history". */
final class RewardsUpdateReceiver extends BroadcastReceiver {
    private final HistoryRewardsFragment fragment;

    RewardsUpdateReceiver(HistoryRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skipped while the fragment has no presenter yet; otherwise a quiet sync runs with no
        // indicator.
        if (fragment.rewardsPresenter != null) {
            fragment.rewardsPresenter.syncRewards(context);
        }
    }
}
