package com.pelrarel.giftbox.history.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.HistoryOfferBean;

import java.util.ArrayList;
import java.util.List;

/** The offers the user was credited for: name, time and the coins. */
public class HistoryOfferAdapter extends RecyclerView.Adapter<HistoryRowHolder> {
    private final Activity activity;
    private List<HistoryOfferBean> items = new ArrayList<>();

    public HistoryOfferAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the list itself (not a copy) and redraws. */
    public void setItems(List<HistoryOfferBean> items) {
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
        HistoryOfferBean offer = items.get(position);
        holder.icon.setVisibility(View.GONE);
        holder.name.setText(offer.getName());
        holder.time.setText(offer.getCreate_time());
        holder.amount.setText(activity.getString(R.string.task_detail_obtained, offer.getAmount()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
