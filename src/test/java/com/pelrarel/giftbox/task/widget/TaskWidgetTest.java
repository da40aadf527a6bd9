/*
 * Hosts TaskWidget in a bare FragmentActivity against an in-process backend and checks what rows
 * of its ten-offer list do: open the product task list, ask the listener for a lottery prompt,
 * start the share dialog, or sign in and then open the daily strip. It also checks
 * FacebookImageView's measured height for a given width. setUp waits until all ten offers are
 * shown, so each test clicks rows that already exist.
 */
package com.pelrarel.giftbox.task.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.task.DailySignActivity;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import giftbox.server.BackendStub;
import giftbox.server.User;

@RunWith(RobolectricTestRunner.class)
public class TaskWidgetTest {
    private BackendStub stub;
    private User user;
    private FragmentActivity host;
    private ListView list;
    /**
     * showLotteryPrompt records each position here so a test can see which row asked.
     */
    private final List<Integer> lotteryPrompts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        user = stub.newUser();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApiClient.saveUid(host, user.uid);
        // Drops any offer list an earlier test left cached in the preferences singleton, so this
        // list comes from the server.
        PreferencesManager.getInstance(host).remove("task_offers");
        TaskWidget widget = TaskWidget.newInstance(new TaskWidget.TaskListener() {
            @Override
            public void selectTaskTab() {
            }

            @Override
            public void showLotteryPrompt(int position) {
                lotteryPrompts.add(position);
            }
        });
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, widget).commitNow();
        list = (ListView) widget.getView().findViewById(com.pelrarel.giftbox.R.id.task_list);
        TestBackend.await(() -> list.getAdapter().getCount() == 10);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void eachOfferOpensItsTask() {
        // The position argument picks the row; row 3 starts the product task list activity.
        list.performItemClick(null, 3, 3);
        assertEquals(AmazonTasksActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(1, (int) lotteryPrompts.get(0));
        list.performItemClick(null, 4, 4);
        Intent share = shadowOf(host).getNextStartedActivity();
        // Row 4 starts the share dialog for task 5, the same taskId ShareDialogActivityTest passes
        // in.
        assertEquals(5, share.getIntExtra("taskId", -1));
    }

    @Test
    public void theDailyOfferSignsInThenShowsTheStrip() {
        list.performItemClick(null, 0, 0);
        // Sign-in happens before the daily screen starts, so its intent appears only after the
        // server replies.
        TestBackend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent daily = shadowOf(host).getNextStartedActivity();
        assertEquals(DailySignActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(1, daily.getIntExtra("daily_detail", 0));
        assertEquals(10, user.balance());
    }

    @Test
    public void aFacebookImageTakesTheWidthItsParentOffersOnTheFirstPass() {
        FrameLayout parent = new FrameLayout(host);
        FacebookImageView image = new FacebookImageView(host);
        parent.addView(image, new FrameLayout.LayoutParams(-1, -2));
        // A raw 0 height spec is UNSPECIFIED with size 0, so the height follows the width alone:
        // 400 wide is expected to give 200.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        assertEquals(200, image.getMeasuredHeight());
    }
}
