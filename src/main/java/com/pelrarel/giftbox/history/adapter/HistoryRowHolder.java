/*
 * Inflates item_history_record for one row and looks up its four views once, so each adapter's
 * bind only sets their content.
 */
package com.pelrarel.giftbox.history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.giftbox.R;

/** One row of the offer, gift card and prize history lists: icon, name, time and amount. */
final class HistoryRowHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView name;
    final TextView time;
    final TextView amount;

    HistoryRowHolder(ViewGroup parent) {
        // Inflated with the parent for its layout params but with attachToRoot false, because
        // RecyclerView attaches the row view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_record, parent, false));
        icon = (ImageView) itemView.findViewById(R.id.icon);
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        amount = (TextView) itemView.findViewById(R.id.amount);
    }
}
