/*
 * Plays the enter flash on the first LinearLayout among contentLayout's children, then starts the
 * gift blink. The ad card is a FacebookAdLayout, which is a LinearLayout, while the gift image is
 * an ImageView and is skipped. No OnFlashEndListener is set, so nothing runs after the flash.
 */
package com.pelrarel.giftbox.ad.luck;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Brings the try-luck screen's ad card in with a flash, and sets the gift image going.
 */
class LuckAnimationStarter {
    private final TryLuckActivity activity;
    private final RelativeLayout contentLayout;

    LuckAnimationStarter(TryLuckActivity activity, RelativeLayout contentLayout) {
        this.activity = activity;
        this.contentLayout = contentLayout;
    }

    void start() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child instanceof LinearLayout) {
                new LuckFlashAnimator(LuckFlashAnimator.MODE_ENTER, contentLayout, (LinearLayout) child).start();
                break;
            }
        }
        activity.luckAdHelper.setRunning(true);
    }
}
