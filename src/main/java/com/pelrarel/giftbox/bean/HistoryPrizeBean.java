/*
 * Pairs a won PrizeBean with its create_time, which is returned as an unparsed string.
 */
package com.pelrarel.giftbox.bean;

/** A lottery prize the user won. */
public class HistoryPrizeBean {
    private PrizeBean prize;
    private String create_time;

    public PrizeBean getPrize() {
        return prize;
    }

    public String getCreate_time() {
        return create_time;
    }
}
