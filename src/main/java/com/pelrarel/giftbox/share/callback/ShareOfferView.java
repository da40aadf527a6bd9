/*
 * These are the callbacks that OfferLoaderImpl and RewardTaskHandlerImpl drive: the loading state,
 * the filtered offers, an offer-history refresh, and a final message that closes the dialog.
 */
package com.pelrarel.giftbox.share.callback;

import com.pelrarel.giftbox.bean.TaskOfferBean;

import java.util.List;

/** The share-task dialog. */
public interface ShareOfferView {
    void showLoading();

    void showOffers(List<TaskOfferBean> offers);

    void hideLoading();

    void showMessageAndFinish(String title, String msg);

    void sendOfferHistoryUpdate();
}
