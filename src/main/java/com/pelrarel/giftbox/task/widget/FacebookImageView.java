package com.pelrarel.giftbox.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FacebookImageView extends ImageView {
    private Context context;
    private int measuredWidth; // 父视图measure过后的宽度
    private int measuredHeight; // 宽度的一半

    public FacebookImageView(Context context) {
        this(context, null, 0);
    }

    public FacebookImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacebookImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 重写onMeasure()方法，宽度取父视图宽度，高度为宽度的一半
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super's measurement is replaced below. Width becomes the width the parent offers and
        // height half of it, whatever the height spec says; for example, 1080 gives 540.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's own measured width is not set yet during its measure pass, so the width
        // comes from the spec it passes down.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = measuredWidth / 2;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
