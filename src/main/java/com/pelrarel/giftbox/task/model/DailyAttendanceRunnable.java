/*
 * Posts the sign-in for one day and hands the reply to the model's dailyHeadCompleteListener.
 */
package com.pelrarel.giftbox.task.model;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;

/** Signs in for day (the calendar day, see TaskWidget.today); model.version holds the version. */
class DailyAttendanceRunnable implements Runnable {
    private final TaskModelImpl model;
    private final Context context;
    private final int day;

    DailyAttendanceRunnable(TaskModelImpl model, Context context, int day) {
        this.model = model;
        this.context = context;
        this.day = day;
    }

    @Override
    public void run() {
        // model.version is read when the request runs, not when this object is built, so whatever
        // value the model holds at that moment is what gets sent.
        ApiClient.post(context, "task/daily/sign", ApiClient.params("day", day, "version", model.version),
                model.dailyHeadCompleteListener);
    }
}
