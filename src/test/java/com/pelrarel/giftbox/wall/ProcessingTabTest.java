/*
 * Robolectric tests of the WallPage fragment's Processing list, driven against a backend stub that
 * each test starts and stops. The first test logs in, registers offers 101 and 102 for the uid and
 * signs STEP_COUNTER through ReconnectPresenterImpl. Only then does it attach the page, so the
 * page's first load already sees one signed offer. It then checks today's and future coin totals,
 * each row's action text, the remind list, and that tapping a row opens ReconnectDetailActivity.
 * The second test saves a uid that was never logged in and expects the empty view with no rows.
 */
package com.pelrarel.giftbox.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;
import com.pelrarel.giftbox.wall.presenter.ReconnectPresenterImpl;
import com.pelrarel.giftbox.wall.widget.WallPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import giftbox.server.BackendStub;

/** The Processing tab: the installed wall apps that pay for being reopened. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingTabTest {
    /**
     * A fresh stub per test, stopped in tearDown, so offers and signs never carry over between
     * tests.
     */
    private BackendStub stub;
    private Application context;

    @Before
    public void setUp() throws Exception {
        // Runs first, before anything in the test can build a wall singleton that would keep an
        // earlier test's context.
        WallTesting.resetSingletons();
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * commitNow attaches the fragment synchronously, so getView() is already non-null when this
     * returns; a plain commit() would defer it.
     */
    private WallPage showPage() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WallPage page = new WallPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsInstalledOffersWithTodaysAndFutureCoins() throws Exception {
        String uid = WallTesting.login(context);
        WallTesting.installOffer(stub, uid, 101);
        WallTesting.installOffer(stub, uid, 102);
        WallTesting.Reconnect signer = new WallTesting.Reconnect();
        // The sign must finish before showPage, so the page's first load sees STEP_COUNTER as
        // signed for today.
        new ReconnectPresenterImpl(context, signer).sign(WallTesting.STEP_COUNTER);
        TestBackend.await(() -> signer.reward != null);

        WallPage page = showPage();
        View root = page.getView();
        LinearLayout list = (LinearLayout) root.findViewById(R.id.wall_page_list);
        // The totals are checked only after both rows exist, so they come from the finished load.
        TestBackend.await(() -> list.getChildCount() == 2);
        // Today: Word Trip's first day (its install bonus); Step Counter signed already.
        assertEquals("100", text(root, R.id.reconnect_earn_day_coin));
        // To come: six daily bonuses of each, 6 x 20 + 6 x 15.
        assertEquals("210", text(root, R.id.reconnect_earn_week_coin));
        // Row 0 is the unsigned offer. Row 1 is the signed one, whose action shows a countdown of
        // exactly two digits per field, e.g. "07:45:03".
        assertEquals("Earn Now!", text(list.getChildAt(0), R.id.reconnect_app_action));
        assertTrue(text(list.getChildAt(1), R.id.reconnect_app_action).matches("\\d\\d:\\d\\d:\\d\\d"));
        // The signed app waits in the remind list until tomorrow.
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.reconnect_mind_content)).getChildCount());

        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first child of row 0 starts the detail screen, with that row's bean under
        // the "reconnect_detail" extra; here it is camp 101.
        Intent detail = shadowOf(context).getNextStartedActivity();
        assertEquals(ReconnectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, ((ReconnectBean) detail.getSerializableExtra("reconnect_detail")).getCamp_id());
    }

    @Test
    public void refusedLoadShowsTheEmptyPage() {
        // A uid saved directly, without the login flow, which this test expects the backend to
        // refuse. The page must then show its empty view and add no rows.
        ApiClient.saveUid(context, "no-such-user");
        WallPage page = showPage();
        View empty = page.getView().findViewById(R.id.wall_page_empty);
        TestBackend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) page.getView().findViewById(R.id.wall_page_list)).getChildCount());
    }
}
