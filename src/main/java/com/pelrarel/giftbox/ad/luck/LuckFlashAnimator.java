/*
 * Adds a white view over the whole parent and runs four 300 ms animators together. The flash's
 * alpha goes up to 0.8 and back to 0 while the card's scale and alpha go from 0 to 1 on
 * MODE_ENTER, or from 1 to 0 on MODE_BACK. It listens to its own AnimatorSet, and when the set
 * ends it removes the flash view before it calls the listener.
 */
package com.pelrarel.giftbox.ad.luck;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A white flash over the try-luck screen while the ad card grows in (MODE_ENTER) or shrinks away
 * (MODE_BACK). At the end the listener, if any, is told: onFbAdAnimationExit after MODE_BACK,
 * onFbAdAnimationQuit after any other mode.
 */
class LuckFlashAnimator extends AnimatorListenerAdapter {
    static final int MODE_ENTER = 1;
    static final int MODE_BACK = 2;

    interface OnFlashEndListener {
        void onFbAdAnimationExit(View view);

        void onFbAdAnimationQuit(View view);
    }

    private final int mode;
    private final RelativeLayout parent;
    private final LinearLayout card;
    private OnFlashEndListener listener;
    private View flash;

    LuckFlashAnimator(int mode, RelativeLayout parent, LinearLayout card) {
        this.mode = mode;
        this.parent = parent;
        this.card = card;
    }

    void setOnFlashEndListener(OnFlashEndListener listener) {
        this.listener = listener;
    }

    void start() {
        flash = new View(parent.getContext());
        flash.setBackgroundColor(Color.WHITE);
        flash.setAlpha(0f);
        // Added last, so RelativeLayout draws it on top of the card and the gift image.
        parent.addView(flash, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // from is 1 for MODE_BACK and 0 otherwise, and the end value 1 - from mirrors it; e.g.
        // MODE_BACK scales the card from 1 to 0.
        float from = mode == MODE_BACK ? 1f : 0f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(flash, "alpha", 0f, 0.8f, 0f),
                ObjectAnimator.ofFloat(card, "scaleX", from, 1f - from),
                ObjectAnimator.ofFloat(card, "scaleY", from, 1f - from),
                ObjectAnimator.ofFloat(card, "alpha", from, 1f - from));
        set.setDuration(300L);
        // The set calls onAnimationEnd below both when it finishes and when it is cancelled.
        set.addListener(this);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.removeView(flash);
        if (listener == null) {
            return;
        }
        if (mode == MODE_BACK) {
            listener.onFbAdAnimationExit(card);
        } else {
            listener.onFbAdAnimationQuit(card);
        }
    }
}
