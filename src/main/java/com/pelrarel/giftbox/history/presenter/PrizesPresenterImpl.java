/*
 * Requests the prize history over ApiClient and hands the parsed list, or the failure message, to
 * HistoryPrizesView. loadPrizes only adds the loading indicator and then goes through syncPrizes.
 * Both therefore share the one pending flag, which is cleared in either callback.
 */
package com.pelrarel.giftbox.history.presenter;

import android.content.Context;

import com.pelrarel.giftbox.bean.HistoryPrizesBean;
import com.pelrarel.giftbox.history.view.HistoryPrizesView;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/** The lottery prizes won. One request at a time: a call while one is on its way does nothing. */
public class PrizesPresenterImpl implements PrizesPresenter {
    private final HistoryPrizesView view;
    private boolean pending;

    public PrizesPresenterImpl(HistoryPrizesView view) {
        this.view = view;
    }

    @Override
    public void loadPrizes(Context context) {
        // Without this check, the indicator would be shown for a call that syncPrizes then
        // ignores.
        if (!pending) {
            view.showLoading();
            syncPrizes(context);
        }
    }

    @Override
    public void syncPrizes(Context context) {
        if (pending) {
            return;
        }
        pending = true;
        ApiClient.post(context, "history/prizes", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                pending = false;
                // Called after a quiet sync too, where the view never showed the indicator.
                view.hideLoading();
                view.showPrizes(JsonUtils.fromJson(response, HistoryPrizesBean.class).getPrizes());
            }

            @Override
            public void onFailure(int code, String message) {
                pending = false;
                view.hideLoading();
                view.showMessage("Prizes", message);
            }
        });
    }
}
