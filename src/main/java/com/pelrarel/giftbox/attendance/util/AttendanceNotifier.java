/*
 * Static helper that filters one server notification and, if it passes, posts it through
 * NotificationManager. Each call registers the channel under the TAG id, builds a tap intent that
 * opens MainActivity with the action redirect_dailyoffer, and uses the notification id as both the
 * PendingIntent request code and the posted notification's id.
 */
package com.pelrarel.giftbox.attendance.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.NotificationInformationBean;
import com.pelrarel.giftbox.common.CommonConstants;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.util.ConfigUtil;

/**
 * The daily sign-in reminder: a server notification whose redirect_id is 1024 is posted locally,
 * while the reminder is on (the daily sign-in screen's switch), and opens the daily sign-in.
 */
public final class AttendanceNotifier {
    static final int ATTENDANCE_REDIRECT = 1024;
    /**
     * Serves as both the channel id and the tag of the posted notification.
     */
    static final String TAG = "attendance";

    private AttendanceNotifier() {
    }

    public static void notifyAttendance(Context context, NotificationInformationBean information) {
        // The reminder setting defaults to true, so a user who never touched the switch still gets
        // the reminder.
        if (information.getRedirect_id() != ATTENDANCE_REDIRECT
                || !ConfigUtil.getBoolean(context, CommonConstants.KEY_DAILY_NOTIFY, true)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering an existing channel id again keeps a single channel. NotificationChannel and
        // the two-argument Notification.Builder need Android 8.0 (API 26) or later.
        manager.createNotificationChannel(new NotificationChannel(TAG, context.getString(R.string.attendance_title),
                NotificationManager.IMPORTANCE_DEFAULT));
        // FLAG_ACTIVITY_NEW_TASK lets MainActivity start from the notification even though the
        // context may not be an Activity.
        Intent open = new Intent(context, MainActivity.class).setAction("redirect_dailyoffer")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(context, TAG)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.attendance_title))
                .setContentText(context.getString(R.string.attendance_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, information.getNotification_id(), open,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // Posting again with the same tag and id replaces the earlier notification instead of
        // adding one. FLAG_UPDATE_CURRENT likewise refreshes the intent stored for that request
        // code.
        manager.notify(TAG, information.getNotification_id(), notification);
    }
}
