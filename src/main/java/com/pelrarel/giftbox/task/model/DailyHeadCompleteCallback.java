/*
 * Turns the sign-in reply into a DailyAttendanceBean and reports it to mOnDailyAttendanceListener.
 * Success goes with the model's context; failure goes with the status code and message.
 */
package com.pelrarel.giftbox.task.model;

import com.pelrarel.giftbox.bean.DailyAttendanceBean;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/** The position given to the listener is the signed day's index in the 7-day strip. */
class DailyHeadCompleteCallback implements TaskListener {
    private final TaskModelImpl model;

    DailyHeadCompleteCallback(TaskModelImpl model) {
        this.model = model;
    }

    @Override
    public void onSuccess(String response) {
        DailyAttendanceBean bean = JsonUtils.fromJson(response, DailyAttendanceBean.class);
        // The index comes from the reply's current_index, not from the day that was sent, so the
        // strip follows what the server recorded. For example, current_index 2 marks the third
        // slot.
        model.mOnDailyAttendanceListener.onDailyAttendanceSuccess(model.mContext, bean, bean.getCurrent_index());
    }

    @Override
    public void onFailure(int code, String message) {
        model.mOnDailyAttendanceListener.onDailyAttendanceFailure(code, message);
    }
}
