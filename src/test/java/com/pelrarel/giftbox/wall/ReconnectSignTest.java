/*
 * Tests ReconnectDetailActivity against a backend stub. setUp logs in and registers offer 101 for
 * the user, so every test sees exactly one Processing offer. The main test installs Word Trip on
 * the device and taps Earn Now, which opens the app. It then advances the main looper to show that
 * the sign waits for the app to have been in use. Afterwards it checks the credit, the Offer
 * history on a running MainActivity, and that a second sign the same day is refused. The other
 * tests cover the Install path, a missing extra, and re-binding ReconnectDetailLayout.
 */
package com.pelrarel.giftbox.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.main.widget.MainScreenTest;
import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;
import com.pelrarel.giftbox.wall.presenter.ReconnectPresenterImpl;
import com.pelrarel.giftbox.wall.widget.ReconnectDetailLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import giftbox.server.BackendStub;
import giftbox.server.User;

/** Reconnect detail: Earn Now opens the app and, once it has been used, signs today's bonus once. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectSignTest {
    private BackendStub stub;
    private Application context;
    /**
     * The user as the stub sees it; balance and history are read from here, not through the app,
     * so they show what the server actually credited.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        WallTesting.resetSingletons();
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        user = stub.user(WallTesting.login(context));
        WallTesting.installOffer(stub, user.uid, 101);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Loads the Processing list through the presenter and returns its first offer, which is 101
     * since setUp registers only that one. Each call makes a fresh presenter and view and loads
     * again.
     */
    private ReconnectBean loadOffer() {
        WallTesting.Reconnect view = new WallTesting.Reconnect();
        new ReconnectPresenterImpl(context, view).loadReconnectInfo();
        TestBackend.await(() -> view.info != null);
        return view.info.getDatas().get(0);
    }

    @Test
    public void earnNowSignsTodayOnceTheAppWasUsed() throws Exception {
        // A running main screen's History › Offers › Offer follows the sign.
        MainScreenTest.resetSettings();
        // Built before the sign so the test can check that an already-open History › Offers ›
        // Offer screen picks up the new credit.
        Fragment offers = MainScreenTest.historyLists(Robolectric.buildActivity(MainActivity.class).setup().get()).get(0);
        offers.getView().findViewById(R.id.page_cards).performClick();
        // With the app on the device, the button starts as Earn Now; without it, the screen offers
        // Install instead (see notInstalledOffersTheStore).
        WallTesting.installApp(context, WallTesting.WORD_TRIP);
        Intent intent = new Intent(context, ReconnectDetailActivity.class).putExtra("reconnect_detail", loadOffer());
        ActivityController<ReconnectDetailActivity> controller =
                Robolectric.buildActivity(ReconnectDetailActivity.class, intent).setup().windowFocusChanged(true);
        TextView button = (TextView) controller.get().findViewById(R.id.reconnect_detail_sign_btn);
        assertEquals("Earn Now!", button.getText().toString());
        ViewGroup strip = (ViewGroup) controller.get().findViewById(R.id.reconnect_detail_sign);
        // Waits until the sign strip's first child has been laid out (height above 0) before
        // tapping.
        TestBackend.await(() -> strip.getChildAt(0).getHeight() > 0);

        // installApp gave the package a launcher activity, so the tap can start an activity in
        // WORD_TRIP.
        button.performClick();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(WallTesting.WORD_TRIP, opened.getComponent().getPackageName());
        // After 30 seconds of main-looper time, no credit is expected yet. The next idle brings
        // the total to 30 + 31 = 61 seconds, after which the sign must go through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("signed before the app was used", 0, user.balance());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestBackend.await(() -> "Sign Tomorrow".equals(button.getText().toString()));
        // One sign credits 100 coins and writes exactly one "offer" history entry of amount 100.
        assertEquals(100, user.balance());
        assertEquals(1, user.history("offer").size());
        assertEquals(100, user.history("offer").get(0).getAsJsonObject().get("amount").getAsInt());
        // The Offer history fragment opened earlier must now show 100 without being reopened.
        TestBackend.await(() -> "100".equals(((TextView) offers.getView().findViewById(R.id.tv_amount)).getText().toString()));
        // Losing and regaining focus simulates coming back to the screen; the button must still
        // read Sign Tomorrow rather than reset.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals("back on the screen it stays signed", "Sign Tomorrow", button.getText().toString());

        // Tapping the greyed button does nothing, and a second sign the same day is refused.
        button.performClick();
        // A tap on the signed button starts no activity.
        assertNull(shadowOf(context).getNextStartedActivity());
        WallTesting.Reconnect again = new WallTesting.Reconnect();
        // A direct sign of the same app on the same day must reach onSignFailed and leave balance
        // at 100 and history at one entry.
        new ReconnectPresenterImpl(context, again).sign(WallTesting.WORD_TRIP);
        TestBackend.await(() -> again.signFailed);
        assertEquals(100, user.balance());
        assertEquals(1, user.history("offer").size());
    }

    @Test
    public void notInstalledOffersTheStore() {
        // The app is not installed here, so the button reads Install.
        Intent intent = new Intent(context, ReconnectDetailActivity.class).putExtra("reconnect_detail", loadOffer());
        ReconnectDetailActivity activity = Robolectric.buildActivity(ReconnectDetailActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        TextView button = (TextView) activity.findViewById(R.id.reconnect_detail_sign_btn);
        assertEquals("Install", button.getText().toString());
        button.performClick();
        // The store intent is started from the activity, so it is read from the activity's shadow.
        // Its data must name the package as "id=" + WORD_TRIP, and nothing is credited.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().contains("id=" + WallTesting.WORD_TRIP));
        assertEquals(0, user.balance());
    }

    @Test
    public void withoutItsOfferTheScreenOpensEmpty() {
        // No "reconnect_detail" extra at all; the test passes if setup and gaining focus do not
        // throw.
        Robolectric.buildActivity(ReconnectDetailActivity.class).setup().windowFocusChanged(true);
    }

    @Test
    public void theNameAndGuideShowAgainAfterAnOfferWithout() {
        // Two separate loads, so clearing the name and guide of one does not touch the bean bound
        // second.
        ReconnectBean offer = loadOffer(), bare = loadOffer();
        bare.setName(null);
        bare.setGuide_desc(null);
        ReconnectDetailLayout layout = new ReconnectDetailLayout(context);
        // Binding the bare offer first and the full one second on the same layout checks that
        // title and description come back visible rather than staying as the previous bind left
        // them.
        layout.setData(bare);
        layout.setData(offer);
        View app = layout.findViewById(R.id.reconnect_detail_app);
        assertEquals(View.VISIBLE, app.findViewById(R.id.common_item_title).getVisibility());
        assertEquals(View.VISIBLE, app.findViewById(R.id.common_item_des).getVisibility());
    }
}
