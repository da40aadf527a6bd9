/*
 * Decides, from the server's balance check, whether to go on and place the gift-card order.
 */
package com.pelrarel.giftbox.reward;

import android.widget.Toast;

import com.pelrarel.giftbox.bean.UserBalance;
import com.pelrarel.giftbox.reward.prefs.CountryPreferences;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/** The pre-order check: enough coins places the order, too few show the exchange dialog. */
class RewardOrderCallback implements TaskListener {
    private final RewardDetailActivity activity;
    private final String email;

    RewardOrderCallback(RewardDetailActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onSuccess(String response) {
        int balance = JsonUtils.fromJson(response, UserBalance.class).getBalance();
        // An equal balance is enough: with balance 100 and coin 100 the order goes ahead, while 99
        // shows the dialog and changes nothing else.
        if (balance < activity.coin) {
            activity.showExchangeDialog();
            return;
        }
        // The trimmed e-mail is saved only when the order will actually be sent.
        CountryPreferences.saveEmail(activity, email.trim());
        // Disabling the button first stops a second tap from sending another order while this one
        // is on its way. RewardDetailCallback turns it back on if the order fails.
        activity.orderButton.setEnabled(false);
        activity.showOrderLayout();
        activity.submitOrder(activity.cardId);
    }

    @Override
    public void onFailure(int code, String message) {
        // Nothing has been disabled or shown yet at this point, so a failed check only needs the
        // message.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
