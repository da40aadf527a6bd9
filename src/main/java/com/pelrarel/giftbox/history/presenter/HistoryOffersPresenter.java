/*
 * Presenter calls used by the offers history page, which shows two server lists that can load
 * separately or together.
 */
package com.pelrarel.giftbox.history.presenter;

import android.content.Context;

public interface HistoryOffersPresenter {
    /** Reloads both lists, the offers credited and the Amazon tasks done. */
    void refresh(Context context);

    void loadHistory(Context context);

    void loadTaskHistory(Context context);

    /** The totals in the header are summed from both lists, so this loads both. */
    void loadSummary(Context context);
}
