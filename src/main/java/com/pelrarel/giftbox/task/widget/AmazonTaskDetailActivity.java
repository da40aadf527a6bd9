/*
 * Shows the detail of one task product taken from the "taskProduct" extra: its name, banner,
 * reward amount and instructions. The "go to task" button reports a click and, when the network
 * check passes, opens the product detail page with the same product and isHistory false. A
 * receiver for the "update_task_product" action lives from onCreate to onDestroy.
 */
package com.pelrarel.giftbox.task.widget;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.AppConstants;
import com.pelrarel.giftbox.bean.TaskProductBean;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.util.Logger;

public class AmazonTaskDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView goToTaskButton;
    private TextView nameView;
    private ImageView bannerView;
    private TextView instructionView;
    private ImageView backButton;
    private TextView obtainAmountView;
    private TaskProductBean taskProduct;
    private BroadcastReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amazon_task_detail);

        // Must run before the views are filled, since taskProduct is null until this call reads
        // the intent extra.
        loadTaskProduct();
        backButton = (ImageView) findViewById(R.id.iv_back);
        bannerView = (ImageView) findViewById(R.id.banner);
        obtainAmountView = (TextView) findViewById(R.id.obtain_amount);
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(taskProduct.getName());
        instructionView = (TextView) findViewById(R.id.task_instruction);
        goToTaskButton = (TextView) findViewById(R.id.go_to_task);
        backButton.setOnClickListener(this);
        goToTaskButton.setOnClickListener(this);
        ImageLoader.loadImage(this, bannerView, taskProduct.getBanner());
        // The amount is shown with a leading plus sign, so an amount of 50 reads "+50".
        obtainAmountView.setText("+" + taskProduct.getTask_amount());
        // "#" marks line breaks in the instruction text, so "Open#Buy" is shown on two lines.
        String instruction = taskProduct.getTask_instruction().replace("#", "\n");
        instructionView.setText(instruction);
    }

    private void loadTaskProduct() {
        // The receiver is registered once per onCreate and unregistered in onDestroy; the two
        // calls must stay paired.
        registerUpdateReceiver();
        taskProduct = (TaskProductBean) getIntent().getSerializableExtra("taskProduct");
    }

    private void registerUpdateReceiver() {
        updateReceiver = new TaskDetailUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_task_product");
        registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.go_to_task:
                StatisticsReporter.reportGoToTaskClick(this);
                // The product page opens only when AppInstallChecker.isNetworkConnected passes;
                // otherwise the tip is shown as a toast.
                if (AppInstallChecker.isNetworkConnected(this)) {
                    Intent newIntent = new Intent(this, AmazonTaskProductDetailActivity.class);
                    newIntent.putExtra("taskProduct",taskProduct);
                    // False here makes the product page show its action area, either the timed
                    // message or the order-id input.
                    newIntent.putExtra("isHistory",false);
                    startActivity(newIntent);
                } else {
                    Logger.showToast(this, AppConstants.TASK_UNAVAILABLE_TIP);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }
}
