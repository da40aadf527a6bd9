/*
 * Hosts the More fragment in a bare BaseActivity and checks, against a backend stub, that it shows
 * the current user's balance and that its invitation entry opens InvitationActivity. The user is
 * credited and saved as the logged-in uid before the fragment is created.
 */
package com.pelrarel.giftbox.invitation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.invitation.widget.InvitationActivity;
import com.pelrarel.giftbox.invitation.widget.MoreFragment;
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

/** The More tab: the user's balance, and the entry to the invitation screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void showsTheBalanceAndOpensTheInvitation() {
        User user = stub.newUser();
        user.credit(250);
        ApiClient.saveUid(RuntimeEnvironment.getApplication(), user.uid);
        // Marking the user as logged in with the uid saved makes the fragment read this user's
        // balance.
        LoginUtil.setLoginFlag(RuntimeEnvironment.getApplication(), true);

        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MoreFragment more = new MoreFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the very next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        TextView balance = (TextView) more.getView().findViewById(R.id.more_balance);
        // The balance is fetched asynchronously and shown as the amount followed by " coins", so
        // 250 credited reads "250 coins".
        TestBackend.await(() -> balance.getText().toString().equals("250 coins"));

        more.getView().findViewById(R.id.more_invitation).performClick();
        assertEquals(InvitationActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
