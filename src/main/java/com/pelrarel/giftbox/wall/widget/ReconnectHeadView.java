/*
 * Header that shows daily and weekly earning descriptions and coin counts, inflated from one
 * layout into this LinearLayout. Every constructor runs initViews, so setHeadDes and setEarnCoins
 * can be called at any time after construction; they only replace text.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;

public class ReconnectHeadView extends LinearLayout {
    private Context context;
    private TextView earnDayDesc;
    private TextView earnWeekDesc;
    private TextView earnDayCoin;
    private TextView earnWeekCoin;

    public ReconnectHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ReconnectHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ReconnectHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.reconnect_head_view, this);
        earnDayDesc = (TextView)view.findViewById(R.id.reconnect_earn_day_des);
        earnWeekDesc = (TextView)view.findViewById(R.id.reconnect_earn_week_des);
        earnDayCoin = (TextView) view.findViewById(R.id.reconnect_earn_day_coin);
        earnWeekCoin = (TextView) view.findViewById(R.id.reconnect_earn_week_coin);
    }

    /**
     * Any exception thrown while setting the text is printed and swallowed rather than passed to
     * the caller.
     */
    public void setHeadDes(String dayDes,String weekDes){
        try{
            earnDayDesc.setText(dayDes);
            earnWeekDesc.setText(weekDes);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The counts are shown as plain decimal text; for example, 30 and 210 become "30" and "210".
     */
    public void setEarnCoins(int dayCoin,int weekCoin){
        earnDayCoin.setText(""+dayCoin);
        earnWeekCoin.setText(""+weekCoin);
    }
}
