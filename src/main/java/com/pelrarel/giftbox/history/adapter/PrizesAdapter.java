/*
 * Binds each HistoryPrizeBean into a history row: no icon, a fixed name string, the record's time
 * and the prize's amount.
 */
package com.pelrarel.giftbox.history.adapter;

import android.app.Activity;
import android.view.View;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.HistoryPrizeBean;

/** The lottery prizes won: time and the coins. */
public class PrizesAdapter extends HistoryListAdapter<HistoryPrizeBean> {
    public PrizesAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(HistoryRowHolder holder, int position) {
        HistoryPrizeBean prize = items.get(position);
        holder.icon.setVisibility(View.GONE);
        holder.name.setText(R.string.history_prize_name);
        holder.time.setText(prize.getCreate_time());
        // The amount is in the nested prize object, read through getPrize(), and is formatted with
        // task_detail_obtained.
        holder.amount.setText(activity.getString(R.string.task_detail_obtained, prize.getPrize().getAmount()));
    }
}
