/*
 * Builds a section that lists, as RemindBounsItemLayout rows, the given bonuses that still have a
 * countdown, folded behind a button. The expanded state lives in a static field, so every instance
 * shares it. A newly built section therefore opens in the state the last toggle left. The
 * constructor inflates the layout, applies that state and fills the rows once, and each toggle
 * also sends a click report.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Collapsible list of bonuses whose countdown is not 0. Both the button and the title toggle it
 * while there are any.
 */
public class RemindBounsLayout extends LinearLayout implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Context context;
    private List<ReconnectBean> bonuses;
    private LinearLayout contentLayout;
    private TextView bonusButton;


    public RemindBounsLayout(Context context,List<ReconnectBean> bonus) {
        super(context);
        this.context = context;
        this.bonuses = bonus;
        initViews();
    }

    private TextView bonusTitle;
    /**
     * Static, so it outlives any single layout and is read again by each new instance in
     * initViews.
     */
    private static boolean expanded = false;

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.reconnect_remind_bonus_layout, this);
        bonusButton = (TextView)view.findViewById(R.id.reconnect_mind_bonus);
        bonusButton.setOnClickListener(this);
        contentLayout = (LinearLayout) view.findViewById(R.id.reconnect_mind_content);
        bonusTitle = (TextView) view.findViewById(R.id.reconnect_mind_bonus_title);
        bonusTitle.setOnClickListener(this);

        // A visible button means collapsed and a gone button means expanded. These branches only
        // change anything when the inflated visibility disagrees with the saved state.
        if(expanded){
            if(bonusButton.getVisibility() == VISIBLE){
                bonusButton.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
            }
        }else{
            if(bonusButton.getVisibility() == GONE){
                bonusButton.setVisibility(VISIBLE);
                contentLayout.setVisibility(GONE);
            }
        }
        setData(bonuses);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(bonusButton) || v.equals(bonusTitle)){
            toggleExpanded();
            // Reported on every toggle, whether it expands or collapses the section.
            StatisticsReporter.reportRemindBonusClick(context);
        }
    }

    private void toggleExpanded(){
        // Assumes the button is either VISIBLE or GONE; INVISIBLE matches neither branch, and
        // nothing changes.
        if(bonusButton.getVisibility() == GONE){
            bonusButton.setVisibility(VISIBLE);
            contentLayout.setVisibility(GONE);
            expanded = false;
        }else if(bonusButton.getVisibility() == VISIBLE){
            bonusButton.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);
            expanded = true;
        }
    }

    private void setData(List<ReconnectBean> beans) {

        List<ReconnectBean> list = filterAvailable(beans);
        int count = list.size();
        if(count > 0){
            // While expanded, the button stays hidden so the rows remain on show.
            if(!expanded && bonusButton.getVisibility() == GONE){
                bonusButton.setVisibility(VISIBLE);
            }
            // Rows are added once per instance, because setData is called only from initViews.
            for(int i = 0; i < count; i++){
                RemindBounsItemLayout itemRemindBounsView = new RemindBounsItemLayout(context);
                itemRemindBounsView.setData(list.get(i));
                contentLayout.addView(itemRemindBounsView);
            }
        }else{
            // With nothing to show, the button is hidden and the title stops toggling, so the
            // section cannot be expanded.
            if(bonusButton.getVisibility() == VISIBLE){
                bonusButton.setVisibility(GONE);
            }
            bonusTitle.setOnClickListener(null);
        }
    }

    /**
     * Keeps the beans whose countdown is non-zero, in list order. Example: countdowns 0, 120 and 5
     * keep the second and third beans. A null or empty input gives an empty list, never null.
     */
    private List<ReconnectBean> filterAvailable(List<ReconnectBean> beans){
        List<ReconnectBean> list = new ArrayList<ReconnectBean>();
        if(beans != null && beans.size() > 0){
            for(ReconnectBean bean : beans){
                if(bean.getCountdown() != 0){
                    list.add(bean);
                }
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
