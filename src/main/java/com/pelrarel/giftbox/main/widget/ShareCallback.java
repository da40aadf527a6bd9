/*
 * Handles a Facebook share from the main screen: success reloads the balance and notifications, an
 * error shows its message as a short toast, and a cancel does nothing.
 */
package com.pelrarel.giftbox.main.widget;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.pelrarel.giftbox.toast.ToastUtil;

/** The main screen's Facebook share: a share done may have earned coins, so the data reloads. */
class ShareCallback implements FacebookCallback<Sharer.Result> {
    private final MainActivity activity;

    ShareCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // A full reload; the gain since the previous load reaches onBalanceUpdated as earn.
        activity.dataLoader.load(activity);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        ToastUtil.show(activity, error.getMessage(), Toast.LENGTH_SHORT);
    }
}
