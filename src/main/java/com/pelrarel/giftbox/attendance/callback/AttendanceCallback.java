/*
 * Lets the code that fetches notifications hand the parsed reply back to the screen and switch it
 * to its task tab.
 */
package com.pelrarel.giftbox.attendance.callback;

import com.pelrarel.giftbox.bean.NotificationInformationsBean;

/**
 * The screen that gets the server's notifications (the daily sign-in reminder among them) and
 * shows the Earn tab, where the daily sign-in is.
 */
public interface AttendanceCallback {
    void handleNotifications(NotificationInformationsBean data);

    void selectTaskTab();
}
