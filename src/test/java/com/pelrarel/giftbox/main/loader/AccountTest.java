/*
 * Exercises login, the startup reward claim and balance loading through RewardManager, LoginUtil
 * and DataLoaderImpl, against a BackendStub server that each test starts fresh. The callbacks come
 * back asynchronously. Each step therefore records its answer into a small listener object, and
 * TestBackend.await polls until a field of it is set. The tests then compare those records with
 * the server's own view of the user's balance.
 */
package com.pelrarel.giftbox.main.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrarel.giftbox.bean.NotificationInformationsBean;
import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.main.view.MainView;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import giftbox.server.BackendStub;

/** Login, the startup reward and the balance, through the app's own classes against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendStub stub;
    private Context context;

    /** The main screen as the loader calls it back. */
    static class Screen implements MainView {
        /**
         * Each entry is {balance, earn} from one onBalanceUpdated call, in arrival order: index 0
         * is the first load and index 1 the second.
         */
        final List<int[]> balances = new ArrayList<>();
        final List<NotificationInformationsBean> notifications = new ArrayList<>();
        /**
         * Stays null until onLoadFailed runs; the failure test waits for it to become non-null.
         */
        String failure;
        String title;

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void onBalanceUpdated(int balance, int earn) {
            balances.add(new int[]{balance, earn});
        }

        @Override
        public void handleNotifications(NotificationInformationsBean data) {
            notifications.add(data);
        }

        @Override
        public void onLoadFailed(String reason) {
            failure = reason;
        }

        @Override
        public void checkGuide() {
        }
    }

    /** Remembers the answer of a claim. */
    static class Claim implements RewardManager.ClaimListener {
        /**
         * Boxed so that null means no answer has arrived yet.
         */
        Integer amount;
        String failure;

        @Override
        public void onClaimed(int amount) {
            this.amount = amount;
        }

        @Override
        public void onClaimFailed(String message) {
            failure = message;
        }
    }

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private Claim claim() {
        Claim claim = new Claim();
        RewardManager.getInstance(context).claimRewards(claim);
        // Waits for either callback, so a claim against a stopped server also returns, with amount
        // still null.
        TestBackend.await(() -> claim.amount != null || claim.failure != null);
        return claim;
    }

    @Test
    public void startupRewardLogsInAndCreditsOnce() {
        assertFalse(LoginUtil.isLoggedIn(context));
        assertEquals(100, (int) claim().amount);
        assertTrue(LoginUtil.isLoggedIn(context));
        String uid = ApiClient.getUid(context);
        assertEquals(100, stub.user(uid).balance());
        assertEquals(100, RewardManager.getInstance(context).getBalance());
        // needsRedirect is true once after the first login and false when asked again, so the
        // first call consumes it.
        assertTrue(LoginUtil.needsRedirect(context));
        assertFalse(LoginUtil.needsRedirect(context));

        // The claim again, and a login again, keep the same user and credit nothing.
        assertEquals(0, (int) claim().amount);
        // With the flag cleared, the next claim logs in again; it must keep the stored uid and
        // credit nothing.
        LoginUtil.setLoginFlag(context, false);
        assertEquals(0, (int) claim().amount);
        assertEquals(uid, ApiClient.getUid(context));
        assertEquals(100, stub.user(uid).balance());
    }

    @Test
    public void loadGivesBalanceEarnedCoinsAndNotificationsOnce() {
        claim();
        Screen screen = new Screen();
        DataLoaderImpl loader = new DataLoaderImpl(screen);
        loader.load(context);
        TestBackend.await(() -> screen.notifications.size() == 1);
        assertEquals(100, screen.balances.get(0)[0]);
        // The claim already left RewardManager at 100, so the first load earns 0. After the
        // server-side credit of 30, the second load reports 130 and earns 130 - 100 = 30.
        assertEquals(0, screen.balances.get(0)[1]);
        assertEquals(1024, screen.notifications.get(0).getData().get(0).getRedirect_id());

        stub.user(ApiClient.getUid(context)).credit(30);
        loader.load(context);
        TestBackend.await(() -> screen.notifications.size() == 2);
        assertEquals(130, screen.balances.get(1)[0]);
        assertEquals(30, screen.balances.get(1)[1]);
        // The second load's notification list is empty, so the 1024 redirect is delivered only
        // once.
        assertTrue(screen.notifications.get(1).getData().isEmpty());
        assertEquals(130, RewardManager.getInstance(context).getBalance());
        assertNull(screen.failure);

        loader.onTabSelected(0, "Earn");
        assertEquals("Earn", screen.title);
    }

    @Test
    public void failedRequestsReachTheFailurePaths() {
        // A uid the server does not know is refused.
        ApiClient.saveUid(context, "no-such-user");
        Screen screen = new Screen();
        new DataLoaderImpl(screen).load(context);
        TestBackend.await(() -> screen.failure != null);
        assertTrue(screen.balances.isEmpty());

        // No server at all.
        stub.stop();
        // With the server down, the claim must reach onClaimFailed and leave the app logged out,
        // even though a uid was saved above.
        Claim claim = claim();
        assertNull(claim.amount);
        assertNotNull(claim.failure);
        assertFalse(LoginUtil.isLoggedIn(context));
    }
}
