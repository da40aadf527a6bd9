/*
 * Draws an ImageView's drawable, or its background when there is none, turned by a running angle
 * about the drawable's center; the plate is split into itemCount equal slices. startRotating and
 * stopRotating set speed, acceleration and flags, then post message 0 to a Handler whose callback
 * is built with this view. rotate and isInTargetZone are package-private helpers: one changes the
 * angle, the other tests it against the target zone that setTarget computes. setItemCount must
 * come before setTarget, since a zero count leaves the target unchanged.
 */
package com.pelrarel.giftbox.lottery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Desc: 转盘动画控件
 *
 */

public class LotteryPlateView extends ImageView {

    private Drawable plateDrawable;

    private float centerX;
    private float centerY;
    private int plateHeight;
    private int plateWidth;

    /**
     * Current rotation in degrees, applied in onDraw; rotate adds to it and wraps values above
     * 360.
     */
    private float angle;
    private int itemCount;
    /**
     * Degrees per slice, set by setItemCount; for example, 8 items give 45.
     */
    private double anglePerItem;

    private double targetStart;
    private double targetEnd;
    private int targetIndex;

    /**
     * Inner part of the target slice, left after updateTargetZone trims 30% of a slice from each
     * edge.
     */
    private double zoneStart;
    private double zoneEnd;

    /**
     * startRotating sets running and rotating; stopRotating clears rotating and sets stopping.
     * isRunning exposes running.
     */
    boolean running;
    boolean rotating;
    boolean stopping;
    double acceleration;
    double speed = 0;

    int maxFrames = 20;

    // 接口是否请求成功
    boolean requestSuccess;

    Handler handler = new Handler(new RotationHandlerCallback(this));

    OnRotatingListener rotatingListener;

    public LotteryPlateView(Context context) {
        this(context, null);
    }

    public LotteryPlateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryPlateView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only an angle above 360 is wrapped. For example, 350 plus 20 gives 370, which is stored as
     * 10, while exactly 360 is kept as is.
     */
    final void rotate(double degrees){
        angle += degrees;
        if (angle > 360) {
            angle %= 360;
        }
    }

    /**
     * For index 0 the zone crosses 0 degrees, so it is tested as two ranges. With 8 items, target
     * 0 gives zoneStart 351 and zoneEnd 9, so 355 and 5 both match while 10 does not.
     */
    final boolean isInTargetZone(){
        if (targetIndex == 0) {
            if ((angle > zoneStart && angle < 360) || (angle >= 0 && angle < zoneEnd)) {
                return true;
            }
        } else {
            if (angle > zoneStart && angle < zoneEnd) {
                return true;
            }
        }
        return false;
    }

    /**
     * Translating, rotating and translating back turns the canvas about the plate center, and
     * restoreToCount undoes the turn for later drawing. Nothing is drawn while the size is still
     * zero.
     */
    @Override
    protected void onDraw(Canvas canvas) {
       ensurePlateSize();
       if (plateWidth != 0 && plateHeight != 0) {
           int saveCount = canvas.getSaveCount();
           canvas.translate(centerX, centerY);
           canvas.rotate(angle);
           canvas.translate(-centerX, -centerY);
           plateDrawable.draw(canvas);
           canvas.restoreToCount(saveCount);
       }
    }

    /**
     * Starts at speed 0.5 with stopping and requestSuccess cleared, then posts message 0 to the
     * handler.
     */
    public void startRotating() {
        rotating = true;
        running = true;
        speed = 0.5;
        stopping = false;
        requestSuccess = false;
        handler.sendEmptyMessage(0);
    }

    /**
     * Always targets slice 0, whatever target was set before, and sets a negative acceleration.
     */
    public void stopRotating() {
        rotating = false;
        stopping = true;
        setTarget(0);
        acceleration = -0.0004;
        handler.sendEmptyMessage(0);
    }

    /**
     * Size and center are read from the drawable's bounds, falling back to the background when no
     * image drawable is set. They are read again only while the width or height is zero.
     */
    private void ensurePlateSize() {
        if (plateWidth == 0 || plateHeight == 0) {
            if (getDrawable() == null) {
                plateDrawable = getBackground();
            } else {
                plateDrawable = getDrawable();
            }

            Rect rect = plateDrawable.getBounds();
            plateWidth = rect.right - rect.left;
            plateHeight = rect.bottom - rect.top;

            this.centerX = plateWidth / 2;
            this.centerY = plateHeight / 2;
        }
    }

    /**
     * Must be called before setTarget; a count of 8 gives 45 degrees per slice.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        this.anglePerItem = 360 / itemCount;
    }

    /**
     * Indexes wrap into the range 0 to itemCount-1. With 8 items, 10 becomes 2, and -10 becomes
     * -2, then 6.
     */
    public void setTarget(int index) {
        if (itemCount != 0) {
            if (Math.abs(index) >= itemCount) {
                index %= itemCount;
            }

            if (index < 0) {
                index = itemCount + index;
            }

            // Each slice is centred on index * anglePerItem. With 45 degrees, index 2 spans 67.5
            // to 112.5, and index 0 spans 337.5 to 22.5 across zero.
            this.targetStart = (360 - anglePerItem / 2 + index * anglePerItem) % 360;
            this.targetEnd = (anglePerItem / 2 + index * anglePerItem) % 360;
            this.targetIndex = index;
            updateTargetZone();
        }
    }

    /**
     * Both branches trim 30% of a slice from each side, leaving the middle 40%; for example, index
     * 2 of 8 gives a zone from 81 to 99.
     */
    private void updateTargetZone() {
        double zoneRange ;

        if (targetIndex == 0) {
            zoneRange = anglePerItem * 0.3;
        } else {
            zoneRange = anglePerItem * 0.3;
        }

        this.zoneStart = targetStart + zoneRange;
        this.zoneEnd = targetEnd - zoneRange;
    }

    public void setOnRotatingListener(OnRotatingListener rotatingListener) {
        this.rotatingListener = rotatingListener;
    }

    public boolean isRunning() {
        return running;
    }

    public void setAcceleration(double acceleration) {
        this.acceleration = acceleration;
    }



    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public interface OnRotatingListener{
        void onRotatingChanged(boolean isRotating);
    }

}
