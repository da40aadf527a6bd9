package com.pelrarel.giftbox.testing;

import static org.junit.Assert.fail;

import com.pelrarel.giftbox.net.ApiClient;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import giftbox.server.BackendStub;

/** Starts the backend stand-in in-process on a free port and points the app at it. */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendStub start() throws IOException {
        BackendStub stub = BackendStub.start(0);
        ApiClient.setServerUrl(stub.url());
        return stub;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
