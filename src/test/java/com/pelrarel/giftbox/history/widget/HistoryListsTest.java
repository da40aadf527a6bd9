/*
 * Exercises the history screen's three list pages (offers, rewards, prizes) with a user logged in
 * against a backend stub. Setup resets settings, logs in, waits for success and keeps the
 * server-side user for that uid. The helpers find a page's fragment, wait for its loading
 * indicator to be GONE, and switch tabs while draining the looper so fragment transactions run.
 * The tests check several behaviours: lists reload only on their broadcasts, empty states open the
 * Earn tab, amazon-type task entries without a task are dropped, the prizes receiver is registered
 * once, and a recreated screen loads every page again.
 */
package com.pelrarel.giftbox.history.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.ProductTaskHistoryBean;
import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.main.widget.MainScreenTest;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import giftbox.server.BackendStub;
import giftbox.server.User;

/** The history lists, logged in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub stub;
    private User user;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        MainScreenTest.resetSettings();
        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // poll, because captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        LoginUtil.requireLogin(app, new LoginUtil.LoginListener() {
            public void onLoginSuccess() {
                done[0] = true;
            }

            public void onLoginFailed(String message) {
            }
        });
        TestBackend.await(() -> done[0]);
        // The uid saved by the login maps to the server-side user whose histories the tests read
        // and change.
        user = stub.user(ApiClient.getUid(app));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void prizesReloadOnTheirBroadcastAndTheEmptyStateOpensTheEarnTab() throws Exception {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.rb_exchanges).performClick();
        // Drains the looper so that the transaction showing the prizes page has run before its
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View page = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryPrizesFragment).findFirst().get().getView();
        RecyclerView rows = page.findViewById(R.id.rv_offers);
        View empty = page.findViewById(R.id.tv_no_data);
        // A new user has no prizes, so the empty state appears once the first load completes.
        TestBackend.await(() -> empty.getVisibility() == View.VISIBLE);

        empty.performClick();
        Intent earn = shadowOf(history).getNextStartedActivity();
        // Tapping the empty state starts an activity with the boolean extra "task" set to true.
        assertTrue(earn.getBooleanExtra("task", false));
        LoginUtil.needsRedirect(app); // a new user's first main screen opens on Earn anyway
        MainActivity main = Robolectric.buildActivity(MainActivity.class, earn).setup().get();
        // Built with that same intent, the main screen opens with the Earn radio button checked.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_task)).isChecked());

        // Draws through ApiClient directly, with no view involved, and ignores both callbacks.
        ApiClient.post(app, "lottery/draw", null, new TaskListener() {
            public void onSuccess(String response) {
            }

            public void onFailure(int code, String message) {
            }
        });
        TestBackend.await(() -> user.history("prize").size() == 1);
        // Waits a little and drains the looper to show that the new prize does not appear by
        // itself: the list stays empty until its broadcast is sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getAdapter().getItemCount());
        app.sendBroadcast(new Intent("update_prizes_history"));
        // The broadcast makes the page reload, so one row appears and the empty state is hidden.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * Returns the first fragment of the given type currently attached to the screen; `get` throws
     * if there is none.
     */
    private static Fragment page(HistoryActivity history, Class<? extends Fragment> type) {
        return history.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get();
    }

    private static View loaded(HistoryActivity history, Class<? extends Fragment> type) {
        View page = page(history, type).getView();
        // Loading is treated as finished once the page's indicator is GONE.
        TestBackend.await(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        return page;
    }

    private static void tab(HistoryActivity history, int id) {
        history.findViewById(id).performClick();
        // Drains the looper so that the tab switch's fragment transaction has run before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void amazonTasksWithoutATaskAreLeftOutOfTheListAndTheTotal() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View page = loaded(history, HistoryOffersFragment.class);
        ((HistoryOffersFragment) page(history, HistoryOffersFragment.class)).showTaskProductHistory(
                JsonUtils.fromJson("{\"business_tasks\":[{},{\"business_task\":{\"task_amount\":5}},{},"
                        + "{\"business_task\":{\"task_amount\":4}}]}", ProductTaskHistoryBean.class).getBusiness_tasks());
        // The list is fed straight into the fragment after its own load has finished, so this list
        // is what the page ends up showing.
        shadowOf(Looper.getMainLooper()).idle();
        // Of the four entries only the two that have a business_task are kept, which gives two
        // rows and a total of 5 + 4 = 9.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_offers)).getAdapter().getItemCount());
        assertEquals("9", ((TextView) page.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void aProductExchangedLaterShowsInTheFirstEmptyList() {
        // The rewards page first loads empty for a new user.
        View page = loaded(Robolectric.buildActivity(HistoryActivity.class).setup().get(), HistoryRewardsFragment.class);
        user.credit(1000);
        TestBackend.post(app, "product/exchange", "product_id", 1);
        // The exchange happens after the page has loaded, and this broadcast is what makes the
        // page fetch its list again.
        app.sendBroadcast(new Intent("update_product_history"));
        TestBackend.await(() -> page.findViewById(R.id.tv_no_data).getVisibility() == View.GONE);
        // The list replaces the empty state on the page that started out empty.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_offers).getVisibility());
    }

    @Test
    public void thePrizesReceiverIsRegisteredOnceWhenItsViewIsMadeAgain() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        tab(history, R.id.rb_exchanges);
        tab(history, R.id.rb_offers);
        tab(history, R.id.rb_exchanges);
        // Switching away and back recreates the prizes page's view, yet exactly one receiver must
        // remain for its broadcast, not one for each view creation.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("update_prizes_history")).size());
    }

    @Test
    public void aRecreatedScreenLoadsItsListsAndItsEmptyStatesOpenTheEarnTab() {
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        tab(controller.get(), R.id.rb_rewards);
        // Recreates the activity the way a configuration change does, while the rewards tab is
        // selected. Every page must still load afterwards.
        HistoryActivity history = controller.recreate().get();
        for (Class<? extends Fragment> type : new Class[]{HistoryOffersFragment.class,
                HistoryRewardsFragment.class, HistoryPrizesFragment.class}) {
            // Each page ends up empty for a new user, and its empty state must still open the Earn
            // tab after recreation.
            loaded(history, type).findViewById(R.id.tv_no_data).performClick();
            assertTrue(shadowOf(history).getNextStartedActivity().getBooleanExtra("task", false));
        }
    }
}
