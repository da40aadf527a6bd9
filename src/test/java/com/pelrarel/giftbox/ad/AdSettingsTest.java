/*
 * Checks that loading ad settings stores the server's per-place ad types in the app config.
 * loadAdSettings runs asynchronously, so the test polls ConfigUtil until "luck_ad_type" appears.
 * It then compares the stored value with the one seeded into the backend under ads.settings.
 */
package com.pelrarel.giftbox.ad;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.ScreenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import giftbox.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** The main screen's start loads which ad each place shows (the luck screen's type) from the server. */
    @Test
    public void adSettingsComeFromTheServer() {
        Context app = RuntimeEnvironment.getApplication();
        ScreenUtil.loadAdSettings(true, app);
        TestBackend.await(() -> ConfigUtil.hasKey(app, "luck_ad_type"));
        // The expected value is read from the backend's seed data, so the test follows whatever
        // the seed holds instead of a fixed number.
        assertEquals(stub.seed().getAsJsonObject("ads").getAsJsonObject("settings").get("luck_ad_type").getAsInt(),
                ConfigUtil.getInt(app, "luck_ad_type"));
    }
}
