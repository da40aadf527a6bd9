/*
 * A ListView that lets vertical overscroll reach a fixed, density-scaled distance and sends a
 * broadcast when the list is pulled to that distance. The constructors store the context and
 * compute overscrollLimit. overScrollBy then applies that limit to every vertical overscroll, and
 * onOverScrolled watches for the clamped edge. The broadcast action is whatever setType stored,
 * and nothing is sent unless setNeedRefresh(true) was called first.
 */
package com.pelrarel.giftbox.reward.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ListView;

import com.giftbox.statistic.util.DimenUtil;

public class BounceListView extends ListView {
    private String type;
    private boolean overscrolled;
    private boolean needRefresh;
    private Context context;
    private int overscrollLimit;

    public BounceListView(Context context) {
        super(context);
        this.context = context;
        initOverscrollLimit();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverscrollLimit();
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initOverscrollLimit();
    }


    /**
     * Converts 200 dp to pixels with the screen density, e.g. density 2.0 gives 400 px and density
     * 1.5 gives 300 px.
     */
    private void initOverscrollLimit() {
        overscrollLimit = (int)(context.getResources().getDisplayMetrics().density * 200f);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // The caller's maxOverScrollY is ignored, so the list can overscroll up to overscrollLimit
        // pixels past either vertical end.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                                  maxOverScrollX, overscrollLimit, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Broadcast a refresh once when the list is pulled down to its full overscroll limit
        if (scrollY == -DimenUtil.dpToPx(200.0F) && clampedY) {
            // overscrolled works as a latch. Any other overscroll position sets it, and reaching
            // the clamped edge clears it, so a pull held at the edge broadcasts once rather than
            // on every frame.
            if (overscrolled && needRefresh) {
                Intent intent = new Intent(type);
                context.sendBroadcast(intent);
            }
            overscrolled = false;

        } else {
            overscrolled = true;
        }
    }

    public void setNeedRefresh(boolean isRefresh) {
        needRefresh = isRefresh;
    }

    public void setType(String type) {
        this.type = type;
    }
}
