/*
 * Tests WallDetailActivity, the detail screen of an offer on the wall, against a backend stub.
 * loadOffer fetches the wall through WallPresenterImpl and picks an offer by camp id. The main
 * test taps Earn Now, which starts DialogActivity, stores a click record in AdClickedUtils and
 * sends a wall_click event. It then installs the app and broadcasts PACKAGE_ADDED. That must
 * consume the click record, leave WallDetailNavigator pending and, through the install callback,
 * add the offer to the Processing list. The other tests open the screen with no extra, and with an
 * offer that has no app.
 */
package com.pelrarel.giftbox.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.wall.bean.WallAppBean;
import com.pelrarel.giftbox.wall.bean.WallInfoBean;
import com.pelrarel.giftbox.wall.navigator.WallDetailNavigator;
import com.pelrarel.giftbox.wall.presenter.ReconnectPresenterImpl;
import com.pelrarel.giftbox.wall.presenter.WallPresenterImpl;
import com.pelrarel.giftbox.wall.util.AdClickedUtils;
import com.pelrarel.giftbox.wall.util.DialogActivity;
import com.pelrarel.giftbox.wall.view.WallView;
import com.pelrarel.giftbox.wall.widget.WallItemLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import giftbox.server.BackendStub;

/** Wall offer detail: Earn Now records the click, opens the offer and reports the install. */
@RunWith(RobolectricTestRunner.class)
public class WallDetailTest {
    private BackendStub stub;
    private Application context;

    @Before
    public void setUp() throws Exception {
        WallTesting.resetSingletons();
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Keeps the last offer in the list whose app has the given camp id. onTaskLoadFailed does
     * nothing, so a failed load only shows as the await never being met.
     */
    private WallAppBean loadOffer(final int campId) {
        // A one-element array, so the anonymous listener can assign the result.
        final WallAppBean[] offer = {null};
        new WallPresenterImpl(context, new WallView() {
            @Override
            public void onTaskListLoaded(WallInfoBean wallInfo) {
                for (WallAppBean app : wallInfo.getDatas()) {
                    if (app.getApp().getCamp_id() == campId) {
                        offer[0] = app;
                    }
                }
            }

            @Override
            public void onTaskLoadFailed() {
            }
        }).loadTasks();
        TestBackend.await(() -> offer[0] != null);
        return offer[0];
    }

    @Test
    public void earnNowRecordsTheClickAndTheInstallCallback() throws Exception {
        // Login first, because the click and install events are recorded against the logged-in
        // user.
        WallTesting.login(context);
        Intent intent = new Intent(context, WallDetailActivity.class).putExtra("wall_detail", loadOffer(101));
        ActivityController<WallDetailActivity> controller =
                Robolectric.buildActivity(WallDetailActivity.class, intent).setup().windowFocusChanged(true);
        TextView button = (TextView) controller.get().findViewById(R.id.reconnect_detail_sign_btn);
        assertEquals("Earn Now!", button.getText().toString());
        // The coin amount is shown with a leading plus sign; for offer 101 it is "+270".
        assertEquals("+270", ((TextView) controller.get().findViewById(R.id.wall_detail_app)
                .findViewById(R.id.common_item_coin_amount)).getText().toString());

        button.performClick();
        // Started from the activity, so it is read from the activity's shadow, not the
        // application's.
        Intent dialog = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The tap must have stored a click record keyed by the offer's package, and the stub must
        // count exactly one wall_click event for camp 101.
        assertNotNull(AdClickedUtils.getInstance(context).getClick(WallTesting.WORD_TRIP));
        TestBackend.await(() -> stub.events("wall_click:101") == 1);

        WallTesting.installApp(context, WallTesting.WORD_TRIP);
        // The app is put on the device first and then announced with a "package:" URI, as a real
        // install would be; idle() runs the receivers on the main looper.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + WallTesting.WORD_TRIP)));
        shadowOf(Looper.getMainLooper()).idle();
        // The install consumes the click record, so a second PACKAGE_ADDED for the same package
        // would find none.
        assertNull("the click record is used once", AdClickedUtils.getInstance(context).getClick(WallTesting.WORD_TRIP));
        assertTrue(WallDetailNavigator.getInstance(context).isPending());

        // The install callback put the offer into the Processing list.
        WallTesting.Reconnect processing = new WallTesting.Reconnect();
        ReconnectPresenterImpl presenter = new ReconnectPresenterImpl(context, processing);
        // The install reaches the Processing list asynchronously. This retries up to 50 times, 50
        // ms apart (at least 2.5 s plus each load's await). info is cleared before each load so
        // the await waits for that load's answer, not the previous one.
        for (int i = 0; i < 50 && (processing.info == null || processing.info.getDatas().isEmpty()); i++) {
            Thread.sleep(50);
            processing.info = null;
            presenter.loadReconnectInfo();
            TestBackend.await(() -> processing.info != null);
        }
        assertEquals(101, processing.info.getDatas().get(0).getCamp_id());

        // Pausing and resuming makes the screen re-check the pending install; the button must then
        // be disabled with the text "is exit!".
        controller.pause().resume();
        assertEquals("is exit!", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void withoutItsOfferTheScreenOpensEmpty() {
        // No "wall_detail" extra; the test passes if setup and gaining focus do not throw.
        Robolectric.buildActivity(WallDetailActivity.class).setup().windowFocusChanged(true);
    }

    @Test
    public void anOfferWithoutItsAppIsListedAndOpensAndEarnNowDoesNothing() {
        // A bean with no app must bind in a wall row without throwing, open the detail screen, and
        // make Earn Now start nothing.
        WallAppBean offer = new WallAppBean();
        new WallItemLayout(context).setData(offer);
        WallDetailActivity detail = Robolectric.buildActivity(WallDetailActivity.class,
                new Intent(context, WallDetailActivity.class).putExtra("wall_detail", offer)).setup().windowFocusChanged(true).get();
        detail.findViewById(R.id.reconnect_detail_sign_btn).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
