/*
 * A View that draws a 270-degree orange arc as a stroke inside its bounds. startLoading spins the
 * whole view about its centre with an endless linear RotateAnimation, and stopLoading clears it.
 * Callers such as IntegralwallLayout toggle its visibility themselves.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.pelrarel.giftbox.util.DensityUtil;

/**
 * A spinning arc shown while a page loads.
 */
public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 3dp converted to pixels, so the arc has the same physical thickness
        // on every screen density.
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 3));
        paint.setColor(0xFFFF9800);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the stroke, half of which lies outside the
        // path, inside the view. For example, in a 48px view with a 6px stroke, the oval spans 6
        // to 42.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at 0 degrees (3 o'clock) and sweeps 270 degrees clockwise, leaving a quarter gap
        // that makes the rotation visible. useCenter is false, so no wedge lines are drawn.
        canvas.drawArc(oval, 0, 270, false, paint);
    }

    public void startLoading() {
        RotateAnimation spin = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        startAnimation(spin);
    }

    public void stopLoading() {
        // Only the spin stops; the arc stays drawn until the view is hidden.
        clearAnimation();
    }
}
