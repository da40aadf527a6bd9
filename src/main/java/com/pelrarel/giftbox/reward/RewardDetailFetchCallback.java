package com.pelrarel.giftbox.reward;

import android.content.Intent;
import android.widget.Toast;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.reward.manager.RewardManager;

/** After an order: the new balance is kept, the main screen and History told, and the detail screen closed. */
class RewardDetailFetchCallback implements RewardManager.BalanceListener {
    private final RewardDetailActivity activity;
    private final int price;
    private final int shipId;

    RewardDetailFetchCallback(RewardDetailActivity activity, int price, int shipId) {
        this.activity = activity;
        this.price = price;
        this.shipId = shipId;
    }

    @Override
    public void onBalanceLoaded(int balance) {
        done();
    }

    @Override
    public void onBalanceFailed(String message) {
        done();
    }

    private void done() {
        activity.hideOrderLayout();
        activity.sendBroadcast(new Intent("update_product_history"));
        activity.sendBroadcast(new Intent("com.pelrarel.giftcard.update.currency"));
        Toast.makeText(activity, activity.getString(R.string.reward_order_placed, shipId, price),
                Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
