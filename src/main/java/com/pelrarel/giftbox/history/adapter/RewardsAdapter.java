/*
 * Binds each HistoryRewardBean into a history row from its nested card, loading the card icon
 * through ImageLoader.
 */
package com.pelrarel.giftbox.history.adapter;

import android.app.Activity;

import com.pelrarel.giftbox.bean.HistoryRewardBean;
import com.pelrarel.giftbox.util.ImageLoader;

/** The gift cards ordered: card icon and name, time and price. */
public class RewardsAdapter extends HistoryListAdapter<HistoryRewardBean> {
    public RewardsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(HistoryRowHolder holder, int position) {
        // Icon, name and amount come from the card, and the time from the outer record. The price
        // is shown as given, without the coin format the other lists use.
        HistoryRewardBean.Card card = items.get(position).getCard();
        ImageLoader.loadImage(activity, holder.icon, card.getIcon());
        holder.name.setText(card.getCard_type_name());
        holder.time.setText(items.get(position).getCreate_time());
        holder.amount.setText(card.getPrice());
    }
}
