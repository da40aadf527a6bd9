/*
 * dispatchTouchEvent records the finger's y on every down event, even one a child consumes.
 * onTouchEvent then shifts the first child by translation instead of scrolling while the scroll
 * sits at an end. Release or cancel animates the shift back to zero.
 */
package com.pelrarel.giftbox.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows the finger past either end, at half speed, and springs
 * back when released.
 */
public class ReboundScrollView extends ScrollView {
    private float lastY;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    float shift = content.getTranslationY();
                    boolean atTop = getScrollY() <= 0;
                    boolean atBottom = getScrollY() >= content.getHeight() - getHeight();
                    // Keeps dragging once any offset exists, or starts one when pulled down at the
                    // top or up at the bottom.
                    if (shift != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
                        float next = shift + dy / 2;
                        // Halves the finger travel and stops at 0 rather than crossing it: shift 4
                        // and dy -12 give next -2, so the content is set to 0.
                        content.setTranslationY(shift * next < 0 ? 0 : next);
                        // Consumed, so the ScrollView does not also scroll.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    content.animate().translationY(0).setDuration(300);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
