/*
 * Checks the Rewards tab of the main screen and the product detail and redeem screens, for a user
 * logged in through LoginUtil in setUp. setUp first clears the settings singleton, then logs in,
 * credits coins on the server and reloads RewardManager, waiting on each callback through a flag
 * array. The tests build activities from intents, follow the intents each click starts, and
 * inspect the dialogs and broadcasts that end each flow.
 */
package com.pelrarel.giftbox.reward.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.address.widget.SelectAddressActivity;
import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.main.widget.MainScreenTest;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.reward.RewardDetailActivity;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.reward.dialog.ExchangeDialog;
import com.pelrarel.giftbox.reward.manager.RewardManager;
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

import giftbox.server.BackendStub;

/** The Rewards tab and the product screens it leads to, logged in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        MainScreenTest.resetSettings();
        // Two flags, one per asynchronous step, so each wait watches only its own callback. Array
        // elements can be set from inside the anonymous listeners.
        final boolean[] done = new boolean[2];
        LoginUtil.requireLogin(app, new LoginUtil.LoginListener() {
            public void onLoginSuccess() {
                done[0] = true;
            }

            public void onLoginFailed(String message) {
            }
        });
        TestBackend.await(() -> done[0]);
        // More coins than the code product's stock count (20), fewer than its cost (300).
        stub.user(ApiClient.getUid(app)).credit(100);
        // The balance is held by a singleton: load this user's.
        RewardManager.getInstance(app).request(new RewardManager.BalanceListener() {
            public void onBalanceLoaded(int balance) {
                done[1] = true;
            }

            public void onBalanceFailed(String message) {
            }
        });
        TestBackend.await(() -> done[1]);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private ProductBean product(int index) {
        // Parses a seed product into the same bean the screens pass around as the product extra.
        return JsonUtils.fromJson(stub.seed().getAsJsonArray("products").get(index).toString(), ProductBean.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardsTabListsCardsAndProductsAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_reward).performClick();
        // The tab's list fills only after the main looper is idled and the list request returns.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout list = main.findViewById(R.id.reward_list);
        // Index 2 matches the seed's third gift card, and index 4 holds the Bluetooth Earbuds
        // product.
        TestBackend.await(() -> list.getChildCount() == 5);
        JsonObject card = stub.seed().getAsJsonArray("gift_cards").get(2).getAsJsonObject();
        assertEquals("PayPal Cash", text(list.getChildAt(2), R.id.card_title));
        assertEquals("Bluetooth Earbuds", text(list.getChildAt(4), R.id.product_name));

        list.getChildAt(2).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The card id travels under the key rewrad_card_id, the same key RewardDetailActivityTest
        // builds by hand.
        assertEquals(card.get("card_id").getAsInt(), detail.getIntExtra("rewrad_card_id", -1));
        assertEquals(card.get("amount").getAsInt(), detail.getIntExtra("reward_coin", -1));
        RewardDetailActivity screen = Robolectric.buildActivity(RewardDetailActivity.class, detail).setup().get();
        View shown = screen.getWindow().getDecorView();
        // Title and price come from separate views and are joined only for one comparison.
        assertEquals("PayPal Cash $25", text(shown, R.id.detail_title) + " " + text(shown, R.id.detail_price));

        list.getChildAt(4).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product extra is Serializable, and its amount of 2000 is the product's cost in
        // coins.
        assertEquals(2000, ((ProductBean) product.getSerializableExtra("product")).getAmount());
    }

    @Test
    public void aPhysicalProductGoesToTheAddressesAndTheBroadcastClosesTheScreen() {
        Intent intent = new Intent(app, ProductRedeemActivity.class).putExtra("product", product(1));
        ProductRedeemActivity redeem = Robolectric.buildActivity(ProductRedeemActivity.class, intent).setup().get();
        redeem.findViewById(R.id.redeem).performClick();
        // Redeeming this product opens address selection with the product passed on, and shows no
        // dialog.
        Intent next = shadowOf(redeem).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bluetooth Earbuds", ((ProductBean) next.getSerializableExtra("product")).getName());
        assertNull(ShadowDialog.getLatestDialog());

        assertFalse(redeem.isFinishing());
        // The finish_product_redeem broadcast is received on the main looper; idling it lets the
        // screen finish itself.
        app.sendBroadcast(new Intent("finish_product_redeem"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(redeem.isFinishing());
    }

    @Test
    public void tooFewCoinsOpenTheExchangeDialogInsteadOfTheRedeemScreen() {
        // product(0) costs more than the coins loaded in setUp, so exchange must stop at the
        // dialog.
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("product", product(0));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.exchange).performClick();
        // No activity is started at all; only ExchangeDialog is shown.
        assertNull(shadowOf(detail).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExchangeDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.reward_not_enough_product),
                text(dialog.getWindow().getDecorView(), R.id.dialog_message));

        dialog.findViewById(R.id.dialog_earn).performClick();
        // The earn button starts an intent carrying task=true.
        assertTrue(shadowOf(detail).getNextStartedActivity().getBooleanExtra("task", false));
    }
}
