/*
 * Closes the redeem screen when a broadcast arrives.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "return_to_main" and "finish_product_redeem" both close the redeem screen. */
class RedeemReceiver extends BroadcastReceiver {
    private final ProductRedeemActivity activity;

    RedeemReceiver(ProductRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is not checked, so every intent this receiver is registered for closes the
        // screen.
        activity.finish();
    }
}
