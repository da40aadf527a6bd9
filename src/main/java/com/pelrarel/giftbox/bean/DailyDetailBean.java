/*
 * Read-only reply holder for the sign-in strip.
 */
package com.pelrarel.giftbox.bean;

import java.util.List;

/**
 * The 7-day sign-in strip: each day's coins, the index of the last day signed (-1 for none) and
 * the user's balance.
 */
public class DailyDetailBean {
    private ProtocolHeader result;
    private int balance;
    private int current_index;
    /**
     * Entry i is day i's coins. With current_index 2, the last day signed paid signlist.get(2).
     */
    private List<Integer> signlist;

    public int getBalance() {
        return balance;
    }

    public int getCurrent_index() {
        return current_index;
    }

    public List<Integer> getSignlist() {
        return signlist;
    }
}
