/*
 * Presenter calls for the lottery screen: one request for the prize data and one for a draw.
 */
package com.pelrarel.giftbox.lottery.presenter;

import android.content.Context;

public interface LotteryPresenter {
    /** The prize list with the user's balance, free draws and next free time. */
    void loadPrizes(Context context);

    /** One draw: the server picks the prize and credits it. */
    void drawLottery(Context context);
}
