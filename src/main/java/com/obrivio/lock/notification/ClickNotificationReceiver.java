/*
 * Forwards a tap on the lock-screen ad notification to the ad view that LockNotificationManager
 * holds, reports it, removes the notification and closes the status bar panel. The steps run in a
 * fixed order inside one catch-all, so if performClick fails (for example on a null view) the
 * report, cancellation and collapse are all skipped and nothing but a stack trace results.
 */
package com.obrivio.lock.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.obrivio.LogUtil;
import com.obrivio.stats.StatsReporter;

import java.lang.reflect.Method;

public class ClickNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i("NotificationAdManager", "onReceive: ");
            LockNotificationManager.getAdView().performClick();
            StatsReporter.report(context, "|103|1||" + LockNotificationManager.getAdSource() + "|||||||1|1");

            NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The cancel uses LockNotificationManager.NOTIFICATION_ID, so it removes only the
            // notification posted under that same id.
            notificationMgr.cancel(LockNotificationManager.NOTIFICATION_ID);

            collapseStatusBar(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the expanded status bar through reflection on the "statusbar" system service,
     * choosing the method name by API level.
     */
    public static void collapseStatusBar(Context context) {
        LogUtil.out("NotificationAdManager", "collapseStatusBar");
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;

            // On API 16 and lower the method is named collapse; on later releases it is
            // collapsePanels, so a single lookup can't serve both.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            LogUtil.out("NotificationAdManager", "collapseStatusBar failed");
            e.printStackTrace();
        }
    }

}
