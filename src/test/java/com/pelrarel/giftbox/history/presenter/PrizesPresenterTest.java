/*
 * Tests the prizes-history presenter against a backend stub. Prize entries are written directly
 * into a new user's history, that user's uid is saved, and a load and a sync are started together.
 * The View fake counts how many times prizes are shown and tracks loading, so await can wait for
 * the list and for loading to clear. The second test uses an unknown uid and checks the failure
 * message that reaches showMessage.
 */
package com.pelrarel.giftbox.history.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrarel.giftbox.bean.HistoryPrizeBean;
import com.pelrarel.giftbox.history.view.HistoryPrizesView;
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
import giftbox.server.User;

@RunWith(RobolectricTestRunner.class)
public class PrizesPresenterTest {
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
    public void aLoadAndASyncTogetherShowThePrizesOnce() {
        User user = stub.newUser();
        // The two prize entries are written straight into the user's stored prize history, so the
        // presenter must return exactly these two.
        user.history("prize").add(JsonParser.parseString("{prize:{id:2,amount:5},create_time:'a'}"));
        user.history("prize").add(JsonParser.parseString("{prize:{id:6,amount:100},create_time:'b'}"));
        ApiClient.saveUid(app, user.uid);

        PrizesPresenter presenter = new PrizesPresenterImpl(view);
        presenter.loadPrizes(app);
        // A load and a sync are in flight together, yet the view must receive showPrizes once
        // (shown == 1), not once per request.
        presenter.syncPrizes(app);
        TestBackend.await(() -> view.prizes != null && view.loading == 0);

        assertEquals(2, view.prizes.size());
        assertEquals(1, view.shown);
    }

    @Test
    public void aFailedLoadShowsTheMessage() {
        ApiClient.saveUid(app, "nobody");
        new PrizesPresenterImpl(view).loadPrizes(app);
        TestBackend.await(() -> view.message != null);
        // For an unknown uid the message passed to showMessage is "unknown user". The title is not
        // recorded.
        assertEquals("unknown user", view.message);
        assertEquals(0, view.loading);
    }

    private static class View implements HistoryPrizesView {
        List<HistoryPrizeBean> prizes;
        String message;
        int loading;
        int shown;

        @Override
        public void showLoading() {
            loading++;
        }

        @Override
        public void hideLoading() {
            // Resets instead of decrementing, so one hide clears any number of earlier shows.
            loading = 0;
        }

        @Override
        public void showPrizes(List<HistoryPrizeBean> prizes) {
            this.prizes = prizes;
            shown++;
        }

        @Override
        public void showMessage(String title, String msg) {
            message = msg;
        }
    }
}
