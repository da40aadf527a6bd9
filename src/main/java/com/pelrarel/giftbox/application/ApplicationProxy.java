/*
 * Configures the Facebook SDK and attaches the push SDK's callback once, when the application
 * process is created.
 */
package com.pelrarel.giftbox.application;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.statistics.PushStatisticsUtils;
import com.zz.push.notification.PushNotificationManager;

/** The app: the Facebook SDK (for sharing), and the push SDK reporting to the statistics. */
public class ApplicationProxy extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The app id and the auto-logging switch are set before sdkInitialize, so the SDK starts
        // with both settings in place.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(this);
        PushNotificationManager.getInstance(this).setCallback(new PushStatisticsUtils(this));
    }
}
