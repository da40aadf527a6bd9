/*
 * Two-stage dialog: the confirm button first sends the exchange, and after a successful reply the
 * same button becomes OK and ends the flow. The caller must set product, and usually selectedIndex
 * and remark, before show, because onCreate reads product and onClick reads the others. The
 * address comes from AddressPresenter's static list, so that list must have been loaded by an
 * earlier screen. The dialog is its own click and network listener, so the reply updates its views
 * directly.
 */
package com.pelrarel.giftbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.address.presenter.AddressPresenter;
import com.pelrarel.giftbox.bean.AddressBean;
import com.pelrarel.giftbox.bean.ProductExchangeBean;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/**
 * Confirms a product exchange and sends it: the product, the address chosen from the last
 * loaded list (none for a code product) and the remark. The server debits the coins or refuses.
 */
public class ExchangeDialog extends Dialog implements View.OnClickListener, TaskListener {
    private final Activity activity;
    private ProductBean product;
    private int selectedIndex = -1;
    private String remark = "";
    private TextView messageView;
    private TextView confirmButton;
    /**
     * Set by a successful reply. From then on any click closes the dialog and broadcasts instead
     * of sending again.
     */
    private boolean done;

    public ExchangeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /** The row of the address list last loaded by AddressPresenter. */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_exchange);
        messageView = (TextView) findViewById(R.id.dialog_message);
        // product must be set before show, or this call throws.
        messageView.setText(activity.getString(R.string.reward_exchange_confirm, product.getName(), product.getAmount()));
        confirmButton = (TextView) findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Once done, both confirm and cancel close the dialog and send the two broadcasts.
        // return_to_main is the broadcast ReturnReceiver finishes the address screen on.
        if (done) {
            dismiss();
            activity.sendBroadcast(new Intent("finish_product_redeem"));
            activity.sendBroadcast(new Intent("return_to_main"));
        } else if (v.getId() == R.id.dialog_confirm) {
            // Disabling confirm prevents a second request while the first is pending. onSuccess
            // and onFailure both enable it again.
            confirmButton.setEnabled(false);
            // The default -1, or any negative index, sends address_id 0. An index past the loaded
            // list also gives null and therefore 0.
            AddressBean address = selectedIndex < 0 ? null : AddressPresenter.getLoadedAddress(selectedIndex);
            ApiClient.post(activity, "product/exchange", ApiClient.params("product_id", product.getId(),
                    "address_id", address == null ? 0 : address.getId(), "remark", remark), this);
        } else {
            dismiss();
        }
    }

    @Override
    public void onSuccess(String response) {
        ProductExchangeBean reply = JsonUtils.fromJson(response, ProductExchangeBean.class);
        done = true;
        // A reply with no redeem_code shows its tips; a reply with a code shows that code
        // formatted into reward_redeem_code.
        messageView.setText(reply.getRedeem_code() == null ? reply.getTips()
                : activity.getString(R.string.reward_redeem_code, reply.getRedeem_code()));
        confirmButton.setText(R.string.reward_ok);
        confirmButton.setEnabled(true);
        // Sent only on success, so other screens refresh the history and coin balance after the
        // server has accepted the exchange.
        activity.sendBroadcast(new Intent("update_product_history"));
        activity.sendBroadcast(new Intent("com.pelrarel.giftcard.update.currency"));
    }

    @Override
    public void onFailure(int code, String message) {
        // done stays false, so the next confirm sends the same request again.
        messageView.setText(message);
        confirmButton.setEnabled(true);
    }
}
