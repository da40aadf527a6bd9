/*
 * Closes the task detail activity on any broadcast delivered to it, without looking at the
 * intent's contents.
 */
package com.pelrarel.giftbox.task.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "update_task_product": the task was done, so its detail screen closes. */
class TaskDetailUpdateReceiver extends BroadcastReceiver {
    private final AmazonTaskDetailActivity activity;

    TaskDetailUpdateReceiver(AmazonTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
