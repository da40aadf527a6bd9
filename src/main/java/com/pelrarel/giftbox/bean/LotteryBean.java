/*
 * Read-only result of a draw. The balance and free-draw fields describe the user after this draw,
 * so a screen can take them as its new state.
 */
package com.pelrarel.giftbox.bean;

/** The reply to a lottery draw: the prize won and the user's state after it. */
public class LotteryBean {
    private PrizeBean prize;
    private int balance;
    private int free_count;
    private int free_status;
    private long next_free_time;

    public PrizeBean getPrize() {
        return prize;
    }

    public int getBalance() {
        return balance;
    }

    public int getFree_count() {
        return free_count;
    }

    public int getFree_status() {
        return free_status;
    }

    public long getNext_free_time() {
        return next_free_time;
    }
}
