/*
 * Drives the share dialog against an in-process backend with a fresh user. The dialog lists task
 * 5, a list click records an offer amount of 30 and starts the Facebook activity, and a share
 * success callback credits the user. The tests then check that a second claim of the same task is
 * refused and that a claimed task is no longer listed. Each test starts its own backend in setUp
 * and stops it in tearDown, so the saved uid and server URL point at that test's backend.
 */
package com.pelrarel.giftbox.share.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import giftbox.server.BackendStub;
import giftbox.server.User;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {
    private BackendStub stub;
    private User user;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        user = stub.newUser();
        // Saving the uid before any activity is built makes every request in the test act for this
        // new user.
        ApiClient.saveUid(RuntimeEnvironment.getApplication(), user.uid);
        // The INTERNET permission a device grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private ShareDialogActivity open() {
        // setup() runs create, start and resume, so the dialog's first request is already sent
        // when this returns; taskId 5 picks the task it offers.
        return Robolectric.buildActivity(ShareDialogActivity.class, new Intent().putExtra("taskId", 5)).setup().get();
    }

    @Test
    public void sharingClaimsTheTaskOnce() {
        ShareDialogActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        // The list fills only after the backend answers, so the looper is pumped until one row
        // shows.
        TestBackend.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(30, activity.offerAmount);
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        new ShareCallbackListener(activity).onSuccess(null);
        // The claim completes asynchronously; the dialog finishing marks that the server replied.
        TestBackend.await(activity::isFinishing);
        assertEquals(30, user.balance());
        assertEquals(1, user.history("offer").size());

        // The same share again: the server refuses it and the dialog closes.
        ShareDialogActivity again = open();
        // Claiming directly skips the click and share, so only the server's refusal can close this
        // dialog; balance and history must stay at one credit.
        again.rewardHandler.claimReward(again, 5, 30);
        TestBackend.await(again::isFinishing);
        assertEquals(30, user.balance());
        assertEquals(1, user.history("offer").size());
    }

    @Test
    public void aClaimedTaskIsNoLongerOffered() {
        ShareDialogActivity activity = open();
        activity.rewardHandler.claimReward(activity, 5, 30);
        TestBackend.await(() -> user.balance() == 30);

        ShareDialogActivity again = open();
        // With task 5 already claimed, this dialog is expected to close itself with an empty list.
        TestBackend.await(again::isFinishing);
        assertEquals(0, ((ListView) again.findViewById(R.id.lv)).getAdapter().getCount());
    }
}
