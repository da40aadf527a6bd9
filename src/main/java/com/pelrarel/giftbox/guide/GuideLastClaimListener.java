/*
 * Ends the claim chain: retry sets only faceLoaded, leaving rewardLoaded false, and starts the
 * timer instead of claiming again.
 */
package com.pelrarel.giftbox.guide;

/** The startup reward's last claim; after a failure the timer still runs and enables Start. */
class GuideLastClaimListener extends GuideClaimListener {
    GuideLastClaimListener(GiftCardGuide guide) {
        super(guide);
    }

    @Override
    void retry() {
        guide.faceLoaded = true;
        guide.startTimer();
    }
}
