// Stand-in for the zz push SDK (com.zz.push; no public artifact), written from the project's calls:
// what happens to a push notification, reported to the callback set on PushNotificationManager.
package com.zz.push.callback;

public interface PushCallback {
    void onReceived(String tag, int notifId);

    void onShown(String tag, int notifId);

    void onClicked(String tag, int notifId);

    void onDismissed(String tag, int notifId);
}
