/*
 * Exercises TaskModelImpl's network calls against an in-process backend: loading the offer list
 * and then reusing the copy cached in preferences, checking whether the list changed after a task
 * is claimed, and signing in for a day. Lists delivered to loadListener are appended to loaded in
 * arrival order, so an index tells which call produced them, and any load failure fails the test
 * at once. setUp clears the task_offers preference so each test's first load goes to the server.
 */
package com.pelrarel.giftbox.task.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import com.pelrarel.giftbox.bean.DailyAttendanceBean;
import com.pelrarel.giftbox.bean.TaskOfferBean;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.share.handler.RewardTaskHandlerImpl;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import giftbox.server.BackendStub;
import giftbox.server.User;

@RunWith(RobolectricTestRunner.class)
public class TaskModelTest {
    private BackendStub stub;
    private User user;
    private Context context;
    /**
     * One entry per onTasksLoaded call; tests compare loaded.size() to count answers.
     */
    private final List<List<TaskOfferBean>> loaded = new ArrayList<>();
    private final TaskModelImpl.OnLoadTasksListener loadListener = new TaskModelImpl.OnLoadTasksListener() {
        @Override
        public void onTasksLoaded(List<TaskOfferBean> offers) {
            loaded.add(offers);
        }

        @Override
        public void onTasksFailed(int status, String msg) {
            // fail throws from inside the callback, so a load failure aborts whichever test
            // started the load.
            fail(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        user = stub.newUser();
        ApiClient.saveUid(context, user.uid);
        // The prefs singleton outlives a test's application: start without an earlier test's cache.
        PreferencesManager.getInstance(context).remove("task_offers");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void taskListComesFromTheStandInThenFromTheCache() {
        new TaskModelImpl().loadTasks(context, loadListener);
        TestBackend.await(() -> loaded.size() == 1);
        assertEquals(10, loaded.get(0).size());

        // With the server stopped, a network load could not succeed, so a second answer can only
        // come from the cache.
        stub.stop();
        new TaskModelImpl().loadTasks(context, loadListener);
        // At once and with the server gone: the cache answered.
        assertEquals(2, loaded.size());
        assertEquals(10, loaded.get(1).size());
        // The fifth cached offer still carries type id 5, so its fields survive being stored and
        // read back.
        assertEquals(5, loaded.get(1).get(4).getTask_type_id());
    }

    @Test
    public void theCheckReportsAClaimedShareTaskGone() {
        new TaskModelImpl().loadTasks(context, loadListener);
        TestBackend.await(() -> loaded.size() == 1);
        // The content callback is left empty; only the server-side credit matters for this test.
        new RewardTaskHandlerImpl(content -> { }).claimReward(context, 5, 30);
        TestBackend.await(() -> user.balance() == 30);

        List<Boolean> changed = new ArrayList<>();
        new TaskModelImpl().checkTaskValid(context, (isNeedToUpdate, offers) -> {
            changed.add(isNeedToUpdate);
            loaded.add(offers);
        });
        TestBackend.await(() -> changed.size() == 1);
        // true because the server's list no longer has task 5; the callback's nine-offer list was
        // appended as loaded.get(1).
        assertEquals(true, changed.get(0));
        assertEquals(9, loaded.get(1).size());
        for (TaskOfferBean offer : loaded.get(1)) {
            assertFalse(offer.getTask_id() == 5);
        }
    }

    @Test
    public void signingTodayCreditsTheDay() {
        List<String> results = new ArrayList<>();
        TaskModelImpl.DailyAttendanceListener listener = new TaskModelImpl.DailyAttendanceListener() {
            @Override
            public void onDailyAttendanceSuccess(Context c, DailyAttendanceBean bean, int position) {
                results.add("+" + bean.getAmount() + " day " + position);
            }

            @Override
            public void onDailyAttendanceFailure(int code, String errorMsg) {
                results.add("refused " + code);
            }
        };
        long now = System.currentTimeMillis();
        // Today as a local epoch day: shift UTC millis by the zone offset, then divide by 86400000
        // ms per day; e.g. 90000000 ms at an offset of 3600000 gives 93600000 / 86400000 = 1.
        int today = (int) ((now + TimeZone.getDefault().getOffset(now)) / 86400000L);
        TaskModelImpl model = new TaskModelImpl();

        // The final argument is 1, yet the test expects the callback to report the day as position
        // 0.
        model.dailyAttendance(context, listener, today, 1);
        TestBackend.await(() -> results.size() == 1);
        assertEquals("+10 day 0", results.get(0));
        assertEquals(10, user.balance());
    }
}
