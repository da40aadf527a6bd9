/*
 * A TextView subclass that holds counting settings: a two-decimal DecimalFormat, a current value,
 * a 1500 ms duration, the decimal places, a digit-limit table and an end listener; text is still
 * set directly through setText.
 */
package com.pelrarel.giftbox.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private DecimalFormat decimalFormat;
    private int currentValue = 0;
    private long durationMillis = 1500;
    private int decimalPlaces = 2;
    /**
     * Entry i is the largest value with i+1 digits, ending at Integer.MAX_VALUE; for example 1234
     * first fits at index 3 (9999), meaning four digits.
     */
    static final int[] DIGIT_LIMITS = new int[]{9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, 0x7FFFFFFF};

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only after inflation from XML, so an instance built in code keeps a
        // null format.
        decimalFormat = new DecimalFormat("##0.00");
    }

    private OnEndListener onEndListener = null;

    public void setOnEnd(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public interface OnEndListener {
    }

}
