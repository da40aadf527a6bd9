/*
 * Tests saving a shipping address and exchanging coins for a shipped product against the test
 * backend. Each test starts the backend, creates a user and saves its uid, so ApiClient calls act
 * as that user. Addresses are entered in EditAddressActivity, listed and chosen in
 * SelectAddressActivity, and the exchange is confirmed in an ExchangeDialog. Results are checked
 * both on screen and on the backend: the user's balance and history, and the stock the catalogue
 * reports. The helpers each expect the step before them to have finished; for example, an address
 * must be saved before a product is exchanged.
 */
package com.pelrarel.giftbox.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.address.widget.EditAddressActivity;
import com.pelrarel.giftbox.address.widget.SelectAddressActivity;
import com.pelrarel.giftbox.dialog.ExchangeDialog;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.task.callback.TaskListener;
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

import giftbox.server.BackendStub;
import giftbox.server.User;

/** Shipping addresses and the product exchange, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressExchangeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub stub;
    private User user;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        user = stub.newUser();
        // Requests are sent with this uid, so the backend balance and history of user are what the
        // checks below read.
        ApiClient.saveUid(app, user.uid);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Returns without waiting for the save, so callers either wait for the screen to finish
     * (address saved) or check the refusal.
     */
    private EditAddressActivity fillAddress(String line2) {
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        // The values line up with ids by index; the third is the second address line, passed in so
        // a test can leave it blank.
        String[] values = {"Ann Lee", "1 Main St", line2, "Springfield", "IL", "62701", "5550100"};
        int[] ids = {R.id.edit_full_name, R.id.edit_line1, R.id.edit_line2, R.id.edit_city, R.id.edit_region,
                R.id.edit_zip, R.id.edit_phone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) edit.findViewById(ids[i])).setText(values[i]);
        }
        edit.findViewById(R.id.save).performClick();
        return edit;
    }

    /** The stand-in's product (0 the code product, 1 the shipped one), as the catalogue gives it. */
    private ProductBean product(int index) {
        // Reads the product straight from the backend's seed data instead of requesting it, parsed
        // into the bean the screens take as an extra.
        return JsonUtils.fromJson(stub.seed().getAsJsonArray("products").get(index).toString(), ProductBean.class);
    }

    private SelectAddressActivity openSelect(ProductBean product) {
        Intent intent = new Intent(app, SelectAddressActivity.class).putExtra("product", product);
        final SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        // The container becomes visible once the screen's load finishes, so waiting on it keeps
        // the row checks from reading a list that has not loaded yet.
        TestBackend.await(() -> select.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        return select;
    }

    /** The stock the catalogue now gives for a product. */
    private int remain(int index) {
        final String[] reply = new String[1];
        // Fetches the catalogue afresh on each call, so the stock reflects any exchanges already
        // made.
        ApiClient.post(app, "reward/list", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure stores an empty string, so the wait below ends on failure as well as
                // on success.
                reply[0] = "";
            }
        });
        TestBackend.await(() -> reply[0] != null);
        return JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonArray("products")
                .get(index).getAsJsonObject().get("remain").getAsInt();
    }

    /** Chooses the first address and confirms the exchange of the shipped product. */
    private ExchangeDialog exchange(SelectAddressActivity select) {
        // The first row is chosen and the remark written before the exchange button is pressed, so
        // both become part of the order; the remark is later read back from the backend history.
        LinearLayout rows = (LinearLayout) select.findViewById(R.id.addresses);
        rows.getChildAt(0).performClick();
        ((EditText) select.findViewById(R.id.remark)).setText("leave at the door");
        select.findViewById(R.id.order_exchange).performClick();
        // The confirm click sends the order; the helper returns without waiting for the reply.
        ExchangeDialog dialog = (ExchangeDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        return dialog;
    }

    @Test
    public void anAddressAddedIsListed() {
        final EditAddressActivity edit = fillAddress("Apt 2");
        // A successful save finishes the edit screen with RESULT_OK.
        TestBackend.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        LinearLayout rows = (LinearLayout) openSelect(product(1)).findViewById(R.id.addresses);
        // Three rows, each followed by a divider: the address and two empty slots.
        assertEquals(6, rows.getChildCount());
        assertEquals("Ann Lee", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The expected text joins the first and second lines with a comma, places the city and the
        // region each after a period, and appends "American" directly after the region.
        assertEquals("1 Main St,Apt 2.Springfield.ILAmerican",
                ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void aSaveWithARequiredFieldEmptyIsRefused() throws Exception {
        // A second line of a single space counts as empty, so the save is refused with a toast.
        EditAddressActivity edit = fillAddress(" ");
        assertEquals(app.getString(R.string.information_must_not_null), ShadowToast.getTextOfLatestToast());
        // Waits briefly and then runs the main looper, so any delayed finish would already have
        // happened before the screen is checked to still be open.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(edit.isFinishing());
        // Nothing was saved: the list holds only empty slots.
        LinearLayout rows = (LinearLayout) openSelect(product(1)).findViewById(R.id.addresses);
        // A row for an empty slot has no name view, so the null lookup shows that the first row is
        // not a saved address.
        assertNull(rows.getChildAt(0).findViewById(R.id.name));
    }

    @Test
    public void anExchangeWithEnoughCoinsLowersTheBalanceAndTheStock() {
        TestBackend.await(fillAddress("Apt 2")::isFinishing);
        // Crediting 2500 against a product costing 2000 leaves 500 once the exchange goes through,
        // and the product's stock drops from 5 to 4.
        user.credit(2500);
        final SelectAddressActivity select = openSelect(product(1));
        final ExchangeDialog dialog = exchange(select);

        final TextView ok = (TextView) dialog.findViewById(R.id.dialog_confirm);
        // The confirm button's text changes to the success text once the backend accepts the
        // exchange, which signals that the order was processed.
        TestBackend.await(() -> ok.getText().toString().equals(app.getString(R.string.reward_ok)));
        assertEquals(500, user.balance());
        assertEquals(4, remain(1));
        assertEquals("leave at the door", user.history("product").get(0).getAsJsonObject().get("remark").getAsString());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        // Pressing OK after a success closes the selection screen.
        assertTrue(select.isFinishing());
    }

    @Test
    public void anExchangeWithoutTheCoinsIsRefused() {
        TestBackend.await(fillAddress("Apt 2")::isFinishing);
        // 1999 is one coin short of the 2000 price, so the backend refuses and nothing changes:
        // the balance, the stock of 5 and the empty history.
        user.credit(1999);
        final ExchangeDialog dialog = exchange(openSelect(product(1)));

        TestBackend.await(() -> "Not enough coins".equals(
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString()));
        assertEquals(1999, user.balance());
        assertEquals(5, remain(1));
        assertEquals(0, user.history("product").size());
    }

    @Test
    public void aFailedLoadLeavesTheLoadingForTheScreen() {
        // The uid is replaced with one the backend never created, so the screen's address request
        // fails.
        ApiClient.saveUid(app, "nobody");
        SelectAddressActivity select = openSelect(product(1));
        // Even when the request fails, the loading view is hidden instead of being left on screen.
        assertEquals(View.GONE, select.findViewById(R.id.loading).getVisibility());
    }
}
