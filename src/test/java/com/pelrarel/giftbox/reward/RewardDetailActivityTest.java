/*
 * Opens RewardDetailActivity with the extras of the server's first gift card and drives its order
 * form: the email, the country picker and the order button. setUp creates a server user and saves
 * its uid, so requests go out as that user without a login step. The tests check both sides: the
 * server user's balance and history, and the app's cached balance, saved preferences and the
 * dialog or result the screen ends with.
 */
package com.pelrarel.giftbox.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.common.CommonConstants;
import com.pelrarel.giftbox.dialog.ErrorDialog;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.main.widget.MainScreenTest;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.reward.db.CountryManage;
import com.pelrarel.giftbox.reward.dialog.ExchangeDialog;
import com.pelrarel.giftbox.reward.manager.RewardManager;
import com.pelrarel.giftbox.reward.popview.WheelView;
import com.pelrarel.giftbox.reward.prefs.CountryPreferences;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import giftbox.server.BackendStub;
import giftbox.server.User;

/** Ordering a gift card from its detail screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub stub;
    private User user;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        user = stub.newUser();
        // Saving the uid directly makes the app act as this user, who has no coins until a test
        // credits some.
        ApiClient.saveUid(app, user.uid);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** The detail screen of the stand-in's first card (500 coins), as the Rewards tab opens it. */
    private RewardDetailActivity openFirstCard() {
        JsonObject card = stub.seed().getAsJsonArray("gift_cards").get(0).getAsJsonObject();
        // The keys and values match what the Rewards tab puts into this intent, including
        // rewrad_card_id.
        Intent intent = new Intent(app, RewardDetailActivity.class)
                .putExtra("reward_title", card.get("card_type_name").getAsString())
                .putExtra("reward_description", card.get("desc").getAsString())
                .putExtra("reward_banner", card.get("banner").getAsString())
                .putExtra("reward_price", card.get("price").getAsString())
                .putExtra("rewrad_card_id", card.get("card_id").getAsInt())
                .putExtra("reward_coin", card.get("amount").getAsInt());
        return Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();
    }

    private void order(RewardDetailActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.email_address)).setText(email);
        activity.findViewById(R.id.reward_detail_order).performClick();
    }

    @Test
    public void anOrderWithEnoughCoinsLowersTheBalance() throws Exception {
        // 700 coins against the 500-coin card leave 200, which is checked both on the server and
        // in RewardManager.
        user.credit(700);
        // A running main screen's History › Rewards › Cards follows the order.
        MainScreenTest.resetSettings();
        Fragment rewards = MainScreenTest.historyLists(Robolectric.buildActivity(MainActivity.class).setup().get()).get(1);
        // Switching History's rewards list to its cards page lets the last assertion watch it
        // update after the order.
        rewards.getView().findViewById(R.id.page_cards).performClick();
        final RewardDetailActivity activity = openFirstCard();
        // The padded address must be trimmed before it is sent and saved, as the two email
        // assertions expect.
        order(activity, " me@example.com ");

        // The screen finishes once the order completes, so this wait covers the whole request
        // round trip.
        TestBackend.await(activity::isFinishing);
        assertEquals(200, user.balance());
        assertEquals(200, RewardManager.getInstance(app).getBalance());
        JsonObject placed = user.history("card").get(0).getAsJsonObject();
        // The card's price is recorded as $5, and the History card list later shows 5.
        assertEquals("$5", placed.getAsJsonObject("card").get("price").getAsString());
        assertEquals("me@example.com", placed.get("email").getAsString());
        assertEquals("me@example.com", CountryPreferences.getSavedEmail(app));
        TestBackend.await(() -> "5".equals(((TextView) rewards.getView().findViewById(R.id.tv_amount)).getText().toString()));
    }

    @Test
    public void anInvalidEmailOpensTheErrorDialogAndSendsNothing() throws Exception {
        user.credit(700);
        RewardDetailActivity activity = openFirstCard();
        // Without a top-level domain the address fails on the client, and ErrorDialog is already
        // showing when the click returns.
        order(activity, "me@example");

        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The sleep and the looper idle give any stray request time to reach the server before the
        // event counts are read.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, stub.events("card/check") + stub.events("card/order"));
        assertEquals(700, user.balance());
    }

    @Test
    public void tooFewCoinsOpenTheExchangeDialogWhoseEarnButtonLeadsToTheEarnTab() {
        // 499 is one coin short of the 500-coin card, so the flow stops at the exchange dialog and
        // sends no card/order.
        user.credit(499);
        final RewardDetailActivity activity = openFirstCard();
        order(activity, "me@example.com");

        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ExchangeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, stub.events("card/order"));
        assertEquals(499, user.balance());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_earn).performClick();
        // The earn button finishes the screen with CommonConstants.RESULT_CODE as its result, the
        // signal for the caller to show the earn tab.
        assertEquals(CommonConstants.RESULT_CODE, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePickersChoiceFillsTheCountry() {
        RewardDetailActivity activity = openFirstCard();
        EditText country = (EditText) activity.findViewById(R.id.email_country);
        // A single ACTION_DOWN at (0,0) is enough for the country field to open the picker popup.
        country.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0, 0, 0));

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The wheel's indexes follow the key order of getCountries(), so the same list gives
        // Japan's position.
        List<String> names = new ArrayList<>(new CountryManage(app).getCountries().keySet());
        ((WheelView) popup.getContentView().findViewById(R.id.wheel_view1)).setSeletion(names.indexOf("Japan"));
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();

        assertEquals("Japan", country.getText().toString());
        assertFalse(popup.isShowing());
        // The chosen name is saved so that it maps back to the code JP through CountryManage.
        assertEquals("JP", CountryPreferences.getCountryCode(app, new CountryManage(app)));
    }
}
