/*
 * Helpers shared by the tests above: start points ApiClient at a new backend, post sends one
 * request and blocks until it succeeds, and await drives the main looper until a condition holds.
 * Callers must call start before building activities so their first requests reach that backend.
 */
package com.pelrarel.giftbox.testing;

import static org.junit.Assert.fail;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import giftbox.server.BackendStub;

/** Starts the backend stand-in in-process on a free port and points the app at it. */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendStub start() throws IOException {
        // Port 0 lets the system choose a free port; url() then carries the real one to ApiClient.
        BackendStub stub = BackendStub.start(0);
        ApiClient.setServerUrl(stub.url());
        return stub;
    }

    /** One request of the app's (keys and values), waited for; a failure fails the test. */
    public static void post(Context context, final String path, Object... params) {
        // A one-element array lets the anonymous listener set the flag, since captured locals must
        // be effectively final.
        final boolean[] done = new boolean[1];
        ApiClient.post(context, path, ApiClient.params(params), new TaskListener() {
            @Override
            public void onSuccess(String response) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                // Path and message go into the error so the failing request is named.
                throw new AssertionError(path + ": " + message);
            }
        });
        await(() -> done[0]);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline: replies come from a real server thread, so virtual looper time
        // alone would not bound the wait.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Each pass runs queued main-looper work, where callbacks posted to the main thread
            // run, then sleeps 10 ms so the server thread can progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
