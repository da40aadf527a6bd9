/*
 * Tests the rewards-history presenter, which delivers ordered cards and exchanged products
 * together in one showRewards call. A new user is credited, orders a card and exchanges a product
 * through direct posts, and then the presenter loads and syncs at the same time. The View fake
 * keeps both lists, counts deliveries and tracks loading so that await can wait for completion.
 * The second test uses an unknown uid and checks that a message arrives and loading is cleared.
 */
package com.pelrarel.giftbox.history.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.pelrarel.giftbox.bean.HistoryRewardBean;
import com.pelrarel.giftbox.bean.ProductExchangeHistoryBean;
import com.pelrarel.giftbox.history.view.RewardsView;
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
public class RewardsPresenterTest {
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
    public void showsTheCardsOrderedAndTheProductsExchanged() {
        User user = stub.newUser();
        // Credits the user first so that the card order and the product exchange that follow can
        // be paid for out of the balance.
        user.credit(1000);
        ApiClient.saveUid(app, user.uid);
        TestBackend.post(app, "card/order", "card_id", 1, "email", "a@b.c", "country", "US");
        TestBackend.post(app, "product/exchange", "product_id", 1);

        RewardsPresenter presenter = new RewardsPresenterImpl(view);
        presenter.loadRewards(app);
        presenter.syncRewards(app);
        // Only cards and loading are polled, because products arrive in the same callback as
        // cards.
        TestBackend.await(() -> view.cards != null && view.loading == 0);

        // The load and the sync together must still produce a single showRewards call.
        assertEquals(1, view.shown);
        assertEquals("$5", view.cards.get(0).getCard().getPrice());
        assertEquals("Movie Ticket Code", view.products.get(0).getProduct().getName());
        // Only checks that the exchange returned a redeem code, not what the code is.
        assertNotNull(view.products.get(0).getRedeem_code());
    }

    @Test
    public void aFailedLoadShowsTheMessage() {
        ApiClient.saveUid(app, "nobody");
        new RewardsPresenterImpl(view).loadRewards(app);
        TestBackend.await(() -> view.message != null);
        // Only checks that some message arrived, not its text, and that loading ended.
        assertEquals(0, view.loading);
    }

    private static class View implements RewardsView {
        List<HistoryRewardBean> cards;
        List<ProductExchangeHistoryBean> products;
        String message;
        int loading;
        int shown;

        @Override
        public void showLoading() {
            loading++;
        }

        @Override
        public void hideLoading() {
            // Reset instead of decremented, as in the other presenter fakes.
            loading = 0;
        }

        @Override
        public void showRewards(List<HistoryRewardBean> cards, List<ProductExchangeHistoryBean> products) {
            this.cards = cards;
            this.products = products;
            shown++;
        }

        @Override
        public void showMessage(String title, String msg) {
            message = msg;
        }
    }
}
