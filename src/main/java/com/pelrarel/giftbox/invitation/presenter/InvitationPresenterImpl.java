/*
 * Loads the invitation data into InvitationView, logging in through LoginUtil first when the user
 * is not logged in. Every outcome hides the loading indicator. Success passes the parsed
 * InvitationCodeBean, while a failed login and a failed request both end in showCache with their
 * message.
 */
package com.pelrarel.giftbox.invitation.presenter;

import android.content.Context;

import com.pelrarel.giftbox.invitation.bean.InvitationCodeBean;
import com.pelrarel.giftbox.invitation.view.InvitationView;
import com.pelrarel.giftbox.main.login.LoginUtil;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/**
 * Loads the user's invitation code with the friends invited, the coins they brought and the rules,
 * logging in first when needed. When that fails the view shows its cache.
 */
public class InvitationPresenterImpl implements InvitationPresenter {
    private final Context context;
    private InvitationView view;

    public InvitationPresenterImpl(Context context) {
        // Keeps the application context instead of the caller's, so a presenter that outlives its
        // screen does not hold on to that screen.
        this.context = context.getApplicationContext();
    }

    @Override
    public void attachView(InvitationView view) {
        this.view = view;
        // Shown before the login check, so it covers the login wait as well as the request.
        view.showLoading();
        if (LoginUtil.isLoggedIn(context)) {
            load();
            return;
        }
        LoginUtil.requireLogin(context, new LoginUtil.LoginListener() {
            @Override
            public void onLoginSuccess() {
                load();
            }

            @Override
            public void onLoginFailed(String message) {
                // A failed login skips the request and goes straight to the cached view.
                showCache(message);
            }
        });
    }

    private void load() {
        ApiClient.post(context, "invitation/code", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                view.hideLoading();
                view.onInvitationCodeLoaded(JsonUtils.fromJson(response, InvitationCodeBean.class));
            }

            @Override
            public void onFailure(int code, String message) {
                showCache(message);
            }
        });
    }

    private void showCache(String message) {
        view.hideLoading();
        view.showCachedInvitation(message);
    }
}
