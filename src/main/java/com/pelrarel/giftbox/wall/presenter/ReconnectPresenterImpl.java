/*
 * Posts wall/reconnect and wall/sign through ApiClient and passes each answer on to the
 * ReconnectView. Reconnect data that can't be parsed is reported the same way as a network
 * failure. A successful sign first sets the navigator's pending flag and broadcasts
 * update_offer_history. The view is told last, so other screens already know when it reacts.
 */
package com.pelrarel.giftbox.wall.presenter;

import android.content.Context;
import android.content.Intent;

import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;
import com.pelrarel.giftbox.wall.bean.ReconnectInfoBean;
import com.pelrarel.giftbox.wall.bean.ReconnectRewardBean;
import com.pelrarel.giftbox.wall.navigator.WallDetailNavigator;
import com.pelrarel.giftbox.wall.view.ReconnectView;

public class ReconnectPresenterImpl implements ReconnectPresenter {
    private final Context context;
    private final ReconnectView view;

    public ReconnectPresenterImpl(Context context, ReconnectView view) {
        // Application context, so a pending request keeps no screen alive; the view itself is held
        // until the answer arrives.
        this.context = context.getApplicationContext();
        this.view = view;
    }

    @Override
    public void loadReconnectInfo() {
        ApiClient.post(context, "wall/reconnect", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                ReconnectInfoBean info = JsonUtils.fromJson(response, ReconnectInfoBean.class);
                if (info == null) {
                    view.onLoadFailed();
                } else {
                    view.onInfoLoaded(info);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                view.onLoadFailed();
            }
        });
    }

    @Override
    public void sign(String pkgName) {
        // pkg_name says which installed app's bonus to sign.
        ApiClient.post(context, "wall/sign", ApiClient.params("pkg_name", pkgName), new TaskListener() {
            @Override
            public void onSuccess(String response) {
                // The Processing tab shows the new state the next time it is selected.
                WallDetailNavigator.getInstance(context).setPending(true);
                context.sendBroadcast(new Intent("update_offer_history"));
                view.onSignSuccess(JsonUtils.fromJson(response, ReconnectRewardBean.class));
            }

            @Override
            public void onFailure(int code, String message) {
                // The code and message are dropped; the view only learns that the sign failed.
                view.onSignFailed();
            }
        });
    }
}
