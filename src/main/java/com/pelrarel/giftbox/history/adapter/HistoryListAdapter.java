/*
 * Base RecyclerView adapter for the history lists. It owns the item list and the count, and
 * creates every row as a HistoryRowHolder. Each subclass supplies onBindViewHolder, which fills
 * the holder from its own bean type.
 */
package com.pelrarel.giftbox.history.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A history list in the shared row layout; each list binds its own bean. */
abstract class HistoryListAdapter<T> extends RecyclerView.Adapter<HistoryRowHolder> {
    final Activity activity;
    List<T> items = new ArrayList<>();

    HistoryListAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the list itself (not a copy) and redraws. */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void release() {
        // Swaps in an empty list without notifying, so the adapter stops holding the caller's
        // list; the count reads zero the next time it is asked.
        items = new ArrayList<>();
    }

    @Override
    public HistoryRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryRowHolder(parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
