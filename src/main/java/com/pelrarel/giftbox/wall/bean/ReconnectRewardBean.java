/*
 * Filled by Gson from the sign answer; the fields have only getters, so the values can't be
 * changed after parsing.
 */
package com.pelrarel.giftbox.wall.bean;

import com.pelrarel.giftbox.bean.ProtocolHeader;

/**
 * Server reply to a reconnect sign: the coins credited and the balance after.
 */
public class ReconnectRewardBean {
    private ProtocolHeader result;
    private int amount;
    private int balance;

    public int getAmount() {
        return amount;
    }

    public int getBalance() {
        return balance;
    }
}
