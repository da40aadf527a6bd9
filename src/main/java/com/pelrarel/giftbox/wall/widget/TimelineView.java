/*
 * One column of the sign timeline: a day label above a coin amount, colored by the entry's sign
 * state. The constructor builds the views once. setLayout styles them through setSignState, then
 * rebuilds the column at the width the parent strip computed, so the same instance can be laid out
 * again.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.DensityUtil;
import com.pelrarel.giftbox.wall.bean.ReconnectSignBean;
import com.pelrarel.giftbox.wall.bean.ReconnectStateType;

public class TimelineView extends LinearLayout {

    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams amountParams;
    private LinearLayout.LayoutParams labelParams;
    private LinearLayout.LayoutParams dividerParams;
    private Context context;
    private LinearLayout column;
    private TextView amountView;
    private TextView dayLabel;

    public TimelineView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        column = new LinearLayout(this.context);
        column.setOrientation(LinearLayout.VERTICAL);

        amountView = new TextView(this.context);
        amountView.setGravity(Gravity.CENTER);
        amountView.setBackgroundResource(R.drawable.reconnect_item_coin_sign_new_bg);
        dayLabel = new TextView(this.context);
    }

    /**
     * currentItemWidth is in pixels and fixes the column width; the label and the amount are
     * centered inside it.
     */
    public void setLayout(ReconnectSignBean signBean, int currentItemWidth) {
        setSignState(signBean);

        itemParams = new LinearLayout.LayoutParams(
                currentItemWidth, LayoutParams.WRAP_CONTENT);
        amountParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dividerParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(context, 1f), LayoutParams.MATCH_PARENT);

        labelParams.gravity = Gravity.CENTER;
        amountParams.gravity = Gravity.CENTER;

        // dayLabel, amountView and column are reused, so they are detached from their parents
        // before being added again; adding a view that already has a parent throws.
        if (column.getChildCount() > 0) {
            column.removeAllViews();
        }
        column.addView(dayLabel, labelParams);
        column.addView(amountView, amountParams);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(column, itemParams);
    }

    /**
     * Each known status sets the background, the amount color and the day label. CURRENTSIGN shows
     * Today instead of D plus the day number, and EXPIRED uses a different background with gray
     * text. An unknown status leaves the previous colors and label in place.
     */
    private void setSignState(ReconnectSignBean bean) {
        if (bean.getStatus() == ReconnectStateType.CHECKED.getState()) {
            amountView.setBackgroundResource(R.drawable.reconnect_item_coin_sign_new_bg);
            amountView.setTextColor(Color.parseColor("#00dd00"));

            dayLabel.setTextColor(Color.parseColor("#727171"));
            dayLabel.setText("D" + bean.getDay());
        } else if (bean.getStatus() == ReconnectStateType.NOTSIGIN.getState()) {
            amountView.setBackgroundResource(R.drawable.reconnect_item_coin_sign_new_bg);
            amountView.setTextColor(Color.parseColor("#f0ae2d"));

            dayLabel.setTextColor(Color.parseColor("#727171"));
            dayLabel.setText("D" + bean.getDay());
        } else if (bean.getStatus() == ReconnectStateType.CURRENTSIGN.getState()) {
            amountView.setBackgroundResource(R.drawable.reconnect_item_coin_sign_new_bg);
            amountView.setTextColor(Color.parseColor("#ee0000"));

            dayLabel.setTextColor(Color.parseColor("#f1b500"));
            dayLabel.setText("Today" );
        } else if (bean.getStatus() == ReconnectStateType.EXPIRED.getState()) {
            amountView.setBackgroundResource(R.drawable.reconnect_item_coin_nocheced_new_bg);
            amountView.setTextColor(Color.parseColor("#afafb0"));

            dayLabel.setTextColor(Color.parseColor("#727171"));
            dayLabel.setText("D" + bean.getDay());
        }

        // Applies to every status. Example: day 3, CHECKED, with an amount of 20 shows D3 above
        // +20 in green.
        amountView.getPaint().setFakeBoldText(true);
        amountView.setText("+" + bean.getAmount());
    }
}
