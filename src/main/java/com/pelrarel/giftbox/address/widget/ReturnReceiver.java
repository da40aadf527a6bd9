/*
 * Finishes the activity it was built with for any broadcast it receives. The intent's action is
 * not checked here, so the filter it is registered with decides which broadcasts close the screen.
 */
package com.pelrarel.giftbox.address.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "return_to_main": the exchange is done, so the address screen closes. */
class ReturnReceiver extends BroadcastReceiver {
    private final SelectAddressActivity activity;

    ReturnReceiver(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
