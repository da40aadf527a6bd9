/*
 * Horizontal strip with one TimelineView for each sign entry of a bean, sized so that the entries
 * share the screen width.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelrarel.giftbox.util.DensityUtil;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;
import com.pelrarel.giftbox.wall.bean.ReconnectSignBean;

public class TimelineItemView extends LinearLayout {

    private Context context;

    public TimelineItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * bean must be non-null. A null or empty sign list leaves the current children as they are.
     */
    public void setData(ReconnectBean bean) {
        if (null != bean.getDetail() &&
                0 != bean.getDetail().size()) {

            int windowWidth = DensityUtil.getScreenWidth(context);
            int itemCount = bean.getDetail().size();
            int itemWidth = 0;
            // Width per entry is the screen width divided by the entry count in whole pixels,
            // minus a margin: 5.5dp for seven or more entries, 9.5dp otherwise. Example: 1080 px
            // and 7 entries give 154 px, minus the pixel size of 5.5dp.
            if (itemCount >= 7) {
                itemWidth = (windowWidth / itemCount) - DensityUtil.dpToPx(context, 5.5f);
            } else {
                itemWidth = (windowWidth / itemCount) - DensityUtil.dpToPx(context, 9.5f);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Old entries are removed first, so calling setData again replaces the strip instead
            // of extending it.
            if (getChildCount() > 0) {
                removeAllViews();
            }
            for (int i = 0; i < itemCount; i++) {
                TimelineView timelineView = new TimelineView(context);
                ReconnectSignBean signBean = bean.getDetail().get(i);
                timelineView.setLayout(signBean, itemWidth);
                addView(timelineView, params);
            }
        }
    }
}
