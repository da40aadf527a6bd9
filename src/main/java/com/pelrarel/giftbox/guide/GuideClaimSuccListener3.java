package com.pelrarel.giftbox.guide;

/** The startup reward's third claim; a failure tries once more. */
class GuideClaimSuccListener3 extends GuideClaimSuccListener {
    GuideClaimSuccListener3(GiftCardGuide guide) {
        super(guide);
    }

    @Override
    void retry() {
        guide.claimRewardFour();
    }
}
