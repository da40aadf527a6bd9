/*
 * Implemented by whatever starts a video; onFailed carries the reason text to show.
 */
package com.pelrarel.giftbox.video;

/** How one VideoActivity run ended. */
public interface VideoCallback {
    void onStarted();

    void onCompleted();

    void onFailed(String reason);
}
