/*
 * Shows the user's prize history as a list with the summed amount in a header, or an empty
 * placeholder that opens MainActivity when tapped. onCreateView builds the views, registers a
 * broadcast receiver for "update_prizes_history", then creates a PrizesPresenterImpl and asks it
 * to load and then sync prizes. Results come back through the HistoryPrizesView callbacks
 * showLoading, hideLoading, showPrizes and showMessage, which all use views set up by initViews. A
 * NetStateObserver listener reloads prizes when the network comes back. onDestroy releases the
 * adapter, drops the list and removes the receiver and the listener.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.HistoryPrizeBean;
import com.pelrarel.giftbox.history.adapter.PrizesAdapter;
import com.pelrarel.giftbox.history.presenter.PrizesPresenter;
import com.pelrarel.giftbox.history.presenter.PrizesPresenterImpl;
import com.pelrarel.giftbox.history.view.HistoryPrizesView;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.reward.monitor.NetStateListener;
import com.pelrarel.giftbox.reward.monitor.NetStateObserver;
import com.pelrarel.giftbox.reward.view.DotsTextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryPrizesFragment extends Fragment implements View.OnClickListener,
        HistoryPrizesView, NetStateListener {

    /**
     * Created in onCreateView and reused by onNetworkChanged for later reloads.
     */
    PrizesPresenter presenter;
    Context context;
    private DotsTextView loadingView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private RadioGroup sortGroup;
    private LinearLayoutManager layoutManager;
    private TextView amountView;
    private PrizesAdapter prizesAdapter;
    /**
     * Fragment-owned list that showPrizes refills and hands to the adapter; onDestroy sets it to
     * null.
     */
    private List<HistoryPrizeBean> prizes;
    /**
     * Sum of the prize amounts from the last non-empty showPrizes call, shown in amountView.
     */
    private int total;
    private View headView;


    /**
     * onCreateView replaces the context with the activity, so an instance made with the
     * no-argument constructor, as the framework does when it recreates a fragment, has one too.
     */
    @SuppressLint("ValidFragment")
    public HistoryPrizesFragment(Context context) {
        this.context = context;
    }

    public HistoryPrizesFragment() {
    }

    public static HistoryPrizesFragment newInstance(Context context) {
        HistoryPrizesFragment fragment = new HistoryPrizesFragment(context);
        return fragment;
    }

    private void registerUpdateReceiver() {
        // The guard keeps a second onCreateView on the same instance from registering another
        // receiver; onDestroy unregisters the single one.
        if (updateReceiver != null) {
            return;
        }
        updateReceiver = new PrizesUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_prizes_history");
        getActivity().registerReceiver(updateReceiver, filter);
    }


    private BroadcastReceiver updateReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity replaces any context passed to the constructor, so the cast to Activity in
        // initViews holds.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_history_offers, container, false);
        // Views come first because the view callbacks the presenter reports to read the fields
        // that initViews sets.
        initViews(view);
        registerUpdateReceiver();
        presenter = new PrizesPresenterImpl(this);
        presenter.loadPrizes(context);
        presenter.syncPrizes(context);
        return view;
    }

    private void initViews(View view) {
        sortGroup = (RadioGroup) view.findViewById(R.id.sorts);
        // The tab group in this layout is hidden because the prize list has no tabs.
        sortGroup.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_offers);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        prizesAdapter = new PrizesAdapter((Activity) context);
        recyclerView.setAdapter(prizesAdapter);
        amountView = (TextView) view.findViewById(R.id.tv_amount);
        loadingView = (DotsTextView) view.findViewById(R.id.loading);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);
        emptyView.setOnClickListener(this);
        headView = view.findViewById(R.id.head);
        // The header stays hidden until showPrizes gets a non-empty list.
        headView.setVisibility(View.GONE);
        // Added here and removed in onDestroy, so connection changes reach onNetworkChanged only
        // in between.
        NetStateObserver.getInstance(getActivity()).addListener(this);
        prizes = new ArrayList<>();
    }


    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    @Override
    public void showPrizes(List<HistoryPrizeBean> prizeList) {
        // The empty view is hidden first and shown again only for a null or empty list.
        emptyView.setVisibility(View.GONE);
        if (prizes != null) {
            prizes.clear();
        } else {
            prizes = new ArrayList<>();
        }
        total = 0;
        // Example: prizes with amounts 3 and 5 give a total of 8, shown as "8", and both go to the
        // adapter.
        if (prizeList != null && prizeList.size() > 0) {
            for (HistoryPrizeBean prize : prizeList) {
                total = total + prize.getPrize().getAmount();
            }
            amountView.setText(total + "");
            headView.setVisibility(View.VISIBLE);
            prizes.addAll(prizeList);
            prizesAdapter.setItems(prizes);
        } else {
            amountView.setText("0");
            emptyView.setVisibility(View.VISIBLE);
            // The placeholder background is set only while the fragment is attached to its
            // activity.
            if (isAdded()) {
                emptyView.setBackgroundResource(R.drawable.history_reward_no_data);
            }
        }

    }


    @Override
    public void hideLoading() {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String title, String message) {
        // The empty view doubles as the message area, and tapping it still opens MainActivity.
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Only the empty view registers this listener; tapping it starts MainActivity with the
        // boolean extra "task" set to true.
        if (v.equals(emptyView)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("task", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (prizesAdapter != null) {
            prizesAdapter.release();
        }
        if (prizes != null) {
            prizes.clear();
            prizes = null;
        }
        getActivity().unregisterReceiver(updateReceiver);
        NetStateObserver.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // Disconnects are ignored; a reconnect asks for a fresh load, without a sync.
        if (connected) {
            presenter.loadPrizes(context);
        }
    }
}
