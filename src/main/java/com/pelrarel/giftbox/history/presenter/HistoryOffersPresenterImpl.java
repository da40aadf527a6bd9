/*
 * Fetches the two history lists over ApiClient, each guarded by its own pending flag, and passes
 * parsed results or failures to HistoryOffersView. Both requests share one loading indicator: each
 * shows it when it starts, and loaded hides it only when neither flag is set. The flags are set
 * before posting and cleared in both callbacks, so a failure never blocks later loads.
 */
package com.pelrarel.giftbox.history.presenter;

import android.content.Context;

import com.pelrarel.giftbox.bean.HistoryOffersBean;
import com.pelrarel.giftbox.bean.ProductTaskHistoryBean;
import com.pelrarel.giftbox.history.view.HistoryOffersView;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/**
 * The offers credited and the Amazon tasks done. One request per list at a time: a call while that
 * list is on its way does nothing. The loading view shows while either is on its way.
 */
public class HistoryOffersPresenterImpl implements HistoryOffersPresenter {
    private final HistoryOffersView view;
    private boolean offersPending;
    private boolean tasksPending;

    public HistoryOffersPresenterImpl(HistoryOffersView view) {
        this.view = view;
    }

    @Override
    public void refresh(Context context) {
        loadHistory(context);
        loadTaskHistory(context);
    }

    @Override
    public void loadSummary(Context context) {
        refresh(context);
    }

    @Override
    public void loadHistory(Context context) {
        if (offersPending) {
            return;
        }
        offersPending = true;
        // Shown even if the other list's request has already shown it; only loaded decides when it
        // is hidden.
        view.showLoading();
        ApiClient.post(context, "history/offers", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                // The flag is cleared before loaded, so that if the tasks request is also
                // finished, the indicator goes away now.
                offersPending = false;
                loaded();
                view.showOfferHistory(JsonUtils.fromJson(response, HistoryOffersBean.class).getOffers());
            }

            @Override
            public void onFailure(int code, String message) {
                offersPending = false;
                loaded();
                view.onLoadFailed(message);
            }
        });
    }

    @Override
    public void loadTaskHistory(Context context) {
        if (tasksPending) {
            return;
        }
        tasksPending = true;
        view.showLoading();
        ApiClient.post(context, "history/tasks", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                tasksPending = false;
                loaded();
                view.showTaskProductHistory(JsonUtils.fromJson(response, ProductTaskHistoryBean.class).getBusiness_tasks());
            }

            @Override
            public void onFailure(int code, String message) {
                tasksPending = false;
                loaded();
                // Unlike the offers failure, this passes the status code as well, converted to
                // text.
                view.onRequestFailed(String.valueOf(code), message);
            }
        });
    }

    /**
     * Example: if offers finishes while tasks is still pending, nothing is hidden. When tasks then
     * finishes, both flags are false and hideLoading runs once.
     */
    private void loaded() {
        if (!offersPending && !tasksPending) {
            view.hideLoading();
        }
    }
}
