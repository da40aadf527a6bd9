/*
 * Tests the video flow against an in-process backend through the static callback VideoActivity
 * reports to. setUp installs a callback that records each outcome in results, and tearDown clears
 * it, since a static hook would otherwise reach into the next test. One test marks today's videos
 * as used up so the server refuses and the activity closes; the other chains loadVideo, the
 * started VideoActivity and postLoopMe through to a server credit.
 */
package com.pelrarel.giftbox.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.model.TaskModelImpl;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import giftbox.server.BackendStub;
import giftbox.server.User;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private BackendStub stub;
    private User user;
    /**
     * Outcomes in arrival order; each test waits for exactly one.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        user = stub.newUser();
        ApiClient.saveUid(RuntimeEnvironment.getApplication(), user.uid);
        VideoActivity.setCallback(new VideoCallback() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted() {
                results.add("completed");
            }

            @Override
            public void onFailed(String reason) {
                results.add("failed");
            }
        });
    }

    @After
    public void tearDown() {
        // Clearing the static callback keeps it from holding this test's list into later tests.
        VideoActivity.setCallback(null);
        stub.stop();
    }

    @Test
    public void aVideoTheServerRefusesEndsInTheFailureCallback() {
        // Today's videos are used up.
        user.state.addProperty("video_day", LocalDate.now().toEpochDay());
        user.state.addProperty("video_count", 5);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("placementId", "video")).setup().get();
        TestBackend.await(() -> results.size() == 1);
        assertEquals("failed", results.get(0));
        // A refusal must also close the activity, not only report failure.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAllowedVideoIsWatchedThenCredited() {
        Application app = RuntimeEnvironment.getApplication();
        TaskModelImpl model = new TaskModelImpl();
        // The LoopMe report is posted from inside the success callback, so a credit needs both
        // requests to succeed.
        model.loadVideo(app, new TaskModelImpl.VideoListener() {
            @Override
            public void onVideoSuccess(Context context, String url) {
                model.postLoopMe(context, new TaskModelImpl.LoopMeListener() {
                    @Override
                    public void onLoopMeSuccess() {
                        results.add("credited");
                    }

                    @Override
                    public void onLoopMeFailure() {
                        results.add("not credited");
                    }
                });
            }

            @Override
            public void onVideoFailure() {
                results.add("failed");
            }
        });
        // Robolectric records the activity started on the application during loadVideo without
        // running it, so the test builds it from that intent.
        Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestBackend.await(() -> results.size() == 1);
        assertEquals("credited", results.get(0));
        // The balance shows the server really credited, not only that the callback fired.
        assertEquals(10, user.balance());
    }
}
