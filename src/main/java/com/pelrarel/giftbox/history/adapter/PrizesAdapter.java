package com.pelrarel.giftbox.history.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.HistoryPrizeBean;

import java.util.ArrayList;
import java.util.List;

/** The lottery prizes won: time and the coins. */
public class PrizesAdapter extends RecyclerView.Adapter<HistoryRowHolder> {
    private final Activity activity;
    private List<HistoryPrizeBean> items = new ArrayList<>();

    public PrizesAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the list itself (not a copy) and redraws. */
    public void setItems(List<HistoryPrizeBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void release() {
        items = new ArrayList<>();
    }

    @Override
    public HistoryRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(HistoryRowHolder holder, int position) {
        HistoryPrizeBean prize = items.get(position);
        holder.icon.setVisibility(View.GONE);
        holder.name.setText(R.string.history_prize_name);
        holder.time.setText(prize.getCreate_time());
        holder.amount.setText(activity.getString(R.string.task_detail_obtained, prize.getPrize().getAmount()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
