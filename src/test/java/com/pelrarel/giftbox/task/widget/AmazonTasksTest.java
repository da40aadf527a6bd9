/*
 * Covers the product task screens against an in-process backend. The list screen shows three
 * tasks, a browse task pays once after its timer runs out, and an order-id task enables its commit
 * button only for a well-formed id. Detail screens are opened with a task read from the backend's
 * own seed JSON, so the test and the server agree on the task's data. A fresh user per test starts
 * at a balance of 0, which the credit checks build on.
 */
package com.pelrarel.giftbox.task.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.TaskProductBean;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.testing.TestBackend;
import com.pelrarel.giftbox.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import giftbox.server.BackendStub;
import giftbox.server.User;

@RunWith(RobolectricTestRunner.class)
public class AmazonTasksTest {
    private BackendStub stub;
    private User user;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        user = stub.newUser();
        ApiClient.saveUid(RuntimeEnvironment.getApplication(), user.uid);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private TaskProductBean task(int index) {
        // Takes element index of the seed's amazon.tasks array as JSON and parses it into the bean
        // the detail screen expects; these tests use index 0 for browsing and 2 for the order id.
        String json = stub.seed().getAsJsonObject("amazon").getAsJsonArray("tasks").get(index).toString();
        return JsonUtils.fromJson(json, TaskProductBean.class);
    }

    private AmazonTaskProductDetailActivity openTask(int index) {
        // The task travels as the taskProduct extra, with isHistory set to false.
        return Robolectric.buildActivity(AmazonTaskProductDetailActivity.class,
                new Intent().putExtra("taskProduct", task(index)).putExtra("isHistory", false)).setup().get();
    }

    @Test
    public void theListComesFromTheStandIn() {
        AmazonTasksActivity activity = Robolectric.buildActivity(AmazonTasksActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.amazon_tasks);
        TestBackend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Browse the Echo Dot", ((TaskProductBean) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aBrowseTaskCreditsOnce() {
        AmazonTaskProductDetailActivity activity = openTask(0);
        // Six seconds of virtual looper time must not yet credit the browse task.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(0, user.balance());
        // Advancing a further BROWSE_MILLIS passes the browse timer; the credit then comes back
        // over the network, so the toast is awaited.
        ShadowLooper.idleMainLooper(ProductDetailHandler.BROWSE_MILLIS, TimeUnit.MILLISECONDS);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.browse_success), ShadowToast.getTextOfLatestToast());
        assertEquals(20, user.balance());

        // The same task again: refused, nothing more credited.
        activity.presenter.completeBrowseTask(activity, activity.taskProduct);
        TestBackend.await(() -> "This task is done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, user.balance());
        // history("task") holds one record per credit, so a single entry shows the refusal added
        // nothing.
        assertEquals(1, user.history("task").size());
    }

    @Test
    public void aMalformedOrderIdKeepsCommitDisabled() {
        AmazonTaskProductDetailActivity activity = openTask(2);
        assertFalse(activity.commitButton.isEnabled());
        // Digit groups of three, five and seven keep the button off; three, seven and seven turn
        // it on.
        activity.orderIdInput.setText("123-45678-1234567");
        assertFalse(activity.commitButton.isEnabled());
        activity.orderIdInput.setText("123-1234567-1234567");
        assertTrue(activity.commitButton.isEnabled());

        activity.commitButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK in the confirmation dialog sends the id; the server's reply text appears in that same
        // dialog.
        dialog.findViewById(R.id.order_commit_ok).performClick();
        TextView message = (TextView) dialog.findViewById(R.id.order_commit_message);
        TestBackend.await(() -> message.getText().toString().startsWith("Order id committed"));
    }
}
