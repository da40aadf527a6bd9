/*
 * Draws the view's normal content into an offscreen ARGB_4444 bitmap, cuts away the four corners,
 * then copies the bitmap onto the real canvas. Corner radii start at 5 and are scaled once by
 * screen density when the paints are set up. Each corner helper fills a closed path with the
 * DST_OUT paint. The path runs from one edge point to the view's corner, along the other edge, and
 * back along a quarter arc. Only the sliver outside the rounded curve is filled, and filling it
 * makes those pixels transparent.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角型的ImageView
 */
public class RoundAngleImageView extends ImageView {

    //圆角的横纵半径
    private int radiusX =5;
    /**
     * Both radii start in dp and are turned into pixels in initPaints. For example, at density 2.0
     * each becomes 10 px.
     */
    private int radiusY =5;

    private Paint cornerPaint;//画圆角的paint
    private Paint bitmapPaint;//画bitmap的paint

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        initPaints(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context){
        this(context, null);
    }

    private void initPaints(final Context context){
        float density = context.getResources().getDisplayMetrics().density;
        // The int cast truncates, so at density 1.5 a radius of 5 gives 7.5, which is stored as 7.
        radiusX = (int) (radiusX * density);
        radiusY = (int) (radiusY * density);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // With DST_OUT, the destination loses alpha wherever this paint's opaque fill lands, so
        // the corner pixels become fully transparent. The white color only supplies full alpha.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = null;
        try {
            // The bitmap needs an alpha channel so the erased corners stay see-through. A zero
            // width or height makes createBitmap throw IllegalArgumentException, which the generic
            // catch prints, and then nothing is drawn.
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // Drawing into the private bitmap first means DST_OUT erases only this view's pixels,
            // not whatever lies beneath it on the real canvas.
            super.draw(bitmapCanvas);

            drawTopLeftCorner(bitmapCanvas);
            drawTopRightCorner(bitmapCanvas);
            drawBottomLeftCorner(bitmapCanvas);
            drawBottomRightCorner(bitmapCanvas);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        } catch (OutOfMemoryError soExp) {
            // 内存不足时跳过回收
            bitmap = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // After an OutOfMemoryError the bitmap reference was cleared, so recycle is skipped;
            // otherwise the temporary bitmap is freed after every draw.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }


    /**
     * 左上角
     * @param canvas
     */
    private void drawTopLeftCorner(Canvas canvas){
        Path path = new Path();
        // With a radius of 10, the path goes (0,10) to (0,0) to (10,0). The arc then starts at
        // -90°, the top of oval (0,0,20,20), which is (10,0). It sweeps -90° to 180°, ending at
        // (0,10), so the filled area is the corner outside the curve.
        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        path.arcTo(new RectF(0, 0, radiusX*2, radiusY*2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 左下角
     * @param canvas
     */
    private void drawBottomLeftCorner(Canvas canvas){
        Path path = new Path();
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        // The arc starts at 90°, the bottom point (radiusX, height) of the bottom-left oval. It
        // sweeps +90° to its left point (0, height - radiusY), matching the path's start.
        path.arcTo(new RectF(0, getHeight() - radiusY*2, radiusX*2 + 0, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 右下角
     * @param canvas
     */
    private void drawBottomRightCorner(final Canvas canvas){
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);
        // The arc starts at 0°, the right point of the oval. It sweeps 90° to its bottom point
        // (width - radiusX, height), closing the bottom-right sliver.
        path.arcTo(new RectF(getWidth() - radiusX*2, getHeight() - radiusY*2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 右上角
     * @param canvas
     */
    private void drawTopRightCorner(Canvas canvas){
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        // The arc starts at -90°, the top point (width - radiusX, 0). It sweeps 90° to the right
        // point (width, radiusY), which is where the path began.
        path.arcTo(new RectF(getWidth() - radiusX*2, 0, getWidth(), radiusY*2 + 0), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
