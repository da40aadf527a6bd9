/*
 * Acts only at the end of the animation, where it hands the image to the activity's removeView.
 * Start and repeat are ignored, so nothing happens until the slide-out has finished.
 */
package com.pelrarel.giftbox.ad.luck;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Takes the gift image off the try-luck screen once it has slid out.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    private final TryLuckActivity activity;
    private final ImageView child;

    SlideOutAnimationListener(TryLuckActivity activity, ImageView child) {
        this.activity = activity;
        this.child = child;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.removeView(child);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
