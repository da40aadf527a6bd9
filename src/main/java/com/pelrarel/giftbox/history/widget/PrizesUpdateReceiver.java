/*
 * Receiver held by HistoryPrizesFragment. It never reads the action, so any broadcast it receives
 * triggers a quiet prize sync.
 */
package com.pelrarel.giftbox.history.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reloads the prizes on "update_prizes_history" (a lottery draw was recorded). */
final class PrizesUpdateReceiver extends BroadcastReceiver {
    private final HistoryPrizesFragment fragment;

    PrizesUpdateReceiver(HistoryPrizesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.presenter != null) {
            // syncPrizes rather than loadPrizes: no loading indicator, and a request already
            // running absorbs this one.
            fragment.presenter.syncPrizes(context);
        }
    }
}
