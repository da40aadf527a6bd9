/*
 * Holds the set-up the wall tests share, all in static helpers. Tests call resetSingletons before
 * anything else, then log in through LoginUtil to get a uid. installOffer replays the ad network's
 * click and install calls against the stub's HTTP endpoints, so the server lists the offer for
 * that uid. installApp registers a package with a launcher activity in Robolectric's package
 * manager. Reconnect is a ReconnectView that only records its callbacks, so tests can await its
 * fields.
 */
package com.pelrarel.giftbox.wall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.wall.bean.ReconnectInfoBean;
import com.pelrarel.giftbox.wall.bean.ReconnectRewardBean;
import com.pelrarel.giftbox.wall.navigator.WallDetailNavigator;
import com.pelrarel.giftbox.wall.util.AdClickedUtils;
import com.pelrarel.giftbox.wall.util.AppChangeObserver;
import com.pelrarel.giftbox.wall.util.OfferTracker;
import com.pelrarel.giftbox.wall.util.ReconnectSignHelper;
import com.pelrarel.giftbox.wall.view.ReconnectView;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import giftbox.server.BackendStub;

/** Set-up shared by the wall tests: login, an offer installed for the user, an app on the device. */
final class WallTesting {
    /**
     * Used both as device package names and as the apps of the stub's offers; ReconnectSignTest
     * expects offer 101's app to be WORD_TRIP.
     */
    static final String WORD_TRIP = "com.pelrarel.offer.wordtrip";
    static final String STEP_COUNTER = "com.pelrarel.offer.stepcounter";

    private WallTesting() {
    }

    /** The wall's singletons hold the context of the test that made them: each test starts anew. */
    static void resetSingletons() throws Exception {
        // Each listed class must keep a static field named exactly "instance", or getDeclaredField
        // throws NoSuchFieldException. set(null, null) works because the field is static. A new
        // wall singleton that holds a context needs adding to this array.
        for (Class<?> type : new Class<?>[]{AppChangeObserver.class, OfferTracker.class, AdClickedUtils.class,
                WallDetailNavigator.class, ReconnectSignHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Logs in through the app's own login and returns the uid. */
    static String login(Context context) {
        // A one-element array, so the listener can set it from the anonymous class.
        final boolean[] done = {false};
        LoginUtil.requireLogin(context, new LoginUtil.LoginListener() {
            @Override
            public void onLoginSuccess() {
                done[0] = true;
            }

            @Override
            public void onLoginFailed(String message) {
                // A failed login fails the test with the message the listener receives.
                fail(message);
            }
        });
        TestBackend.await(() -> done[0]);
        // Reads back the uid the login saved, rather than one taken from the callback.
        return ApiClient.getUid(context);
    }

    /** What the ad network does when the user clicks and installs an offer: both callbacks. */
    static void installOffer(BackendStub stub, String uid, int campId) throws IOException {
        // Click first, then install, in the order the ad network reports them. The status code is
        // read but not checked, so a refused call does not stop the loop.
        for (String path : new String[]{"wall/click", "wall/install"}) {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    stub.url() + path + "?uid=" + uid + "&camp_id=" + campId).openConnection();
            // openConnection does not connect; getResponseCode sends the request and waits for the
            // answer.
            connection.getResponseCode();
            connection.disconnect();
        }
    }

    /** Puts an app with a launcher activity on the device. */
    static void installApp(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering the package alone is not enough for a launch. An activity named pkg +
        // ".Main" with a MAIN/LAUNCHER filter lets a launcher query for the package resolve.
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    /** A reconnect view that keeps what it is told. */
    static class Reconnect implements ReconnectView {
        ReconnectInfoBean info;
        boolean loadFailed;
        ReconnectRewardBean reward;
        boolean signFailed;

        @Override
        public void onInfoLoaded(ReconnectInfoBean info) {
            this.info = info;
        }

        @Override
        public void onLoadFailed() {
            loadFailed = true;
        }

        @Override
        public void onSignSuccess(ReconnectRewardBean bean) {
            reward = bean;
        }

        @Override
        public void onSignFailed() {
            signFailed = true;
        }
    }
}
