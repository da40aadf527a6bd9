/*
 * Callbacks through which PrizesPresenterImpl shows the loading state, the prize list or a titled
 * message.
 */
package com.pelrarel.giftbox.history.view;

import com.pelrarel.giftbox.bean.HistoryPrizeBean;

import java.util.List;

public interface HistoryPrizesView {
    void showLoading();

    void hideLoading();

    void showPrizes(List<HistoryPrizeBean> prizes);

    void showMessage(String title, String msg);
}
