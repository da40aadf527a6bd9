/*
 * Binds each HistoryOfferBean into a shared history row, with the icon hidden.
 */
package com.pelrarel.giftbox.history.adapter;

import android.app.Activity;
import android.view.View;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.HistoryOfferBean;

/** The offers the user was credited for: name, time and the coins. */
public class HistoryOfferAdapter extends HistoryListAdapter<HistoryOfferBean> {
    public HistoryOfferAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(HistoryRowHolder holder, int position) {
        HistoryOfferBean offer = items.get(position);
        // Offers carry no image, so the icon view is set to GONE on every bind.
        holder.icon.setVisibility(View.GONE);
        holder.name.setText(offer.getName());
        holder.time.setText(offer.getCreate_time());
        // The coins go through task_detail_obtained, with the offer's amount as its only argument.
        holder.amount.setText(activity.getString(R.string.task_detail_obtained, offer.getAmount()));
    }
}
