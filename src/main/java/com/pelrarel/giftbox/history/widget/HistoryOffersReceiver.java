/*
 * Broadcast receiver held by HistoryOffersFragment that maps three action strings to calls on the
 * fragment's presenter; any other action is ignored.
 */
package com.pelrarel.giftbox.history.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrarel.giftbox.R;

/**
 * Reloads the offers list on "update_offer_history", the Amazon tasks on
 * "update_task_product_history", and on "go_to_history_offer" (from the Amazon task screens) shows
 * the Amazon tasks subtab with both lists reloaded.
 */
final class HistoryOffersReceiver extends BroadcastReceiver {
    private final HistoryOffersFragment fragment;

    HistoryOffersReceiver(HistoryOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until the fragment has a presenter, every broadcast is dropped, not queued for later.
        if (fragment.presenter == null) {
            return;
        }
        String action = intent.getAction();
        if ("update_offer_history".equals(action)) {
            fragment.presenter.loadHistory(context);
        } else if ("update_task_product_history".equals(action)) {
            fragment.presenter.loadTaskHistory(context);
        } else if ("go_to_history_offer".equals(action)) {
            // The subtab is switched first, then refresh reloads both lists rather than just the
            // tasks.
            fragment.sortGroup.check(R.id.page_products);
            fragment.presenter.refresh(context);
        }
    }
}
