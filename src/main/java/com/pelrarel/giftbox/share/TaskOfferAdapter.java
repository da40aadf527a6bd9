/*
 * A list adapter that shows one row per task offer, with its name and its coins. It reads the
 * caller's list directly, so refilling that list and calling notifyDataSetChanged is all a refresh
 * needs. Rows are recycled when the ListView hands an old view back.
 */
package com.pelrarel.giftbox.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.TaskOfferBean;

import java.util.List;

/** Task offer rows: name and coins. Keeps the caller's list, which is refilled in place. */
public class TaskOfferAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's own list object is used. Any change to it must be followed by
     * notifyDataSetChanged, or the adapter and the list disagree about the size.
     */
    private final List<TaskOfferBean> offers;

    public TaskOfferAdapter(Context context, List<TaskOfferBean> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view handed back by the list is reused, and only a missing one is inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_task_offer, parent, false);
        }
        TaskOfferBean offer = offers.get(position);
        ((TextView) view.findViewById(R.id.offer_name)).setText(offer.getName());
        ((TextView) view.findViewById(R.id.offer_amount)).setText("+" + offer.getAmount());
        return view;
    }
}
