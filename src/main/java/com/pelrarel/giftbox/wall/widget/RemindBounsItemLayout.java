/*
 * One row in the remind-bonus list. It inflates its own layout, shows a bean's name, guide text
 * and icon, and opens that bean's detail screen when the row body is tapped. setData stores the
 * bean, and the click passes whatever bean setData stored last to WallDetailNavigator.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.wall.navigator.WallDetailNavigator;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;

public class RemindBounsItemLayout extends LinearLayout implements View.OnClickListener{
    private Context context;
    private ImageView bonusIcon;
    private TextView bonusTitle;
    private TextView bonusDes;
    private RelativeLayout contentLayout;
    private ReconnectBean bonus;

    public RemindBounsItemLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.reconnect_remind_bouns_item_layout, this);
        contentLayout = (RelativeLayout) view.findViewById(R.id.reconnect_content);
        contentLayout.setOnClickListener(this);
        bonusIcon = (ImageView)view.findViewById(R.id.reconnect_item_bonus_icon);
        bonusTitle = (TextView) view.findViewById(R.id.reconnect_item_bonus_title);
        bonusDes = (TextView) view.findViewById(R.id.reconnect_item_bonus_des);
    }

    /**
     * These getters expose the inner views so callers can restyle them directly.
     */
    public ImageView getIcon(){
        return bonusIcon;
    }

    public TextView getTitle(){
        return bonusTitle;
    }

    public TextView getDes(){
        return bonusDes;
    }

    /**
     * A null bean is ignored, and the previous bean and text are kept.
     */
    public void setData(ReconnectBean reconnectBean){
        if(reconnectBean != null){
            this.bonus = reconnectBean;
            bonusTitle.setText(reconnectBean.getName());
            bonusDes.setText(reconnectBean.getGuide_desc());
            // The launcher icon serves both as the placeholder and as the error image.
            ImageLoader.display(context, bonusIcon, reconnectBean.getIcon(), R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the content area is wired to this listener.
        if(v.equals(contentLayout)){
            Logger.log("wss","open_reconnect_detail");
            WallDetailNavigator.getInstance(context).openDetail(bonus);
        }
    }
}
