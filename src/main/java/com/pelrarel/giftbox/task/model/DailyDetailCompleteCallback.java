/*
 * Parses the sign-in strip reply into a DailyDetailBean and passes it, with the model's stored
 * context, to mDaliyDetailListener. A failure forwards only the message and drops the status code.
 */
package com.pelrarel.giftbox.task.model;

import com.pelrarel.giftbox.bean.DailyDetailBean;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

class DailyDetailCompleteCallback implements TaskListener {
    private final TaskModelImpl model;

    DailyDetailCompleteCallback(TaskModelImpl model) {
        this.model = model;
    }

    @Override
    public void onSuccess(String response) {
        model.mDaliyDetailListener.onDailyDetailSuccess(model.mContext,
                JsonUtils.fromJson(response, DailyDetailBean.class));
    }

    @Override
    public void onFailure(int code, String message) {
        model.mDaliyDetailListener.onDailyDetailFailure(message);
    }
}
