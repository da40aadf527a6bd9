/*
 * Posts the offers request using the model's stored mContext and checkTasksCompleteListener, so
 * both fields must be set before this runs.
 */
package com.pelrarel.giftbox.task.model;

import com.pelrarel.giftbox.net.ApiClient;

/** Fetches the task offers again, to compare them with the cached ones. */
class CheckTaskValidRunnable implements Runnable {
    private final TaskModelImpl model;

    CheckTaskValidRunnable(TaskModelImpl model) {
        this.model = model;
    }

    @Override
    public void run() {
        ApiClient.post(model.mContext, "task/offers", null, model.checkTasksCompleteListener);
    }
}
