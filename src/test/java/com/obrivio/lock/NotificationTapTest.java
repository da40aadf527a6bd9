/*
 * Checks that an ad shown as a notification reports its dismissal and its tap, and that the tap
 * clicks the ad and removes the notification. One native ad is loaded for the "lock_notification"
 * placement and the notification is built from it. Its delete and content pending intents are then
 * fired in turn, each followed by a looper idle so the handlers run before the checks. Events are
 * confirmed through the log prefixes that LockTestAds reads.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatNativeAd;
import com.obrivio.IAdListener;
import com.obrivio.ObrivioLib;
import com.obrivio.lock.notification.LockNotificationManager;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import giftbox.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> loaded = new ArrayList<>();
    /**
     * Raised by the listener's click callback; the tap must bring it to exactly one.
     */
    private int clicks;

    @Test
    public void tapOnTheAdNotificationClicksTheAd() throws Exception {
        BackendStub stub = LockTestAds.start();
        ObrivioLib.load(new BatAdBuild.Builder(app, "lock_notification", BatAdType.NATIVE.getType(), new IAdListener() {
            public void onAdLoadFinish(List<Object> ads) { loaded.addAll(ads); }
            public void onAdError(AdError error) { }
            public void onAdShowed() { }
            public void onAdClicked() { clicks++; }
            public void onAdClosed() { }
        }).setAdsNum(1).build());
        // The load finishes asynchronously, so the test waits until the listener has added at
        // least one ad.
        TestBackend.await(() -> !loaded.isEmpty());

        LockNotificationManager.show(app, loaded.get(0));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(LockNotificationManager.NOTIFICATION_ID);
        // The notification title must be the name of the first entry in the loaded ad.
        assertEquals(((BatNativeAd) loaded.get(0)).getAds().get(0).getName(), notification.extras.getString(Notification.EXTRA_TITLE));

        // Sending the pending intents directly runs the same handlers as dismissing and then
        // tapping the notification.
        notification.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(LockTestAds.reported("|104|1||1|"));
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks);
        assertTrue(LockTestAds.reported("|103|1||1|"));
        // After the tap, no notification is posted under the manager's id.
        assertNull(shadowOf(manager).getNotification(LockNotificationManager.NOTIFICATION_ID));
        LockTestAds.stop(stub);
    }
}
