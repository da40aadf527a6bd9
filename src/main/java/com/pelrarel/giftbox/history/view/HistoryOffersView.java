/*
 * Callbacks through which HistoryOffersPresenterImpl drives the offers history page: the loading
 * indicator, each of the two lists, and a separate failure callback for each list.
 */
package com.pelrarel.giftbox.history.view;

import com.pelrarel.giftbox.bean.HistoryOfferBean;
import com.pelrarel.giftbox.bean.TaskProductHistoryBean;

import java.util.List;

public interface HistoryOffersView {
    void showLoading();

    void hideLoading();

    void showOfferHistory(List<HistoryOfferBean> offers);

    void showTaskProductHistory(List<TaskProductHistoryBean> tasks);

    /** The offer history could not be loaded. */
    void onLoadFailed(String msg);

    /** The Amazon task history could not be loaded: the status code and the message. */
    void onRequestFailed(String code, String msg);
}
