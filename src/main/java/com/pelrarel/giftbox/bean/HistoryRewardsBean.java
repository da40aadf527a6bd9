/*
 * Carries two separate histories in one reply, gift cards and products. Either getter returns null
 * if that list was never set.
 */
package com.pelrarel.giftbox.bean;

import java.util.List;

/** The reply holding the gift cards ordered and the products exchanged. */
public class HistoryRewardsBean {
    private List<HistoryRewardBean> cards;
    private List<ProductExchangeHistoryBean> products;

    public List<HistoryRewardBean> getCards() {
        return cards;
    }

    public List<ProductExchangeHistoryBean> getProducts() {
        return products;
    }
}
