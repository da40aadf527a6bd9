/*
 * A FrameLayout whose constructors all chain to the three-argument one. That constructor inflates
 * view_lottery_card and adds it as this frame's child, sized to wrap its content, with 8dp margins
 * on the left and right.
 */
package com.pelrarel.giftbox.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.DensityUtil;

/**
 * Desc: 抽奖项的卡片布局
 *
 */

public class LotteryCardView extends FrameLayout {

    public LotteryCardView(Context context) {
        this(context, null);
    }

    public LotteryCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null root drops the layout's own root parameters, so size and margins
        // come from the LayoutParams set below.
        View container = LayoutInflater.from(context).inflate(R.layout.view_lottery_card, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 8);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 8);
        addView(container, layoutParams);
    }

}
