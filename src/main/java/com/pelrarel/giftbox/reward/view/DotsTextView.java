/*
 * Shows its text followed by three dots, each carrying its own span that can be moved up and down.
 * start gives every dot a looping jump animation with a different delay, so the dots rise one
 * after another. stop cancels those animations and puts the dots back in place.
 */
package com.pelrarel.giftbox.reward.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Its text followed by three dots that jump one after another while it plays.
 */
public class DotsTextView extends TextView {
    private static final int PERIOD = 1200;
    /**
     * One span per dot, kept for the view's life so the animators and stop can move the same
     * objects.
     */
    private final JumpingSpan[] dots = {new JumpingSpan(), new JumpingSpan(), new JumpingSpan()};
    private final ObjectAnimator[] animators = new ObjectAnimator[dots.length];
    private boolean playing;

    public DotsTextView(Context context) {
        this(context, null);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dots are appended after whatever text the view already has, for example from XML.
        SpannableString text = new SpannableString("...");
        for (int i = 0; i < dots.length; i++) {
            text.setSpan(dots[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        append(text);
    }

    public void start() {
        playing = true;
        // Calling start again without stop replaces the stored animators while the earlier ones
        // keep running.
        for (int i = 0; i < dots.length; i++) {
            // Each dot rises a quarter of the text size; at text size 40 px that is 10 px up.
            ObjectAnimator jump = ObjectAnimator.ofFloat(dots[i], "translationY", 0, -getTextSize() / 4);
            // 300 ms up, then 300 ms back down because of REVERSE, repeating forever.
            jump.setDuration(PERIOD / 4);
            // The delays are 0, 200 and 400 ms, so the dots start their jumps one after another.
            jump.setStartDelay(i * PERIOD / 6);
            jump.setRepeatCount(ValueAnimator.INFINITE);
            jump.setRepeatMode(ValueAnimator.REVERSE);
            // Added to every animator, with this view passed in.
            jump.addUpdateListener(new InvalidateViewOnUpdate(this));
            animators[i] = jump;
            jump.start();
        }
    }

    public void stop() {
        playing = false;
        for (int i = 0; i < dots.length; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
            }
            // Each dot is reset even if its animator was never made, so the text always ends up at
            // rest.
            dots[i].setTranslationY(0);
        }
        // Redraws the view once so the reset dots show.
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }
}
