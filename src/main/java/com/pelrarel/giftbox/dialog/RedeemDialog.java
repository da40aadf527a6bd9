/*
 * Subclass of ExchangeDialog whose only addition is showDialog, a public entry point that calls
 * the inherited show.
 */
package com.pelrarel.giftbox.dialog;

import android.app.Activity;

/** The exchange of a code product: no address, and the redeem code shows once it is given. */
public class RedeemDialog extends ExchangeDialog {

    public RedeemDialog(Activity activity) {
        super(activity);
    }

    public void showDialog() {
        show();
    }
}
