/*
 * Posts the offers request with the context it was given rather than the model's, and routes the
 * reply to the model's taskHeadCompleteListener.
 */
package com.pelrarel.giftbox.task.model;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;

/** Fetches the task offers; TaskHeadCompleteCallback gets the answer. */
class LoadTasksRunnable implements Runnable {
    private final TaskModelImpl model;
    private final Context context;

    LoadTasksRunnable(TaskModelImpl model, Context context) {
        this.model = model;
        this.context = context;
    }

    @Override
    public void run() {
        ApiClient.post(context, "task/offers", null, model.taskHeadCompleteListener);
    }
}
