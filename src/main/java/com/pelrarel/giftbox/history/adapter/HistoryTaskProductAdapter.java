/*
 * Lists task product history in a RecyclerView, one row per entry. Each row shows the task's name,
 * time, icon and obtained amount, plus a tag image when one is present. Row taps go to a
 * TaskActionListener along with the adapter position at tap time. The list is null until setItems
 * is called, and getItemCount treats null as empty.
 */
package com.pelrarel.giftbox.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.TaskProductHistoryBean;
import com.pelrarel.giftbox.util.ImageLoader;

import java.util.List;

public class HistoryTaskProductAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TaskProductHistoryBean> items;
    /**
     * Package-visible so the holder's click handler can read it; while it is null, row taps do
     * nothing.
     */
    TaskActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TaskViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HistoryTaskProductAdapter(Context context) {
        super();
        this.context = context;
    }

    public TaskViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_task_product, null));
    }

    public void setItems(List<TaskProductHistoryBean> items) {
        // The list is kept by reference and the whole list is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }


    public void bindHolder(TaskViewHolder holder, final int position) {
        TaskProductHistoryBean bean = items.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (bean != null) {
            // For a non-null entry, this line and the next two calls on getBusiness_task() require
            // it to return a task.
            holder.nameText.setText(bean.getBusiness_task().getName());
            holder.timeText.setText(bean.getCreate_time());
            // The task amount is passed as the format argument of the task_detail_obtained string
            // resource.
            holder.taskAmountText.setText(context.getString(R.string.task_detail_obtained, bean.getBusiness_task().getTask_amount()));
            ImageLoader.loadImage(context, holder.icon, bean.getBusiness_task().getIcon());

            // The tag is shown only when the value is non-null, non-empty and not the text "null";
            // otherwise it is hidden, so a reused row does not keep an earlier tag.
            if (bean.getTag_img() != null && !bean.getTag_img().equals("") && !bean.getTag_img().equals("null")) {
                holder.tagIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, holder.tagIcon, bean.getTag_img());
            } else {
                holder.tagIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setItems has been given a list.
        return items == null ? 0 : items.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView tagIcon;
        private TextView nameText;
        private TextView timeText;
        private TextView taskAmountText;

        public TaskViewHolder(final View v) {
            super(v);

            icon = (ImageView) v.findViewById(R.id.icon);
            tagIcon = (ImageView) v.findViewById(R.id.tag);
            nameText = (TextView) v.findViewById(R.id.name);
            timeText = (TextView) v.findViewById(R.id.time);
            taskAmountText = (TextView) v.findViewById(R.id.task_amount_obtain);

            // getAdapterPosition reads the row's position when the tap happens, so the index
            // matches the current list.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }

    public interface TaskActionListener {
        void onItemClick(int position);
    }
}
