/*
 * Sends the pre-order balance check.
 */
package com.pelrarel.giftbox.reward.helper;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;

/** Asks the server, before an order, for the balance that the card's coins are checked against. */
public class OrderRequest {
    private final Context context;

    public OrderRequest(Context context) {
        this.context = context;
    }

    /** The reply is a bean.UserBalance. */
    public void send(String title, String price, int coin, TaskListener listener) {
        // Only asks; the caller compares the reply's balance with coin itself, as
        // RewardOrderCallback does.
        ApiClient.post(context, "card/check",
                ApiClient.params("title", title, "price", price, "coin", coin), listener);
    }
}
