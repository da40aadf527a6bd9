package com.pelrarel.giftbox.guide;

import com.pelrarel.giftbox.guide.popup.GuidePopup;

/** The permission popup's answers: ask again, or go on without them to the startup reward. */
class GuideDataHandler implements GuidePopup.GuideDataListener {
    private final GiftCardGuide guide;

    GuideDataHandler(GiftCardGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onRetry() {
        guide.requestPermissions();
    }

    @Override
    public void onContinue() {
        guide.claimRewardOne();
    }
}
