/*
 * On each broadcast it receives, sends one pipe-delimited stats record tagged 104 carrying
 * LockNotificationManager's ad source, and does nothing else.
 */
package com.obrivio.lock.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrivio.stats.StatsReporter;

public class DeleteNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //点击删除广告
        StatsReporter.report(context, "|104|1||" + LockNotificationManager.getAdSource() + "|||||||1|1");
    }

}
