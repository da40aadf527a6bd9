/*
 * Presenter calls for the rewards history page: a visible load and a quiet sync through the same
 * request.
 */
package com.pelrarel.giftbox.history.presenter;

import android.content.Context;

public interface RewardsPresenter {
    /** Loads the gift cards ordered and the products exchanged, with the loading view. */
    void loadRewards(Context context);

    /** The same without the loading view; nothing if a load is already on its way. */
    void syncRewards(Context context);
}
