/*
 * Checks that the network-state observer singleton passes connectivity changes on to its
 * registered listeners. Before each test the singleton's static instance is cleared by reflection,
 * and after each test it is released. Each test registers Recorder listeners and then calls
 * `network`, which sets the shadow's active network, sends the connectivity broadcast and drains
 * the main looper so the callbacks have run before any assertion. The tests cover a listener added
 * twice, a listener removed before any change, and a listener that removes itself while it is
 * being called.
 */
package com.pelrarel.giftbox.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelrarel.giftbox.reward.monitor.NetStateListener;
import com.pelrarel.giftbox.reward.monitor.NetStateObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetStateObserverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps every flag it is given, in call order, so a test can compare the whole sequence: one
     * drop followed by one return gives [false, true].
     */
    private static class Recorder implements NetStateListener {
        final List<Boolean> told = new ArrayList<>();

        @Override
        public void onNetworkChanged(boolean connected) {
            told.add(connected);
        }
    }

    /** The observer is a singleton that outlives a test's application: start from a new one. */
    @Before
    public void setUp() throws Exception {
        // The field is set to null directly, so the next getInstance call in the test creates a
        // new observer for this test's application instead of reusing the old one.
        Field instance = NetStateObserver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        NetStateObserver.release();
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed state and the last argument follow `connected`, so the shadow reports
        // a wifi network that is either fully up or fully down, never a mix of the two.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers are dispatched on the main looper, so it has to be idled before the broadcast
        // reaches the observer and the observer reaches the listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersAreToldWhenTheNetworkGoesAndComesBack() {
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        NetStateObserver observer = NetStateObserver.getInstance(app);
        observer.addListener(kept);
        // The second add of the same listener must not lead to double delivery, because the
        // expected record has exactly one entry per change.
        observer.addListener(kept);
        observer.addListener(removed);
        observer.removeListener(removed);

        network(false);
        network(true);

        assertEquals(List.of(false, true), kept.told);
        assertEquals(List.of(), removed.told);
    }

    @Test
    public void aListenerThatLeavesInItsCallbackDoesNotStopTheOthers() {
        Recorder kept = new Recorder();
        Recorder once = new Recorder() {
            @Override
            public void onNetworkChanged(boolean connected) {
                super.onNetworkChanged(connected);
                // Removes itself while the observer is still dispatching this change, so the
                // dispatch has to tolerate a listener list that changes during iteration.
                NetStateObserver.getInstance(app).removeListener(this);
            }
        };
        NetStateObserver.getInstance(app).addListener(once);
        NetStateObserver.getInstance(app).addListener(kept);

        network(false);
        network(true);

        // Only the first change (false) reaches `once`, because it left during that callback,
        // while `kept` still hears both changes.
        assertEquals(List.of(false), once.told);
        assertEquals(List.of(false, true), kept.told);
    }
}
