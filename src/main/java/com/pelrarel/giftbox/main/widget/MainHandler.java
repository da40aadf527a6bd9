/*
 * Shows the main screen's prepared launcher dialog when message 0 arrives on the main looper.
 */
package com.pelrarel.giftbox.main.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Message 0 shows the launcher dialog built on resume, if the main screen is still there. */
class MainHandler extends Handler {
    /**
     * Weak, so a queued message does not keep a closed activity in memory.
     */
    private final WeakReference<MainActivity> activityRef;

    MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        // The dialog is never shown twice or on a closing screen.
        if (msg.what == 0 && activity != null && !activity.isFinishing()
                && activity.launcherDialog != null && !activity.launcherDialog.isShowing()) {
            activity.launcherDialog.show();
        }
    }
}
