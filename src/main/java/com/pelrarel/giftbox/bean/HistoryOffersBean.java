/*
 * The getter returns the field as it is, which is null if it was never set.
 */
package com.pelrarel.giftbox.bean;

import java.util.List;

/** The reply holding the offers the user was credited for. */
public class HistoryOffersBean {
    private List<HistoryOfferBean> offers;

    public List<HistoryOfferBean> getOffers() {
        return offers;
    }
}
