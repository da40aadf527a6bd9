/*
 * A single instance shared app-wide. notifyBalance stores the value and forwards it at once to the
 * one registered listener. setListener does not replay the stored value, so a listener set later
 * gets only later balances.
 */
package com.pelrarel.giftbox.util;

import com.pelrarel.giftbox.reward.manager.RewardManager;

/**
 * Keeps the last balance the main screen was told of, and hands it on to the More tab.
 */
public final class BalanceTracker {
    private static final BalanceTracker INSTANCE = new BalanceTracker();
    private int balance;
    private RewardManager.BalanceListener listener;

    private BalanceTracker() {
    }

    public static BalanceTracker getInstance() {
        return INSTANCE;
    }

    public void setListener(RewardManager.BalanceListener listener) {
        // Replaces any earlier listener; null stops forwarding.
        this.listener = listener;
    }

    public void notifyBalance(int balance) {
        this.balance = balance;
        if (listener != null) {
            listener.onBalanceLoaded(balance);
        }
    }
}
