/*
 * Posts the task-list and browse-credit requests and feeds the parsed results to the
 * AmazonTaskView it was built with. The view's spinner is shown before the list request and hidden
 * when it succeeds. A completed browse reports the task's own coin amount rather than a figure
 * taken from the server's reply.
 */
package com.pelrarel.giftbox.task.presenter;

import android.content.Context;

import com.pelrarel.giftbox.bean.ProductTaskBean;
import com.pelrarel.giftbox.bean.TaskProductBean;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.task.view.AmazonTaskView;
import com.pelrarel.giftbox.util.JsonUtils;

public class AmazonTaskPresenterImpl implements AmazonTaskPresenter {
    private final AmazonTaskView view;

    public AmazonTaskPresenterImpl(AmazonTaskView view) {
        this.view = view;
    }

    @Override
    public void loadAmazonTasks(Context context) {
        view.showLoading();
        ApiClient.post(context, "task/amazon/list", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                // The user info is delivered twice, first alone and then together with the fresh
                // flag, the tasks and the banner, so the view can fill its header before the list.
                ProductTaskBean bean = JsonUtils.fromJson(response, ProductTaskBean.class);
                view.hideLoading();
                view.onUserLoaded(bean.getAmzon_user_info());
                view.onTasksLoaded(bean.getIs_fresh(), bean.getAmzon_user_info(), bean.getBusiness_tasks(), bean.getBanner());
            }

            @Override
            public void onFailure(int code, String message) {
                view.showError(message);
            }
        });
    }

    @Override
    public void completeBrowseTask(Context context, final TaskProductBean task) {
        // Only the task id is sent. The coin count shown afterwards comes from the task object
        // captured here.
        ApiClient.post(context, "task/amazon/browse", ApiClient.params("task_id", task.getId()), new TaskListener() {
            @Override
            public void onSuccess(String response) {
                view.onTaskCompleted(task.getTask_amount());
            }

            @Override
            public void onFailure(int code, String message) {
                view.showError(message);
            }
        });
    }
}
