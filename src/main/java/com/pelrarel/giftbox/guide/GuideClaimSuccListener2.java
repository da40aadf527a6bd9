package com.pelrarel.giftbox.guide;

/** The startup reward's second claim; a failure tries once more. */
class GuideClaimSuccListener2 extends GuideClaimSuccListener {
    GuideClaimSuccListener2(GiftCardGuide guide) {
        super(guide);
    }

    @Override
    void retry() {
        guide.claimRewardThree();
    }
}
