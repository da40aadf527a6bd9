/*
 * Vertical container for one reconnect entry. It creates its child views once at construction. On
 * each setData it feeds the bean and the countdown data to the app info view and adds that view
 * again, so the same instance can be rebound.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.wall.bean.CountTimeBean;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;

public class ReconnectItemView extends LinearLayout{

    private Context context;
    private ReconnectAppInfoItemView appInfoView;
    private TimelineItemView timelineView;

    public ReconnectItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // setBackground exists from API 16 (JELLY_BEAN), one level above ICE_CREAM_SANDWICH_MR1,
        // so older devices fall back to the deprecated setBackgroundDrawable.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setBackground(getResources().getDrawable(R.drawable.reconnect_app_item_layout_bg));
        } else {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.reconnect_app_item_layout_bg));
        }
        initChildViews();
    }

    /**
     * Unlike the one-argument constructor, this one sets no background.
     */
    public ReconnectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initChildViews();
    }

    private void initChildViews() {
        appInfoView = new ReconnectAppInfoItemView(context);
        timelineView = new TimelineItemView(context);
    }

    /**
     * Does nothing unless both bean and countTime are non-null.
     */
    public void setData(ReconnectBean bean, CountTimeBean countTime) {
        if( null != bean && null != countTime ){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams timelineParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            timelineParams.gravity = Gravity.CENTER;

            appInfoView.setAppData(bean, countTime);
            // appInfoView is one instance reused across calls. Removing the children first keeps
            // it from being added while it already has this parent, which would throw.
            if(getChildCount() > 0){
                removeAllViews();
            }
            addView(appInfoView, params);
        }
    }

    /**
     * appInfoView exists from construction, so the listener may be set before or after setData.
     */
    public void setReconnectAppInfoListener(ReconnectAppInfoItemView.AppOperatorListener listner){
        appInfoView.setAppOperatorListner(listner);
    }
}
