/*
 * Runs the app's real activities under Robolectric against a BackendStub server, after setUp logs
 * a new user in through LoginUtil. Helpers open activities through their whole lifecycle and read
 * text from views. Two kinds of wait exist: TestBackend.await for background requests, and run for
 * work that only advances when the main looper's clock is idled, such as animations and delayed
 * posts. The tests cover the five-tab main screen, redirects and broadcasts, balance dialogs, the
 * lottery wheel, product exchange, the History lists and the offer wall. resetSettings and
 * historyLists are public because other test classes reuse them.
 */
package com.pelrarel.giftbox.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.LotteryBean;
import com.pelrarel.giftbox.invitation.widget.MoreFragment;
import com.pelrarel.giftbox.lottery.view.LotteryPlateView;
import com.pelrarel.giftbox.lottery.widget.LotteryActivity;
import com.pelrarel.giftbox.main.ad.AdPreloader;
import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.reward.view.ProductDetailActivity;
import com.pelrarel.giftbox.reward.view.ProductRedeemActivity;
import com.pelrarel.giftbox.reward.view.RewardView;
import com.pelrarel.giftbox.task.widget.TaskWidget;
import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.util.JsonUtils;
import com.pelrarel.giftbox.wall.IntegralwallActivity;
import com.pelrarel.giftbox.wall.widget.WallPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import giftbox.server.BackendStub;

/** The main screen and the screens that join with it, logged in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendStub stub;
    private Application app;
    /**
     * The logged-in user's id, read after login so tests can credit that user on the server and
     * read its history.
     */
    private String uid;

    /** The settings are held by a singleton that outlives a test's application. */
    public static void resetSettings() throws Exception {
        // Setting the static field to null drops the cached instance, so settings built for an
        // earlier test's application are not reused.
        Field prefs = PreferencesManager.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Done before login, so the login and everything after it start without the previous
        // cached settings.
        resetSettings();
        // A one-element array because the anonymous listener may only capture effectively final
        // locals, yet it must flip the flag.
        final boolean[] done = new boolean[1];
        LoginUtil.requireLogin(app, new LoginUtil.LoginListener() {
            public void onLoginSuccess() {
                done[0] = true;
            }

            public void onLoginFailed(String message) {
            }
        });
        // onLoginFailed does nothing, so a failed login never sets the flag and this wait does not
        // pass.
        TestBackend.await(() -> done[0]);
        uid = ApiClient.getUid(app);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible. A
        // null intent becomes a plain explicit intent for the class.
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static boolean checked(Activity main, int id) {
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    /** One request of the app's, waited for (a balance load keeps the balance as screens do). */
    private void post(String path, Object... params) {
        final boolean[] done = new boolean[1];
        // A balance request goes through RewardManager so its cached balance is refreshed; every
        // other path is posted directly through TestBackend.
        if (path.equals("balance")) {
            RewardManager.getInstance(app).request(new RewardManager.BalanceListener() {
                public void onBalanceLoaded(int balance) {
                    done[0] = true;
                }

                public void onBalanceFailed(String message) {
                }
            });
            TestBackend.await(() -> done[0]);
        } else {
            TestBackend.post(app, path, params);
        }
    }

    /** Like TestBackend.await, with the main looper's clock running (animations, delays). */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock by 100 ms. The test fails once more than 600 rounds
        // have passed, that is after 60.1 s of looper time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 600) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets callbacks from other threads post their results before the
            // next idle.
            Thread.sleep(5);
        }
    }

    @Test
    public void tabsSwitchPageTitleAndBackgroundAndReportOnce() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Page 2 is the task page, titled Earn, and page 3 is the History page.
        assertEquals(5, pages.getCount());
        Class<?>[] order = {RewardView.class, WallPage.class, TaskWidget.class, HistoryPage.class, MoreFragment.class};
        for (int i = 0; i < order.length; i++) {
            assertTrue(order[i].isInstance(pages.getItem(i)));
        }
        // rb_task selects page 2. The Earn page gives the root layout the main_bg colour, while
        // Rewards gives it sort_normal.
        main.findViewById(R.id.rb_task).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Earn", text(main, R.id.main_title));
        assertEquals(app.getColor(R.color.main_bg), ((ColorDrawable) main.findViewById(R.id.ll).getBackground()).getColor());

        // A swipe checks the page's tab; the balance opens More.
        pager.setCurrentItem(3);
        // rb_invitation is the History page's radio button, so swiping to page 3 must check it.
        assertTrue(checked(main, R.id.rb_invitation));
        assertEquals("History", text(main, R.id.main_title));
        main.findViewById(R.id.ll_balance).performClick();
        assertEquals(4, pager.getCurrentItem());
        main.findViewById(R.id.rb_reward).performClick();
        assertEquals(app.getColor(R.color.sort_normal), ((ColorDrawable) main.findViewById(R.id.ll).getBackground()).getColor());
        // Each tab visit reports one event named after the tab. The wait covers the last two tabs;
        // the sleep gives any late duplicates time to arrive before the earlier two are counted.
        TestBackend.await(() -> stub.events("reward_tab") == 1 && stub.events("more_tab") == 1);
        Thread.sleep(300);
        assertEquals(1, stub.events("earn_tab"));
        assertEquals(1, stub.events("history_tab"));

        // Back twice leaves.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the one_more toast; the second one finishes the
        // activity.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.one_more), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void redirectsOpenTheirTabAndScreen() {
        // Built through a controller instead of open() because the test later pauses it and
        // delivers a new intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction("redirect_lottery")).setup();
        MainActivity main = controller.get();
        assertTrue(checked(main, R.id.rb_task));
        // The redirect_lottery action both checks the task tab and starts LotteryActivity on top.
        assertEquals(LotteryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The one main screen gets the next intent: the wall header's extra opens Processing.
        controller.pause().newIntent(new Intent(app, MainActivity.class).putExtra("wall", true)).resume();
        // The existing instance handles the intent through newIntent, so the tab is checked on
        // main itself and not on a second activity.
        assertTrue(checked(main, R.id.rb_reconnect));
        // Broadcast delivery runs on the main looper, so the looper must be idled before the tab
        // change shows.
        app.sendBroadcast(new Intent("go_to_history_reward"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(main, R.id.rb_invitation));
    }

    @Test
    public void risenBalanceShowsTheEarnDialogWithItsAd() {
        MainActivity main = open(MainActivity.class, null);
        // Waits for a preloaded ad and a first known balance. The later rise is then measured from
        // a known start, and the dialog has an ad to show.
        TestBackend.await(() -> AdPreloader.getInstance().isReady() && RewardManager.getInstance(app).hasBalance());
        stub.user(uid).credit(30);
        // This broadcast makes the screens reload the balance. The rise from 0 to 30 appears in
        // the title, on More, and as +30 in the earn dialog.
        app.sendBroadcast(new Intent("com.pelrarel.giftcard.update.currency"));
        TestBackend.await(() -> "30".equals(text(main, R.id.main_balance)));
        assertEquals("30 coins", text(page(main, MoreFragment.class).getView(), R.id.more_balance));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("+30 coins", text(dialog.getWindow().getDecorView(), R.id.earn_amount));
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.earn_ad)).getChildCount());
        dialog.findViewById(R.id.earn_more).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(checked(main, R.id.rb_task));
    }

    @Test
    public void resumeShowsTheLauncherDialogWhichHomeCloses() {
        // Credited on the server and loaded into RewardManager before the activity opens, so the
        // dialog shown on resume already has 120.
        stub.user(uid).credit(120);
        post("balance");
        MainActivity main = open(MainActivity.class, null);
        // The dialog is checked only after 900 ms of looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("120", text(dialog.getWindow().getDecorView(), R.id.balance));
        LinearLayout ad = (LinearLayout) dialog.findViewById(R.id.ad);
        TestBackend.await(() -> ad.getChildCount() == 1);
        // Opening the main screen also stores accept_terms as true in the settings.
        assertTrue(PreferencesManager.getInstance(main).getSettingsPrefs().getBoolean("accept_terms", false));
        // The load's notification 1 is the daily sign-in reminder.
        TestBackend.await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification("attendance", 1) != null);

        // ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey is the broadcast a Home key press sends,
        // and it must dismiss the dialog.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void balancePopupOpensTheMoreTabAndShowsAWin() {
        stub.user(uid).credit(50);
        post("balance");
        // Clicking the balance finishes the popup and starts the main screen on the More tab,
        // rb_profile.
        LauncherActivity popup = open(LauncherActivity.class, null);
        assertEquals("50", text(popup, R.id.balance));
        TestBackend.await(() -> ((LinearLayout) popup.findViewById(R.id.ad)).getChildCount() == 1);
        popup.findViewById(R.id.balance).performClick();
        assertTrue(popup.isFinishing());
        // The started intent is replayed into a real MainActivity to see which tab it selects.
        assertTrue(checked(open(MainActivity.class, shadowOf(popup).getNextStartedActivity()), R.id.rb_profile));

        // With an earn extra, the same screen shows the win string for that amount instead of the
        // balance.
        LauncherActivity win = open(LauncherActivity.class, new Intent(app, LauncherActivity.class).putExtra("earn", 120));
        assertEquals(app.getString(R.string.win, 120), text(win, R.id.balance));
    }

    @Test
    public void lotteryDrawLandsOnTheServersPrizeAndCreditsIt() throws Exception {
        // Opening the lottery screen draws a prize, and the server records it in the user's prize
        // history.
        LotteryActivity lottery = open(LotteryActivity.class, null);
        TestBackend.await(() -> stub.user(uid).history("prize").size() == 1);
        // The user was not credited before the draw, so after one draw the balance must equal the
        // prize amount.
        int amount = stub.user(uid).history("prize").get(0).getAsJsonObject().getAsJsonObject("prize").get("amount").getAsInt();
        assertEquals(amount, stub.user(uid).balance());

        // The wheel stops on the drawn prize's slice, then shows the win and the new balance.
        run(() -> ShadowDialog.getLatestDialog() != null);
        Object plate = lottery.findViewById(R.id.plate);
        // Reached through reflection with setAccessible, so the method's visibility does not
        // matter from this package.
        Method inZone = plate.getClass().getDeclaredMethod("isInTargetZone");
        inZone.setAccessible(true);
        assertTrue((Boolean) inZone.invoke(plate));
        assertEquals("" + amount, text(lottery, R.id.main_balance));
        String shown = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.balance);
        // A positive amount shows the win string; zero or less shows the bare number.
        assertEquals(amount > 0 ? app.getString(R.string.win, amount) : "" + amount, shown);
    }

    @Test
    public void aDrawWithoutAPrizeOfTheListStopsTheWheel() throws Exception {
        LotteryActivity lottery = open(LotteryActivity.class, null);
        // Lets the first draw finish and its dialog appear before the wheel is reused.
        run(() -> ShadowDialog.getLatestDialog() != null);
        LotteryPlateView plate = lottery.findViewById(R.id.plate);
        View pointer = lottery.findViewById(R.id.pointer_plate);
        // Two results naming no listed prize: no result at all, and a prize with id 999. Each must
        // still stop the wheel and enable the pointer again.
        for (LotteryBean result : new LotteryBean[] {null, JsonUtils.fromJson("{\"prize\":{\"id\":999}}", LotteryBean.class)}) {
            lottery.setupPlate();
            // Disabled first, so the check below proves the result handling enables it again.
            pointer.setEnabled(false);
            lottery.onLotteryResult(result);
            run(() -> !plate.isRunning());
            assertTrue(pointer.isEnabled());
        }
    }

    @Test
    public void productIsExchangedFromItsDetailScreen() {
        // 500 coins are enough for the first product, so exchange leads to the redeem screen and
        // not to the exchange dialog.
        stub.user(uid).credit(500);
        post("balance");
        ProductBean product = JsonUtils.fromJson(stub.seed().getAsJsonArray("products").get(0).toString(), ProductBean.class);
        ProductDetailActivity detail = open(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("product", product));
        detail.findViewById(R.id.exchange).performClick();
        Intent redeem = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductRedeemActivity.class.getName(), redeem.getComponent().getClassName());

        open(ProductRedeemActivity.class, redeem).findViewById(R.id.redeem).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming spends the product's amount on the server. The same dialog then shows the
        // redeem code the server recorded.
        confirm.findViewById(R.id.dialog_confirm).performClick();
        TestBackend.await(() -> stub.user(uid).history("product").size() == 1);
        assertEquals(500 - product.getAmount(), stub.user(uid).balance());
        String code = stub.user(uid).history("product").get(0).getAsJsonObject().get("redeem_code").getAsString();
        TestBackend.await(() -> text(confirm.getWindow().getDecorView(), R.id.dialog_message).contains(code));
    }

    private static int rows(Fragment list) {
        return ((RecyclerView) list.getView().findViewById(R.id.rv_offers)).getAdapter().getItemCount();
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Finds a page among the activity's fragments by type; get() throws if no such fragment
        // has been added yet.
        return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** A running main screen's History lists (offers, rewards, prizes), the tab shown. */
    public static List<Fragment> historyLists(MainActivity main) {
        // Selecting the tab and idling the looper let the History page add its child lists before
        // they are read.
        main.selectHistoryTab();
        shadowOf(Looper.getMainLooper()).idle();
        return page(main, HistoryPage.class).getChildFragmentManager().getFragments();
    }

    @Test
    public void historyTabListsWhatTheServerRecorded() {
        // 2000 coins cover the lottery draw, the card order and the product exchange posted below.
        stub.user(uid).credit(2000);
        post("task/offer/claim", "task_id", 5);
        post("task/amazon/browse", "task_id", 1);
        post("lottery/draw");
        post("card/order", "card_id", 1, "email", "a@b.example", "country", "US");
        post("product/exchange", "product_id", 1);

        List<Fragment> lists = historyLists(open(MainActivity.class, null));
        assertEquals(3, lists.size());
        Fragment offers = lists.get(0), rewards = lists.get(1), prizes = lists.get(2);
        // Each list starts with one row. Switching offers and rewards to their cards page still
        // shows one row each.
        TestBackend.await(() -> rows(prizes) == 1 && rows(rewards) == 1 && rows(offers) == 1);
        offers.getView().findViewById(R.id.page_cards).performClick();
        TestBackend.await(() -> rows(offers) == 1);
        rewards.getView().findViewById(R.id.page_cards).performClick();
        TestBackend.await(() -> rows(rewards) == 1);
    }

    @Test
    public void offerWallListsTheServersOffersAndItsHeadOpensProcessing() {
        IntegralwallActivity wall = open(IntegralwallActivity.class, null);
        ListView list = wall.findViewById(R.id.wall_list);
        // The expected count comes from the server's seed data, so the test follows whatever
        // offers it holds.
        int offers = stub.seed().getAsJsonObject("wall").getAsJsonArray("offers").size();
        TestBackend.await(() -> list.getAdapter().getCount() == offers);
        // The header's process area starts the main screen on the same rb_reconnect tab that the
        // wall extra selects.
        wall.findViewById(R.id.wall_head_process_bg).performClick();
        assertTrue(checked(open(MainActivity.class, shadowOf(wall).getNextStartedActivity()), R.id.rb_reconnect));
    }
}
