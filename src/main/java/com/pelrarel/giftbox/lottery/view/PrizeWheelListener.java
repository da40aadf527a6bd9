/*
 * Callbacks a lottery screen implements to receive the prize list, a draw's result, and the
 * messages of failed loads or prize info.
 */
package com.pelrarel.giftbox.lottery.view;

import com.pelrarel.giftbox.bean.LotteryBean;
import com.pelrarel.giftbox.bean.PrizeListBean;

/** What the lottery screen hears from its presenter, on the main thread. */
public interface PrizeWheelListener {
    void onPrizeListLoaded(PrizeListBean prizeList);

    void onLoadFailed(String msg);

    void onLotteryResult(LotteryBean result);

    void onPrizeInfoFailed(String message);
}
