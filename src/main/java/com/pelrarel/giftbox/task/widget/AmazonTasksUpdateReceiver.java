/*
 * A broadcast receiver that re-requests the task list through the activity's presenter. It uses
 * the activity, not the receiver's context argument, as the request context.
 */
package com.pelrarel.giftbox.task.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "update_task_product": reloads the task list. */
class AmazonTasksUpdateReceiver extends BroadcastReceiver {
    private final AmazonTasksActivity activity;

    AmazonTasksUpdateReceiver(AmazonTasksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.presenter.loadAmazonTasks(activity);
    }
}
