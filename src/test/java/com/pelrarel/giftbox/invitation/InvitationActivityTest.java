/*
 * Tests the invitation screen against a backend stub. The Facebook SDK is initialised and INTERNET
 * is granted before each test. The first test prepares a logged-in user with invitation counts,
 * waits for the code, friends, coins and rules to appear, and checks copying, sharing and the ad.
 * It then stops the stub and reopens the screen to show that the same values come back when the
 * server cannot be reached. The second test opens the screen with no user, expects a login first,
 * and checks that reopening keeps the same code.
 */
package com.pelrarel.giftbox.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.invitation.widget.InvitationActivity;
import com.pelrarel.giftbox.main.login.LoginUtil;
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

/** The invitation screen: the user's code, friends, coins and rules from the stand-in, else from the cache. */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {
    private BackendStub stub;
    private Application context;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // What the application does at start, and the INTERNET permission a device grants at install.
        FacebookSdk.setApplicationId("0");
        FacebookSdk.sdkInitialize(context);
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private static String text(InvitationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static InvitationActivity open() {
        return Robolectric.buildActivity(InvitationActivity.class).setup().get();
    }

    @Test
    public void showsTheCodeFromTheServerThenFromTheCacheWhenTheServerFails() {
        User user = stub.newUser();
        // These state properties are what the server reports as friends invited and coins earned.
        user.state.addProperty("invitation_count", 2);
        user.state.addProperty("invitation_rewards", 200);
        ApiClient.saveUid(context, user.uid);
        // The login flag is set with the uid saved, so this test uses the prepared user. The
        // second test, without these, expects a login.
        LoginUtil.setLoginFlag(context, true);

        InvitationActivity activity = open();
        // The invitation code is expected to be "GB" followed by the user's uid.
        TestBackend.await(() -> text(activity, R.id.invitaion_code).equals("GB" + user.uid));
        // Reads the rules text from the stub's seed data, so the assertion does not hard-code it.
        String rules = stub.seed().getAsJsonObject("invitation").get("desc").getAsString();
        assertEquals("2", text(activity, R.id.invitation_friends));
        assertEquals("200", text(activity, R.id.invitation_coins));
        assertEquals(rules, text(activity, R.id.invitation_rule));
        // Its ad comes in below the content.
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.invitation_container);
        TestBackend.await(() -> container.getChildCount() > 2);

        // Tapping the code copies it.
        activity.findViewById(R.id.invitaion_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GB" + user.uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share posts it through Facebook's share screen.
        activity.findViewById(R.id.invitation_share).performClick();
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Sharing also records exactly one invitation_share event on the server.
        TestBackend.await(() -> stub.events("invitation_share") == 1);

        // With the stub stopped, requests from the new screen fail, so its values must come from
        // what the first screen stored.
        stub.stop();
        InvitationActivity offline = open();
        // There is no code change to poll for offline, so the test waits for the content's scroll
        // view to be shown.
        TestBackend.await(() -> offline.findViewById(R.id.scrview).isShown());
        assertEquals("GB" + user.uid, text(offline, R.id.invitaion_code));
        assertEquals("2", text(offline, R.id.invitation_friends));
        assertEquals("200", text(offline, R.id.invitation_coins));
        assertEquals(rules, text(offline, R.id.invitation_rule));
    }

    @Test
    public void logsInFirstAndKeepsOneCodePerUser() {
        // No uid is saved and no login flag is set, so opening the screen has to log in before a
        // code can appear.
        InvitationActivity first = open();
        TestBackend.await(() -> text(first, R.id.invitaion_code).startsWith("GB"));
        String uid = ApiClient.getUid(context);
        assertTrue(LoginUtil.isLoggedIn(context));
        assertEquals("GB" + uid, text(first, R.id.invitaion_code));
        assertEquals("0", text(first, R.id.invitation_friends));

        InvitationActivity again = open();
        // Reopening under the same uid shows the same code, so no second user is created.
        TestBackend.await(() -> text(again, R.id.invitaion_code).equals("GB" + uid));
    }
}
