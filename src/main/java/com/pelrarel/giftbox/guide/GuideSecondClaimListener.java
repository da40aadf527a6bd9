/*
 * Second link of the claim chain: on failure, retry calls claimRewardThree instead of
 * claimRewardTwo.
 */
package com.pelrarel.giftbox.guide;

/** The startup reward's second claim; a failure tries once more. */
class GuideSecondClaimListener extends GuideClaimListener {
    GuideSecondClaimListener(GiftCardGuide guide) {
        super(guide);
    }

    @Override
    void retry() {
        guide.claimRewardThree();
    }
}
