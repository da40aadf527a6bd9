package com.pelrarel.giftbox.history.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelrarel.giftbox.bean.HistoryRewardBean;
import com.pelrarel.giftbox.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The gift cards ordered: card icon and name, time and price. */
public class RewardsAdapter extends RecyclerView.Adapter<HistoryRowHolder> {
    private final Activity activity;
    private List<HistoryRewardBean> items = new ArrayList<>();

    public RewardsAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the list itself (not a copy) and redraws. */
    public void setItems(List<HistoryRewardBean> items) {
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
        HistoryRewardBean.Card card = items.get(position).getCard();
        ImageLoader.loadImage(activity, holder.icon, card.getIcon());
        holder.name.setText(card.getCard_type_name());
        holder.time.setText(items.get(position).getCreate_time());
        holder.amount.setText(card.getPrice());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
