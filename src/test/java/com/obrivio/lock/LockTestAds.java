/*
 * Points the ad SDK at the running test backend and reads back what the SDK logged. start copies
 * the checked-in ad inventory to a temp file, replacing its fixed loopback base URL with the
 * backend's URL, and publishes the file through the "giftbox.ads" system property. stop clears
 * that property and then stops the backend, so each start call must be paired with a stop call.
 */
package com.obrivio.lock;

import com.pelrarel.giftbox.testing.TestBackend;

import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import giftbox.server.BackendStub;

/** The backend stand-in, which serves the ad images, with the ad stand-ins' inventory pointed at its port. */
final class LockTestAds {
    private LockTestAds() {
    }

    static BackendStub start() throws Exception {
        BackendStub stub = TestBackend.start();
        Path inventory = Files.createTempFile("ad_inventory", ".json");
        inventory.toFile().deleteOnExit();
        Files.writeString(inventory, Files.readString(Paths.get("stubs/sdk/ad_inventory.json")).replace("http://127.0.0.1:8787/", stub.url()));
        System.setProperty("giftbox.ads", inventory.toString());
        return stub;
    }

    static void stop(BackendStub stub) {
        System.clearProperty("giftbox.ads");
        stub.stop();
    }

    /** Whether the ad SDK was sent an event starting so. */
    static boolean reported(String prefix) {
        return count(prefix) > 0;
    }

    /** How many events starting so the ad SDK was sent. */
    static long count(String prefix) {
        // Counts every log entry that Robolectric captured under the "obrivio_stats" tag during
        // the test so far, not only the latest one.
        return ShadowLog.getLogsForTag("obrivio_stats").stream().filter(log -> log.msg.startsWith(prefix)).count();
    }
}
