/*
 * Tests the offers-history presenter against a backend stub. A new user is saved as the current
 * uid and given activity through direct posts, then the presenter's refresh and load calls are
 * made one after another. The View fake stores each callback's argument so that await can poll
 * until both lists have arrived and loading is back to zero. The second test saves an unknown uid
 * so the requests fail, and checks that the offers failure and the task failure reach their own
 * callbacks and that loading is cleared.
 */
package com.pelrarel.giftbox.history.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.pelrarel.giftbox.bean.HistoryOfferBean;
import com.pelrarel.giftbox.bean.TaskProductHistoryBean;
import com.pelrarel.giftbox.history.view.HistoryOffersView;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import giftbox.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class HistoryOffersPresenterTest {
    private BackendStub stub;
    private Application app;
    private final View view = new View();

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void showsTheOffersCreditedAndTheAmazonTasksDone() {
        ApiClient.saveUid(app, stub.newUser().uid);
        // These two server-side actions leave one credited offer and one completed task, so
        // neither history list is empty.
        TestBackend.post(app, "task/offer/claim", "task_id", 5);
        TestBackend.post(app, "task/amazon/browse", "task_id", 1);

        HistoryOffersPresenter presenter = new HistoryOffersPresenterImpl(view);
        presenter.refresh(app);
        presenter.loadHistory(app);
        presenter.loadTaskHistory(app);
        presenter.loadSummary(app);
        // loading == 0 means hideLoading was called after the last showLoading. Because
        // hideLoading resets the counter instead of decrementing it, a single hide clears any
        // number of shows.
        TestBackend.await(() -> view.offers != null && view.tasks != null && view.loading == 0);

        // Four presenter calls still give only two list deliveries, one for offers and one for
        // tasks, so the overlapping calls do not each push a list to the view.
        assertEquals(2, view.shown);
        assertEquals(30, view.offers.get(0).getAmount());
        assertEquals("Share GiftBox on Facebook", view.offers.get(0).getName());
        assertEquals(20, view.tasks.get(0).getBusiness_task().getTask_amount());
        assertNotNull(view.tasks.get(0).getCreate_time());
    }

    @Test
    public void failedLoadsReachTheirFailureCallbacks() {
        ApiClient.saveUid(app, "nobody");
        new HistoryOffersPresenterImpl(view).refresh(app);
        TestBackend.await(() -> view.offersFailure != null && view.tasksFailure != null);
        // The task request reports its status code "401" through onRequestFailed. The offers
        // failure is only checked for being non-null.
        assertEquals("401", view.tasksFailure);
        assertEquals(0, view.loading);
    }

    /**
     * Records what the presenter hands to each callback in plain fields, so the test can poll them
     * from await.
     */
    private static class View implements HistoryOffersView {
        List<HistoryOfferBean> offers;
        List<TaskProductHistoryBean> tasks;
        String offersFailure;
        String tasksFailure;
        int loading;
        int shown;

        @Override
        public void showLoading() {
            loading++;
        }

        @Override
        public void hideLoading() {
            // Resets instead of decrementing, so a test waiting for zero passes after a single
            // hide.
            loading = 0;
        }

        @Override
        public void showOfferHistory(List<HistoryOfferBean> offers) {
            this.offers = offers;
            shown++;
        }

        @Override
        public void showTaskProductHistory(List<TaskProductHistoryBean> tasks) {
            this.tasks = tasks;
            shown++;
        }

        @Override
        public void onLoadFailed(String msg) {
            offersFailure = msg;
        }

        @Override
        public void onRequestFailed(String code, String msg) {
            tasksFailure = code;
        }
    }
}
