/*
 * Presenter calls for the prize history page: a visible load and a quiet sync that share one
 * request path.
 */
package com.pelrarel.giftbox.history.presenter;

import android.content.Context;

public interface PrizesPresenter {
    /** Loads the prize history from the server, with the loading view. */
    void loadPrizes(Context context);

    /** The same without the loading view; nothing if a load is already on its way. */
    void syncPrizes(Context context);
}
