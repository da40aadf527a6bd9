/*
 * Sends the lottery requests through ApiClient and turns each reply into a PrizeWheelListener
 * callback: a parsed PrizeListBean or LotteryBean on success, the message on failure. It keeps no
 * state, so unlike the history presenters it does not stop a second request while one is still
 * running.
 */
package com.pelrarel.giftbox.lottery.presenter;

import android.content.Context;

import com.pelrarel.giftbox.bean.LotteryBean;
import com.pelrarel.giftbox.bean.PrizeListBean;
import com.pelrarel.giftbox.lottery.view.PrizeWheelListener;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

public class LotteryPresenterImpl implements LotteryPresenter {
    private final PrizeWheelListener listener;

    public LotteryPresenterImpl(PrizeWheelListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadPrizes(Context context) {
        ApiClient.post(context, "lottery/prizes", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                listener.onPrizeListLoaded(JsonUtils.fromJson(response, PrizeListBean.class));
            }

            @Override
            public void onFailure(int code, String message) {
                // The status code is dropped; only the message reaches the listener.
                listener.onLoadFailed(message);
            }
        });
    }

    @Override
    public void drawLottery(Context context) {
        ApiClient.post(context, "lottery/draw", null, new TaskListener() {
            @Override
            public void onSuccess(String response) {
                listener.onLotteryResult(JsonUtils.fromJson(response, LotteryBean.class));
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed draw reports through onPrizeInfoFailed, a separate callback from the
                // prize list's onLoadFailed.
                listener.onPrizeInfoFailed(message);
            }
        });
    }
}
