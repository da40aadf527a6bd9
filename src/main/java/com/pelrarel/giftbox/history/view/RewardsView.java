/*
 * Callbacks through which RewardsPresenterImpl shows loading, a titled failure message, or both
 * reward lists from one response.
 */
package com.pelrarel.giftbox.history.view;

import com.pelrarel.giftbox.bean.HistoryRewardBean;
import com.pelrarel.giftbox.bean.ProductExchangeHistoryBean;

import java.util.List;

public interface RewardsView {
    void showLoading();

    void hideLoading();

    void showRewards(List<HistoryRewardBean> cards, List<ProductExchangeHistoryBean> products);

    void showMessage(String title, String msg);
}
