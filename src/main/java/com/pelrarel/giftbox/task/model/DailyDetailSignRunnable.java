/*
 * Posts the strip request with the version captured at construction. The sign-in runnable differs:
 * it reads the version from the model when it runs.
 */
package com.pelrarel.giftbox.task.model;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;

/** Fetches the 7-day sign-in strip; DailyDetailCompleteCallback gets the answer. */
class DailyDetailSignRunnable implements Runnable {
    private final TaskModelImpl model;
    private final Context context;
    private final int version;

    DailyDetailSignRunnable(TaskModelImpl model, Context context, int version) {
        this.model = model;
        this.context = context;
        this.version = version;
    }

    @Override
    public void run() {
        ApiClient.post(context, "task/daily/detail", ApiClient.params("version", version),
                model.dailyDetailCompleteListener);
    }
}
