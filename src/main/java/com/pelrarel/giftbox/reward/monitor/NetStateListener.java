/*
 * One callback; the flag tells whether the network is now connected.
 */
package com.pelrarel.giftbox.reward.monitor;

/**
 * Told by NetStateObserver when the network comes or goes.
 */
public interface NetStateListener {
    void onNetworkChanged(boolean connected);
}
