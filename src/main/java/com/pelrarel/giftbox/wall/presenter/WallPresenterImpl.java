/*
 * Posts to the wall/offers endpoint through ApiClient, turns the reply into a WallInfoBean with
 * JsonUtils, and hands either the bean or a failure to the WallView given at construction. Each
 * loadTasks call sends its own request and ends in exactly one view callback.
 */
package com.pelrarel.giftbox.wall.presenter;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;
import com.pelrarel.giftbox.wall.bean.WallInfoBean;
import com.pelrarel.giftbox.wall.view.WallView;

public class WallPresenterImpl implements WallPresenter {
    private final Context context;
    private final WallView view;

    public WallPresenterImpl(Context context, WallView view) {
        // Keeps only the application context, so the context held here does not tie the presenter
        // to an Activity's lifetime.
        this.context = context.getApplicationContext();
        this.view = view;
    }

    @Override
    public void loadTasks() {
        ApiClient.post(context, "wall/offers", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                WallInfoBean info = JsonUtils.fromJson(response, WallInfoBean.class);
                // A reply that JsonUtils cannot turn into a WallInfoBean (a null result) is
                // handled like a network failure, so the view sees only two outcomes.
                if (info == null) {
                    view.onTaskLoadFailed();
                } else {
                    view.onTaskListLoaded(info);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                view.onTaskLoadFailed();
            }
        });
    }
}
