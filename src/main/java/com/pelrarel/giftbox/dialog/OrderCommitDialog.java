/*
 * The caller must set orderId and taskProduct before show, because onCreate formats orderId into
 * the question and onClick sends taskProduct's id. Ok posts both to task/amazon/order, while
 * cancel just dismisses. On success the answer replaces the question, ok is hidden so the order
 * cannot be sent twice, and update_task_product is broadcast. On failure the message shows and ok
 * is enabled for another try.
 */
package com.pelrarel.giftbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.OrderStatusUpdateBean;
import com.pelrarel.giftbox.bean.TaskProductBean;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/**
 * Asks before committing an Amazon order id for a buy task, commits it for review and shows the
 * server's answer.
 */
public class OrderCommitDialog extends Dialog implements View.OnClickListener, TaskListener {
    private final Activity activity;
    private String orderId;
    private TaskProductBean taskProduct;
    private TextView messageView;
    private TextView okButton;

    public OrderCommitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTaskProduct(TaskProductBean taskProduct) {
        this.taskProduct = taskProduct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_commit);
        messageView = (TextView) findViewById(R.id.order_commit_message);
        messageView.setText(activity.getString(R.string.order_commit_ask, orderId));
        okButton = (TextView) findViewById(R.id.order_commit_ok);
        okButton.setOnClickListener(this);
        findViewById(R.id.order_commit_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compares by reference with the ok view, so cancel, or any other view using this
        // listener, closes without sending.
        if (view != okButton) {
            dismiss();
            return;
        }
        // Stays disabled while the request is pending; only onFailure enables it again.
        okButton.setEnabled(false);
        ApiClient.post(activity, "task/amazon/order",
                ApiClient.params("task_id", taskProduct.getId(), "order_id", orderId), this);
    }

    @Override
    public void onSuccess(String response) {
        OrderStatusUpdateBean bean = JsonUtils.fromJson(response, OrderStatusUpdateBean.class);
        // Title and description are joined by a newline, and a missing part shows as "null".
        messageView.setText(bean.getTitle() + "\n" + bean.getDesc());
        okButton.setVisibility(View.GONE);
        activity.sendBroadcast(new Intent("update_task_product"));
    }

    @Override
    public void onFailure(int code, String message) {
        messageView.setText(message);
        okButton.setEnabled(true);
    }
}
