/*
 * Routes the two GuidePopup buttons back to the guide screen. Retry repeats the permission
 * request, and continue starts the same first claim that a grant leads to.
 */
package com.pelrarel.giftbox.guide;

import com.pelrarel.giftbox.guide.popup.GuidePopup;

/** The permission popup's answers: ask again, or go on without them to the startup reward. */
class GuidePopupListener implements GuidePopup.PopupListener {
    private final GiftCardGuide guide;

    GuidePopupListener(GiftCardGuide guide) {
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
