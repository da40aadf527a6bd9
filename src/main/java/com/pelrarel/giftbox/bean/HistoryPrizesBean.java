/*
 * The getter returns the stored list itself, or null if it was never set.
 */
package com.pelrarel.giftbox.bean;

import java.util.List;

/** The reply holding the user's prize history. */
public class HistoryPrizesBean {
    private List<HistoryPrizeBean> prizes;

    public List<HistoryPrizeBean> getPrizes() {
        return prizes;
    }
}
