/*
 * Sends gift-card orders to the server and keeps the ids of cards whose order has no answer yet.
 * Callers ask isOrderable before placeOrder, and the id is released when either callback arrives.
 * One shared instance holds this state for the whole process.
 */
package com.pelrarel.giftbox.reward.helper;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;

import java.util.HashSet;
import java.util.Set;

/** Places gift-card orders, one at a time per card. */
public final class OrderManager {
    private static final OrderManager INSTANCE = new OrderManager();
    /**
     * A plain HashSet with no synchronization, so adds, checks and removals are expected to happen
     * on one thread.
     */
    private final Set<Integer> inFlight = new HashSet<>();

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    /** False for a card the screen was not given (-1) or one whose order is still on its way. */
    public boolean isOrderable(int cardId) {
        // For example, -1 gives false, and card 5 gives false while its order is open, then true
        // again after the reply.
        return cardId >= 0 && !inFlight.contains(cardId);
    }

    /** The server debits the card's coins, or refuses without them; the reply has order_id and balance. */
    public void placeOrder(Context context, final int cardId, String email, String countryCode,
                           final TaskListener listener) {
        // placeOrder does not call isOrderable itself, so callers check first. Adding an id that
        // is already present changes nothing.
        inFlight.add(cardId);
        ApiClient.post(context, "card/order",
                ApiClient.params("card_id", cardId, "email", email, "country", countryCode),
                new TaskListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The id is released before the caller hears back, so the caller may place
                        // a new order for the same card right away. If neither callback ever runs,
                        // the card stays blocked until the process restarts.
                        inFlight.remove(cardId);
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        inFlight.remove(cardId);
                        listener.onFailure(code, message);
                    }
                });
    }
}
