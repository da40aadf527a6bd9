/*
 * Binds each task bean to a row showing its name, its coin amount after a "+", and its icon. Every
 * bind reads straight from the list reference the adapter was given. Positions double as item ids,
 * so an id follows the slot, not the task, when the list is reordered.
 */
package com.pelrarel.giftbox.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.TaskProductBean;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.util.ListScrollListener;

import java.util.List;

/** Amazon task rows: icon, name and coins. Keeps the caller's list, which is refilled in place. */
public class AmazonTaskAdapter extends BaseAdapter {
    private final List<TaskProductBean> tasks;
    private final Context context;

    public AmazonTaskAdapter(List<TaskProductBean> tasks, Context context) {
        this.tasks = tasks;
        this.context = context;
    }

    /** The list's listener already pauses the rows' image loads while it flings; nothing more to do here. */
    public void setScrollListener(ListScrollListener scrollListener) {
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id and stable ids are not claimed, so ids only need to be unique
        // within one pass over the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, and every field is rebound below, so no name, amount
        // or icon carries over from the row's previous task.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_amazon_task, parent, false);
        }
        TaskProductBean task = tasks.get(position);
        ((TextView) view.findViewById(R.id.task_name)).setText(task.getName());
        ((TextView) view.findViewById(R.id.task_amount)).setText("+" + task.getTask_amount());
        // The icon is requested on every bind, including for recycled rows, so the request always
        // uses the current position's icon URL.
        ImageLoader.loadImage(context, (ImageView) view.findViewById(R.id.task_icon), task.getIcon());
        return view;
    }
}
