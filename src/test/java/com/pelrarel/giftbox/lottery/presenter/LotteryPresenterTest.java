/*
 * Tests the lottery presenter's failure paths against a backend stub. With an unknown uid saved,
 * the presenter loads the prize list and then draws, and the Listener fake records which callback
 * each request reached. The test waits for each failure in turn and checks that no draw result was
 * delivered.
 */
package com.pelrarel.giftbox.lottery.presenter;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.pelrarel.giftbox.bean.LotteryBean;
import com.pelrarel.giftbox.bean.PrizeListBean;
import com.pelrarel.giftbox.lottery.view.PrizeWheelListener;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import giftbox.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LotteryPresenterTest {
    private BackendStub stub;
    private Application app;
    private final Listener listener = new Listener();
    private LotteryPresenter presenter;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // One presenter, bound to the recording listener, is shared by every call in a test.
        presenter = new LotteryPresenterImpl(listener);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void anUnknownUserGetsTheLoadAndDrawFailures() {
        ApiClient.saveUid(app, "nobody");
        presenter.loadPrizes(app);
        TestBackend.await(() -> listener.loadFailure != null);
        // The draw starts only after the load failure has arrived, so the two failures are
        // recorded one after the other.
        presenter.drawLottery(app);
        TestBackend.await(() -> listener.drawFailure != null);
        // A failed draw reaches only onPrizeInfoFailed, never onLotteryResult.
        assertNull(listener.result);
    }

    /**
     * Stores each callback's argument in its own field, so the test can tell which path each
     * request took.
     */
    private static class Listener implements PrizeWheelListener {
        PrizeListBean prizes;
        LotteryBean result;
        String loadFailure;
        String drawFailure;

        @Override
        public void onPrizeListLoaded(PrizeListBean prizeList) {
            prizes = prizeList;
        }

        @Override
        public void onLoadFailed(String msg) {
            loadFailure = msg;
        }

        @Override
        public void onLotteryResult(LotteryBean result) {
            this.result = result;
        }

        @Override
        public void onPrizeInfoFailed(String message) {
            drawFailure = message;
        }
    }
}
