/*
 * Tells mLoopMeListener only whether the server accepted the video credit. It passes on neither
 * the reply body nor the error code or message.
 */
package com.pelrarel.giftbox.task.model;

import com.pelrarel.giftbox.task.callback.TaskListener;

class LoopMeCompleteCallback implements TaskListener {
    private final TaskModelImpl model;

    LoopMeCompleteCallback(TaskModelImpl model) {
        this.model = model;
    }

    @Override
    public void onSuccess(String response) {
        model.mLoopMeListener.onLoopMeSuccess();
    }

    @Override
    public void onFailure(int code, String message) {
        model.mLoopMeListener.onLoopMeFailure();
    }
}
