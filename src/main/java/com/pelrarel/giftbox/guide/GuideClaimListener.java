/*
 * Base of a chain of reward-claim callbacks for GiftCardGuide. On success it marks both the face
 * and the reward as loaded and starts the guide's timer. On failure it calls retry, which each
 * subclass overrides to move to the next claim or, in the last link, to stop claiming.
 */
package com.pelrarel.giftbox.guide;

import com.pelrarel.giftbox.reward.manager.RewardManager;

/**
 * The startup reward's first claim. Claimed: the reward and the face are loaded, and the timer
 * enables Start (after 2 s). Failed: the next listener's claim tries again; the last one starts
 * the timer anyway, whose 10 s rule then enables Start.
 */
class GuideClaimListener implements RewardManager.ClaimListener {
    final GiftCardGuide guide;

    GuideClaimListener(GiftCardGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClaimed(int amount) {
        guide.faceLoaded = true;
        guide.rewardLoaded = true;
        guide.startTimer();
    }

    @Override
    public void onClaimFailed(String message) {
        // Once the guide screen is finishing, no further attempt is made, so the chain of claims
        // ends here.
        if (!guide.isFinishing()) {
            retry();
        }
    }

    void retry() {
        guide.claimRewardTwo();
    }
}
