package com.pelrarel.giftbox.task.widget;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.BaseActivity;
import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.AmazonUserBean;
import com.pelrarel.giftbox.bean.TaskProductBean;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.task.AmazonTaskAdapter;
import com.pelrarel.giftbox.task.presenter.AmazonTaskPresenter;
import com.pelrarel.giftbox.task.presenter.AmazonTaskPresenterImpl;
import com.pelrarel.giftbox.task.view.AmazonTaskView;
import com.pelrarel.giftbox.util.ImageLoader;
import com.pelrarel.giftbox.util.ListScrollListener;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.reward.view.BounceListView;
import com.pelrarel.giftbox.reward.view.DotsTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the task products returned by the presenter and opens the detail activity for a tapped
 * item. onCreate registers a receiver for "update_task_product", wires the list, adapter and
 * shared scroll listener, then asks the presenter to load. The presenter answers through
 * showLoading, hideLoading, onTasksLoaded and showError, which switch between the loading dots,
 * the list and the empty view. The tasks list object is shared with the adapter, so each update
 * clears and refills it in place and then notifies the adapter.
 */
public class AmazonTasksActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AmazonTaskView {
    private BounceListView tasksList;
    private List<TaskProductBean> tasks;
    private AmazonTaskAdapter adapter;
    private ImageView backButton;
    private ImageView questionButton;
    private TextView historyButton;
    AmazonTaskPresenter presenter;
    private DotsTextView loadingView;
    private RelativeLayout container;
    private BroadcastReceiver updateReceiver;
    private ImageView emptyView;
    private ImageView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_amazon_task);
        // Registered before the views are set up, and unregistered in onDestroy; the two calls
        // must stay paired.
        registerUpdateReceiver();
        loadingView = (DotsTextView) findViewById(R.id.loading);
        container = (RelativeLayout) findViewById(R.id.container);
        tasksList = (BounceListView) findViewById(R.id.amazon_tasks);
        ListScrollListener scrollListener = new ListScrollListener();
        tasksList.setOnScrollListener(scrollListener);
        // Uses the same action string that the receiver registered above listens for.
        tasksList.setType("update_task_product");
        tasksList.setNeedRefresh(true);
        bannerView = (ImageView) findViewById(R.id.banner);
        backButton = (ImageView) findViewById(R.id.iv_back);
        questionButton = (ImageView) findViewById(R.id.iv_question);
        historyButton = (TextView) findViewById(R.id.history);
        backButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        emptyView = (ImageView) findViewById(R.id.empty_view);
        tasks = new ArrayList<>();
        // The adapter keeps this list instance, so later code must clear and refill it rather than
        // assign a new list.
        adapter = new AmazonTaskAdapter(tasks, this);
        // The list and the adapter share one scroll listener instance.
        adapter.setScrollListener(scrollListener);
        tasksList.setAdapter(adapter);
        tasksList.setOnItemClickListener(this);
        presenter = new AmazonTaskPresenterImpl(this);
        // Runs last, so every view the presenter callbacks touch is already bound.
        presenter.loadAmazonTasks(this);
    }

    private void registerUpdateReceiver() {
        updateReceiver = new AmazonTasksUpdateReceiver(this);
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
            case R.id.history:
                StatisticsReporter.reportHistoryClick(this);
                // The broadcast is sent before finish() so a receiver can switch to the history
                // view while this screen closes.
                sendBroadcast(new Intent("go_to_history_offer"));
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        StatisticsReporter.reportAmazonTaskClick(this);
        Intent intent = new Intent(this, AmazonTaskDetailActivity.class);
        // The position indexes straight into the list the adapter shows, and the chosen bean goes
        // out as the "taskProduct" extra that the detail activity reads.
        intent.putExtra("taskProduct", tasks.get(position));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    @Override
    public void onUserLoaded(AmazonUserBean user) {

    }

    @Override
    public void onTasksLoaded(int isFresh, AmazonUserBean user, List<TaskProductBean> tasks, String url) {
        container.setVisibility(View.VISIBLE);
        // The same default background is shown while the banner loads and if it fails.
        ImageLoader.display(this, bannerView, url, R.drawable.reward_card_default_bg, R.drawable.reward_card_default_bg);
        if (this.tasks != null && this.tasks.size() > 0) {
            // Old entries are always cleared, so a null or empty result leaves the adapter list
            // empty and the empty view shown.
            this.tasks.clear();
        }
        if (tasks != null && tasks.size() > 0) {
            // Items are copied into the shared list; requestLayout and notifyDataSetChanged then
            // redraw the list with them.
            this.tasks.addAll(tasks);
            tasksList.requestLayout();
            adapter.notifyDataSetChanged();
            tasksList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            tasksList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskCompleted(int coin) {

    }

    @Override
    public void hideLoading() {
        // Acts only when the dots are showing, so repeated calls do nothing.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        // Unlike hideLoading, this stops the dots without checking visibility and also reveals the
        // container, so the screen is not left blank before the toast.
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        Logger.showToast(this, msg);
    }
}
