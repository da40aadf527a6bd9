/*
 * Sends the credit request with no parameters, using the model's stored mContext, so that field
 * must be set before this runs.
 */
package com.pelrarel.giftbox.task.model;

import com.pelrarel.giftbox.net.ApiClient;

/** Asks the server to credit a watched video; LoopMeCompleteCallback gets the answer. */
class PostLoopMeRunnable implements Runnable {
    private final TaskModelImpl model;

    PostLoopMeRunnable(TaskModelImpl model) {
        this.model = model;
    }

    @Override
    public void run() {
        ApiClient.post(model.mContext, "task/video/credit", null, model.loopMeCompleteListener);
    }
}
