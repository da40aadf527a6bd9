/*
 * Read-only. AttendanceNotifier uses notification_id both as the PendingIntent request code and as
 * the posted notification's id.
 */
package com.pelrarel.giftbox.bean;

/**
 * One notification to show; redirect_id - 1023 names the screen it opens.
 */
public class NotificationInformationBean {
    private int notification_id;
    private int redirect_id;

    public int getNotification_id() {
        return notification_id;
    }

    public int getRedirect_id() {
        return redirect_id;
    }
}
