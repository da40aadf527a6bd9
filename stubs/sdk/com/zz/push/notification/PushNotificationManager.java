// Stand-in for the zz push SDK (com.zz.push; no public artifact), written from the project's calls.
// It keeps its enabled flag (on until disable(), kept in its own preferences), and its notifier posts
// the notification it is handed, while enabled, telling the callback it was received and shown.
package com.zz.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zz.push.callback.PushCallback;

public final class PushNotificationManager {
    private static final String CHANNEL = "zz_push";
    private static PushNotificationManager instance;
    private final Notifier notifier = new Notifier();
    private Context context;
    private PushCallback callback;

    private PushNotificationManager() {
    }

    public static synchronized PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("zz_push", Context.MODE_PRIVATE);
    }

    public void enable(String appId, String channel) {
        prefs().edit().putBoolean("enabled", true).putString("app_id", appId).putString("channel", channel).apply();
    }

    public void disable() {
        prefs().edit().putBoolean("enabled", false).apply();
    }

    private boolean isEnabled() {
        return prefs().getBoolean("enabled", true);
    }

    public void setCallback(PushCallback callback) {
        this.callback = callback;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public final class Notifier {
        /** Posts notification notifId; a tap opens the app with the extra "redirect". */
        public void dispatch(int notifId, int redirect) {
            if (!isEnabled()) {
                return;
            }
            String tag = String.valueOf(redirect);
            if (callback != null) {
                callback.onReceived(tag, notifId);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                    .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText("Notification " + notifId)
                    .setAutoCancel(true);
            if (open != null) {
                open.putExtra("redirect", redirect);
                builder.setContentIntent(PendingIntent.getActivity(context, notifId, open, PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(notifId, builder.build());
            if (callback != null) {
                callback.onShown(tag, notifId);
            }
        }
    }
}
