/*
 * Fetches every task offer from the server, keeps only the share offers, and reports the result to
 * the ShareOfferView it was built with. The view always gets showLoading first and hideLoading
 * next. After that it gets either the offer list or a closing message. A failed request takes the
 * same hideLoading step before its message is shown.
 */
package com.pelrarel.giftbox.share.handler;

import android.content.Context;

import com.pelrarel.giftbox.bean.TaskOfferBean;
import com.pelrarel.giftbox.bean.TasksBean;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.share.callback.ShareOfferView;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class OfferLoaderImpl implements OfferLoader {
    private final ShareOfferView view;

    public OfferLoaderImpl(ShareOfferView view) {
        this.view = view;
    }

    @Override
    public void loadOffers(Context context, final int taskId) {
        view.showLoading();
        ApiClient.post(context, "task/offers", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                List<TaskOfferBean> offers = new ArrayList<>();
                // The whole reply is parsed into a TasksBean. An offer is kept only when its
                // task_type_id is 5 or 6 and, unless taskId is -1, its task_id equals taskId. For
                // example, taskId 12 keeps at most the offers whose id is 12.
                for (TaskOfferBean offer : JsonUtils.fromJson(response, TasksBean.class).getTasks()) {
                    boolean share = offer.getTask_type_id() == 5 || offer.getTask_type_id() == 6;
                    if (share && (taskId == -1 || offer.getTask_id() == taskId)) {
                        offers.add(offer);
                    }
                }
                view.hideLoading();
                // An empty result closes the dialog with a done message instead of showing an
                // empty list. This happens whether no share offers exist or the one asked for is
                // gone.
                if (offers.isEmpty()) {
                    view.showMessageAndFinish("", "This task is done.");
                } else {
                    view.showOffers(offers);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                view.hideLoading();
                view.showMessageAndFinish("", message);
            }
        });
    }
}
