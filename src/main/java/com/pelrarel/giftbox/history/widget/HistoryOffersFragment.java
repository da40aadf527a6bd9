/*
 * Shows two kinds of history in one RecyclerView, switched by a two-button RadioGroup: task
 * product entries through HistoryTaskProductAdapter and offer entries through HistoryOfferAdapter.
 * A presenter created in onCreateView is given this fragment as its view and starts four loads.
 * The HistoryOffersView methods here copy incoming data into the fragment's own lists and redraw
 * the checked tab. The amount text shows the sum for whichever list is on screen. A broadcast
 * receiver and a network listener are added during view creation and removed in onDestroy, and a
 * reconnection asks the presenter to refresh.
 */
package com.pelrarel.giftbox.history.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.HistoryOfferBean;
import com.pelrarel.giftbox.bean.TaskProductHistoryBean;
import com.pelrarel.giftbox.history.adapter.HistoryOfferAdapter;
import com.pelrarel.giftbox.history.adapter.HistoryTaskProductAdapter;
import com.pelrarel.giftbox.history.presenter.HistoryOffersPresenter;
import com.pelrarel.giftbox.history.presenter.HistoryOffersPresenterImpl;
import com.pelrarel.giftbox.history.view.HistoryOffersView;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.reward.monitor.NetStateListener;
import com.pelrarel.giftbox.reward.monitor.NetStateObserver;
import com.pelrarel.giftbox.reward.view.DotsTextView;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.task.widget.AmazonTaskProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryOffersFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        HistoryTaskProductAdapter.TaskActionListener, HistoryOffersView, NetStateListener {

    RadioGroup sortGroup;
    private RadioButton productsTab;
    private RadioButton cardsTab;
    private RecyclerView recyclerView;
    /**
     * Fragment-owned copy of the latest offer data; cleared and refilled on each load and set to
     * null in onDestroy.
     */
    private List<HistoryOfferBean> offers;

    /**
     * Copy of the latest task data with entries lacking a task removed, which lets
     * onCheckedChanged and onItemClick call getBusiness_task() without a null check.
     */
    private List<TaskProductHistoryBean> taskProducts;

    private HistoryOfferAdapter offerAdapter;
    /**
     * Sum for the list currently shown; recomputed from zero on each load and each tab change.
     */
    private int totalAmount;
    private TextView amountText;
    private LinearLayoutManager layoutManager;
    private BroadcastReceiver receiver;
    private DotsTextView loadingView;
    private HistoryTaskProductAdapter taskProductAdapter;
    private TextView noDataText;
    private View headView;

    HistoryOffersPresenter presenter;
    Context context;

    /**
     * Keeps the context passed in; onCreateView replaces it with the activity, so a fragment the
     * system recreated with the no-argument constructor has one too.
     */
    @SuppressLint("ValidFragment")
    public HistoryOffersFragment(Context context) {
        this.context = context;
    }

    public HistoryOffersFragment() {
    }

    public static HistoryOffersFragment newInstance(Context context) {
        return new HistoryOffersFragment(context);
    }

    private void registerUpdateReceiver() {
        // A non-null receiver means it is already registered.
        if (receiver != null) {
            return;
        }
        // The receiver is given this fragment and listens for the three actions added below.
        receiver = new HistoryOffersReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_offer_history");
        filter.addAction("go_to_history_offer");
        filter.addAction("update_task_product_history");
        // Registered on the host activity rather than on the view, so it survives the view being
        // recreated.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_history_offers, container, false);
        // Registers once, however often the view is created again; onDestroy unregisters it.
        registerUpdateReceiver();
        initViews(root);

        // Created with this fragment as its view, and recreated each time the view is.
        presenter = new HistoryOffersPresenterImpl(this);
        presenter.refresh(context);
        presenter.loadHistory(context);
        presenter.loadTaskHistory(context);
        presenter.loadSummary(context);
        return root;
    }

    private void initViews(View view) {
        sortGroup = (RadioGroup) view.findViewById(R.id.sorts);
        // Made visible here, so the tab group shows whatever its layout default is.
        sortGroup.setVisibility(View.VISIBLE);
        productsTab = (RadioButton) view.findViewById(R.id.page_products);
        cardsTab = (RadioButton) view.findViewById(R.id.page_cards);
        productsTab.setText(getString(R.string.amazon_tasks));
        cardsTab.setText(getString(R.string.offer));
        sortGroup.setOnCheckedChangeListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_offers);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The cast requires context to be an Activity.
        offerAdapter = new HistoryOfferAdapter((Activity) context);

        // The task adapter gets this fragment as its listener, so row taps arrive in onItemClick
        // below.
        taskProductAdapter = new HistoryTaskProductAdapter(getActivity());
        taskProductAdapter.setListener(this);

        amountText = (TextView) view.findViewById(R.id.tv_amount);
        loadingView = (DotsTextView) view.findViewById(R.id.loading);
        noDataText = (TextView) view.findViewById(R.id.tv_no_data);
        noDataText.setOnClickListener(this);
        headView = view.findViewById(R.id.head);
        // Adds this fragment as a network listener; onDestroy removes it.
        NetStateObserver.getInstance(getActivity()).addListener(this);
        // Both lists start empty, so switching tabs before any data arrives shows the no-data
        // view.
        offers = new ArrayList<>();
        taskProducts = new ArrayList<>();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    @Override
    public void showOfferHistory(List<HistoryOfferBean> data) {
        // Clearing and refilling in place keeps the same list object that earlier calls handed to
        // offerAdapter.
        if (offers != null) {
            offers.clear();
        } else {
            offers = new ArrayList<>();
        }

        // Null or empty data leaves offers empty, so the redraw below shows the no-data view when
        // the Offer tab is checked.
        if (data != null && data.size() > 0) {
            offers.addAll(data);
            offerAdapter.setItems(offers);
        }
        if (sortGroup.getCheckedRadioButtonId() == R.id.page_cards) {
            // Calling onCheckedChanged directly also sends reportOfferTabClick, just as a real tab
            // tap would.
            onCheckedChanged(sortGroup, R.id.page_cards);
        }
    }

    @Override
    public void showTaskProductHistory(List<TaskProductHistoryBean> data) {
        if (taskProducts != null) {
            taskProducts.clear();
        } else {
            taskProducts = new ArrayList<>();
        }
        // Reset before summing so a total from an earlier load is not carried over.
        totalAmount = 0;
        if (data != null && data.size() > 0) {
            // The loop below walks data but removes from taskProducts, a separate list, so the
            // removals do not disturb the iteration.
            taskProducts.addAll(data);

            // Drops every entry without a task and sums the rest
            for (TaskProductHistoryBean taskProduct : data) {
                if (taskProduct.getBusiness_task() == null) {
                    taskProducts.remove(taskProduct);
                    continue;
                }

                // Example: amounts 5 and 3, then an entry without a task, then 4, give a total of
                // 12, and the entry without a task is not listed.
                totalAmount += taskProduct.getBusiness_task().getTask_amount();
            }

            // The task adapter is attached on every load; below, the Offer tab is redrawn if it is
            // the one checked.
            taskProductAdapter.setItems(taskProducts);
            // Attaching the task adapter here shows the task list even while the Offer tab is
            // checked, until the redraw below replaces it.
            recyclerView.setAdapter(taskProductAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            // The no-data view gets its background here as well as on tab switches.
            noDataText.setBackgroundResource(R.drawable.history_reward_no_data);
        }

        // The task total is shown here, and the Offer redraw below overwrites it with the offer
        // total when that tab is checked.
        amountText.setText(totalAmount + "");
        if (sortGroup.getCheckedRadioButtonId() == R.id.page_cards) {
            onCheckedChanged(sortGroup, R.id.page_cards);
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        // Only reveals the no-data view; the list and the loading view keep their current
        // visibility.
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFailed(String code, String msg) {
        // Handled the same way as onLoadFailed; the code and message are not shown.
        noDataText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // The no-data view also works as a button that opens MainActivity with the extra task set
        // to true.
        if (v.equals(noDataText)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("task", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (offerAdapter != null) {
            // The offer list is released and cleared here; taskProducts is left as it is.
            offerAdapter.release();
        }

        if (offers != null) {
            offers.clear();
            offers = null;
        }
        // The receiver stays registered across view recreation and is removed only here.
        getActivity().unregisterReceiver(receiver);
        NetStateObserver.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onNetworkChanged(boolean isNetConnected) {
        // Only a reconnection triggers a refresh; losing the connection does nothing.
        if (isNetConnected) {
            presenter.refresh(context);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Example: two task entries with amounts 5 and 7 show 12. The loop requires every
            // entry to have a task, which showTaskProductHistory ensures.
            case R.id.page_products:
                StatisticsReporter.reportTaskTabClick(getActivity());
                totalAmount = 0;
                if (taskProducts != null && taskProducts.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    for (TaskProductHistoryBean taskProduct : taskProducts) {
                        totalAmount += taskProduct.getBusiness_task().getTask_amount();
                    }
                    taskProductAdapter.setItems(taskProducts);
                    recyclerView.setAdapter(taskProductAdapter);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    noDataText.setBackgroundResource(R.drawable.history_reward_no_data);
                }
                amountText.setText(totalAmount + "");
                break;
            // Example: offers with amounts 10 and 20 show 30, and the offer adapter replaces the
            // task adapter on the list.
            case R.id.page_cards:
                StatisticsReporter.reportOfferTabClick(getActivity());
                totalAmount = 0;
                if (offers != null && offers.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    for (HistoryOfferBean offer : offers) {
                        totalAmount += offer.getAmount();
                    }
                    offerAdapter.setItems(offers);
                    recyclerView.setAdapter(offerAdapter);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    noDataText.setBackgroundResource(R.drawable.history_reward_no_data);
                }
                amountText.setText(totalAmount + "");
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        StatisticsReporter.reportTaskItemClick(getActivity());
        Intent intent = new Intent(getActivity(), AmazonTaskProductDetailActivity.class);
        // position indexes taskProducts, the same list that was handed to taskProductAdapter, so
        // it matches the tapped row.
        intent.putExtra("taskProduct", taskProducts.get(position).getBusiness_task());
        intent.putExtra("isHistory", true);
        getActivity().startActivity(intent);
    }
}
