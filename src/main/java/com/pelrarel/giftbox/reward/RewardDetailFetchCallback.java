/*
 * Ends the order flow once the balance reload answers, whichever way it answers.
 */
package com.pelrarel.giftbox.reward;

import android.content.Intent;
import android.widget.Toast;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.reward.manager.RewardManager;

/** After an order: the new balance is kept, the main screen and History told, and the detail screen closed. */
class RewardDetailFetchCallback implements RewardManager.BalanceListener {
    private final RewardDetailActivity activity;
    private final int coin;
    private final int orderId;

    RewardDetailFetchCallback(RewardDetailActivity activity, int coin, int orderId) {
        this.activity = activity;
        this.coin = coin;
        this.orderId = orderId;
    }

    /**
     * The order is already placed by now, so a failed reload ends the flow exactly like a
     * successful one; only the stored balance differs.
     */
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
        // Sent by action name only, so any receiver registered for these actions refreshes its
        // history or coin display.
        activity.sendBroadcast(new Intent("update_product_history"));
        activity.sendBroadcast(new Intent("com.pelrarel.giftcard.update.currency"));
        // The string's format arguments are the order id first, then the coins spent.
        Toast.makeText(activity, activity.getString(R.string.reward_order_placed, orderId, coin),
                Toast.LENGTH_LONG).show();
        // Finishing comes last, after the toast has used the activity as its context.
        activity.finish();
    }
}
