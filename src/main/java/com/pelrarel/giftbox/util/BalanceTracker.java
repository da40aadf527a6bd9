package com.pelrarel.giftbox.util;

/**
 * Keeps the last balance the main screen was told of.
 */
public final class BalanceTracker {
    private static final BalanceTracker INSTANCE = new BalanceTracker();
    private int balance;

    private BalanceTracker() {
    }

    public static BalanceTracker getInstance() {
        return INSTANCE;
    }

    public void notifyBalance(int balance) {
        this.balance = balance;
    }
}
