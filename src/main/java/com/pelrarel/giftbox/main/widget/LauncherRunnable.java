/*
 * Runs when posted from the main screen. Unless the activity is finishing, it loads data at once
 * when logged in; otherwise it logs in first and loads on success, reporting a login failure to
 * the activity.
 */
package com.pelrarel.giftbox.main.widget;

import com.pelrarel.giftbox.main.login.LoginUtil;

/** Two seconds after a resume without a login: logs in, then loads the main screen's data. */
class LauncherRunnable implements Runnable, LoginUtil.LoginListener {
    private final MainActivity activity;

    LauncherRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (LoginUtil.isLoggedIn(activity)) {
            onLoginSuccess();
        } else {
            LoginUtil.requireLogin(activity, this);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The login reply may arrive after the screen has closed.
        if (!activity.isFinishing()) {
            activity.dataLoader.load(activity);
        }
    }

    @Override
    public void onLoginFailed(String message) {
        activity.onLoadFailed(message);
    }
}
