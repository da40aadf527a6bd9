/*
 * An animator listener that redraws a view on every animation frame. It holds the view only
 * weakly, so the animator does not keep it alive, and once the view is collected each update does
 * nothing.
 */
package com.pelrarel.giftbox.reward.view;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<View> mViewRef;

    public InvalidateViewOnUpdate(View view) {
        mViewRef = new WeakReference<View>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = mViewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
