/*
 * One row of the offer history. create_time is kept as the string the reply sent, not parsed into
 * a date.
 */
package com.pelrarel.giftbox.bean;

/** An offer the user was credited for (a share, a video, a wall offer). */
public class HistoryOfferBean {
    private String name;
    private int amount;
    private String create_time;

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }
}
