/*
 * Listens to the login started from the lottery prompt. On success it calls showLotteryPrompt
 * again with -1; on failure it shows the server's message as a short toast.
 */
package com.pelrarel.giftbox.main.widget;

import android.widget.Toast;

import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.toast.ToastUtil;

/** The lottery prompt's login: once logged in, the lottery opens. */
class LoginCallback implements LoginUtil.LoginListener {
    private final MainActivity activity;

    LoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        // Skipped if the screen closed while the login was running.
        if (!activity.isFinishing()) {
            // -1 takes showLotteryPrompt's branch that launches the lottery.
            activity.showLotteryPrompt(-1);
        }
    }

    @Override
    public void onLoginFailed(String message) {
        ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
    }
}
