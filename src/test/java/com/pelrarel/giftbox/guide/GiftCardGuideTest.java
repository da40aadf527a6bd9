/*
 * Drives the launcher guide activity against a backend stub that is started before each test and
 * stopped after it, with settings reset first. The first test grants the permissions, moves
 * through the three-page pager by tapping its dots, and waits for Start to become clickable once
 * the startup reward of 100 is credited on the server and in RewardManager. It then checks that
 * Start opens MainActivity and finishes the guide, and that a second launch skips the pages. The
 * second test refuses permissions and uses the popup's retry and continue buttons. A saved uid
 * appears only once the reward path has begun, so the tests use it as a marker.
 */
package com.pelrarel.giftbox.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.main.widget.MainScreenTest;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import giftbox.server.BackendStub;

/** The launcher: the guide pages, the permissions, the startup reward, then Start. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardGuideTest {
    /**
     * The permissions the guide is expected to ask for. The first test grants them in advance, and
     * the second test echoes them back in its permission results.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_WIFI_STATE};
    private BackendStub stub;
    private Application app;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Clears settings left behind by other tests. The first test depends on the pages being
        // shown, and after one run they are not shown again.
        MainScreenTest.resetSettings();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void firstRunGoesThroughThePagesAndTheRewardToTheMainScreen() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        GiftCardGuide guide = Robolectric.buildActivity(GiftCardGuide.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());

        // Nothing is claimed before the last page, where the face and Start are.
        guide.findViewById(R.id.dot_second).performClick();
        assertEquals(1, pager.getCurrentItem());
        // No uid exists on the second page, so no user has been created or rewarded before the
        // last page.
        assertNull(ApiClient.getUid(app));
        guide.findViewById(R.id.dot_third).performClick();
        assertEquals(2, pager.getCurrentItem());
        // On the last page the dot indicator is hidden with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.guide_indicator).getVisibility());

        View start = guide.findViewById(R.id.btn_start);
        // Start stays unclickable until the startup reward completes. Once await returns, the
        // server's record and the local balance should both read 100.
        TestBackend.await(start::isClickable);
        assertEquals(100, stub.user(ApiClient.getUid(app)).balance());
        assertEquals(100, RewardManager.getInstance(app).getBalance());
        start.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The pages are shown once: the next start is the face page alone.
        GiftCardGuide again = Robolectric.buildActivity(GiftCardGuide.class).setup().get();
        // The pager view is absent on the second launch, so the first run must have persisted that
        // the pages were seen.
        assertNull(again.findViewById(R.id.guide_pager));
        again.finish();
    }

    @Test
    public void refusedPermissionShowsThePopupWhichCanGoOn() {
        GiftCardGuide guide = Robolectric.buildActivity(GiftCardGuide.class).setup().get();
        guide.findViewById(R.id.dot_third).performClick();
        // Reaching the third page triggers the permission request, and it is expected to use
        // request code 256.
        assertEquals(256, shadowOf(guide).getLastRequestedPermission().requestCode);
        // In these arrays -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so
        // only the first permission is refused here, and that one refusal is enough to show the
        // popup.
        guide.onRequestPermissionsResult(256, PERMISSIONS, new int[]{-1, 0, 0, 0});
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNull(ApiClient.getUid(app));

        // "Allow" asks again; "Continue" goes on to the reward without the permissions.
        popup.findViewById(R.id.popup_retry).performClick();
        // Retry dismisses the popup and asks again. The test answers the second request with every
        // permission refused, which brings the popup back.
        assertFalse(popup.isShowing());
        guide.onRequestPermissionsResult(256, PERMISSIONS, new int[]{-1, -1, -1, -1});
        popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Continue goes ahead with everything refused, and the reward is still credited: the
        // server balance reads 100 once Start is clickable.
        popup.findViewById(R.id.popup_continue).performClick();
        TestBackend.await(guide.findViewById(R.id.btn_start)::isClickable);
        assertEquals(100, stub.user(ApiClient.getUid(app)).balance());
        guide.finish();
    }
}
