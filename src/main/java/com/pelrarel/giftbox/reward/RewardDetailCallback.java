/*
 * Handles the server's reply to a gift-card order sent from the detail screen.
 */
package com.pelrarel.giftbox.reward;

import android.widget.Toast;

import com.google.gson.JsonParser;
import com.pelrarel.giftbox.task.callback.TaskListener;

/** The order's answer: placed, the balance is reloaded; refused, the order can be tried again. */
class RewardDetailCallback implements TaskListener {
    private final RewardDetailActivity activity;

    RewardDetailCallback(RewardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // The reply must be a JSON object with an integer order_id. Any other shape fails here
        // with an exception instead of going through onFailure.
        int orderId = JsonParser.parseString(response).getAsJsonObject().get("order_id").getAsInt();
        activity.fetchReward(orderId, activity.coin);
    }

    @Override
    public void onFailure(int code, String message) {
        // Undoes what RewardOrderCallback did before submitting, so the progress layout goes away
        // and the user can tap to order again.
        activity.hideOrderLayout();
        activity.orderButton.setEnabled(true);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
