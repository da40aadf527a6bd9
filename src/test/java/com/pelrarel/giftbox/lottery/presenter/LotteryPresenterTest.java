package com.pelrarel.giftbox.lottery.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelrarel.giftbox.bean.LotteryBean;
import com.pelrarel.giftbox.bean.PrizeBean;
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
import giftbox.server.User;

@RunWith(RobolectricTestRunner.class)
public class LotteryPresenterTest {
    private BackendStub stub;
    private Application app;
    private User user;
    private final Listener listener = new Listener();
    private LotteryPresenter presenter;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        user = stub.newUser();
        ApiClient.saveUid(app, user.uid);
        presenter = new LotteryPresenterImpl(listener);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void drawCreditsTheServersPrizeAndCountsTheFreeDraw() {
        presenter.loadPrizes(app);
        TestBackend.await(() -> listener.prizes != null);
        assertEquals(6, listener.prizes.getPrizes().size());
        assertEquals(3, listener.prizes.getFree_count());
        assertEquals(0, listener.prizes.getNext_free_time());

        presenter.drawLottery(app);
        TestBackend.await(() -> listener.result != null);
        PrizeBean prize = listener.result.getPrize();
        assertNotNull(prize);
        assertEquals(prize.getAmount(), listener.result.getBalance());
        assertEquals(prize.getAmount(), user.balance());
        assertEquals(2, listener.result.getFree_count());
        assertEquals(prize.getId(), user.history("prize").get(0).getAsJsonObject()
                .getAsJsonObject("prize").get("id").getAsInt());
    }

    @Test
    public void withoutFreeDrawsOrCoinsTheDrawIsRefused() {
        for (int i = 0; i < 3; i++) {
            listener.result = null;
            presenter.drawLottery(app);
            TestBackend.await(() -> listener.result != null);
        }
        assertEquals(0, listener.result.getFree_count());
        assertTrue(listener.result.getNext_free_time() > 0);
        user.debit(user.balance());

        presenter.drawLottery(app);
        TestBackend.await(() -> listener.drawFailure != null);
        assertEquals(3, user.history("prize").size());
    }

    @Test
    public void anUnknownUserGetsTheLoadFailure() {
        ApiClient.saveUid(app, "nobody");
        presenter.loadPrizes(app);
        TestBackend.await(() -> listener.loadFailure != null);
    }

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
