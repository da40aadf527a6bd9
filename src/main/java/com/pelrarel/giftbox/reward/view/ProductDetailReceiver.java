/*
 * Listens for two broadcasts on behalf of the product detail screen.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrarel.giftbox.R;

/** "return_to_main" closes the detail screen; "how_to_play_diaplay" turns it to how-to-play mode. */
class ProductDetailReceiver extends BroadcastReceiver {
    private final ProductDetailActivity activity;

    ProductDetailReceiver(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other action the receiver gets is treated as how-to-play.
        if ("return_to_main".equals(intent.getAction())) {
            activity.finish();
        } else {
            // The button is turned back on and relabelled, so the screen switches to how-to-play
            // mode.
            activity.exchangeButton.setEnabled(true);
            activity.exchangeButton.setText(activity.getString(R.string.how_to_play));
        }
    }
}
