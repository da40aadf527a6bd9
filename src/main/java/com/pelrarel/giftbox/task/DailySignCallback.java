/*
 * Receives the daily sign-in strip result for DailySignActivity. On success it hides loading and
 * shows the strip. On failure it hides loading, shows the error as a toast, and finishes the
 * activity, so a failed load leaves no half-filled screen open.
 */
package com.pelrarel.giftbox.task;

import android.content.Context;
import android.widget.Toast;

import com.pelrarel.giftbox.bean.DailyDetailBean;
import com.pelrarel.giftbox.task.model.TaskModelImpl;
import com.pelrarel.giftbox.toast.ToastUtil;

/** Shows the loaded strip, or says why it failed and closes the screen. */
class DailySignCallback implements TaskModelImpl.DailyDetailListener {
    private final DailySignActivity activity;

    DailySignCallback(DailySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDailyDetailSuccess(Context context, DailyDetailBean bean) {
        // Loading is hidden in both branches before anything else, so the spinner never stays up
        // after the request has answered.
        activity.hideLoading();
        activity.showDailyDetail(bean);
    }

    @Override
    public void onDailyDetailFailure(String errorMsg) {
        activity.hideLoading();
        ToastUtil.show(activity, errorMsg, Toast.LENGTH_SHORT);
        // The screen closes only on failure. On success the activity stays open with the strip
        // shown.
        activity.finish();
    }
}
