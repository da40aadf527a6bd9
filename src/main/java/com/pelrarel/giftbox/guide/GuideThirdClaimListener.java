/*
 * Third link of the claim chain: on failure, retry moves on to claimRewardFour.
 */
package com.pelrarel.giftbox.guide;

/** The startup reward's third claim; a failure tries once more. */
class GuideThirdClaimListener extends GuideClaimListener {
    GuideThirdClaimListener(GiftCardGuide guide) {
        super(guide);
    }

    @Override
    void retry() {
        guide.claimRewardFour();
    }
}
