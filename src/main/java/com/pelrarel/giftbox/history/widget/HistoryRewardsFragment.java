/*
 * Shows the user's reward history in two tabs, exchanged products and cards, each with a list and
 * a summed amount, or a placeholder that opens MainActivity. onCreateView registers a broadcast
 * receiver for two history actions, builds the views and both adapters, then has a
 * RewardsPresenterImpl load and then sync rewards. The presenter returns both lists at once
 * through showRewards, which stores them and draws the products tab unless the cards tab is
 * checked. onCheckedChanged swaps the RecyclerView's adapter and recomputes the total for the
 * chosen tab. Product list clicks arrive through HistoryProductAdapter.ProductActionListener and
 * open ProductDetailActivity, copy the redeem code, or both.
 */
package com.pelrarel.giftbox.history.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.pelrarel.giftbox.bean.HistoryRewardBean;
import com.pelrarel.giftbox.bean.ProductExchangeHistoryBean;
import com.pelrarel.giftbox.util.ConfigUtil;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.history.adapter.HistoryProductAdapter;
import com.pelrarel.giftbox.history.adapter.RewardsAdapter;
import com.pelrarel.giftbox.history.presenter.RewardsPresenter;
import com.pelrarel.giftbox.history.presenter.RewardsPresenterImpl;
import com.pelrarel.giftbox.history.view.RewardsView;
import com.pelrarel.giftbox.main.widget.MainActivity;
import com.pelrarel.giftbox.reward.monitor.NetStateListener;
import com.pelrarel.giftbox.reward.monitor.NetStateObserver;
import com.pelrarel.giftbox.reward.view.DotsTextView;
import com.pelrarel.giftbox.reward.view.ProductDetailActivity;
import com.pelrarel.giftbox.statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class HistoryRewardsFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, HistoryProductAdapter.ProductActionListener,
        RewardsView, NetStateListener {

    /**
     * Created in onCreateView and reused by onNetworkChanged for reloads.
     */
    RewardsPresenter rewardsPresenter;
    Context context;
    private DotsTextView loadingView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private RadioGroup sortGroup;
    private LinearLayoutManager layoutManager;
    private TextView amountView;
    private RewardsAdapter cardAdapter;
    private HistoryProductAdapter productAdapter;
    /**
     * Fragment-owned copies of the last card and product lists from showRewards; the click
     * handlers index products with the adapter position, so the product adapter must be holding
     * this same list.
     */
    private List<HistoryRewardBean> cards;
    private List<ProductExchangeHistoryBean> products;
    /**
     * Sum for the tab last drawn: product amounts for products, parsed card prices for cards.
     */
    private int total;
    private View headView;
    private RadioButton productsTab, cardsTab;


    /**
     * onCreateView replaces the context with the activity, also for the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public HistoryRewardsFragment(Context context) {
        this.context = context;
    }

    public HistoryRewardsFragment() {
    }

    public static HistoryRewardsFragment newInstance(Context context) {
        HistoryRewardsFragment fragment = new HistoryRewardsFragment(context);
        return fragment;
    }

    private void registerUpdateReceiver() {
        // Registering only once keeps a repeated onCreateView on the same instance from adding a
        // second receiver.
        if (updateReceiver != null) {
            return;
        }
        updateReceiver = new RewardsUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("go_to_history_reward");
        filter.addAction("update_product_history");
        getActivity().registerReceiver(updateReceiver, filter);
    }


    private BroadcastReceiver updateReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity replaces any constructor context, so the cast to Activity in initViews
        // holds.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_history_offers, container, false);
        // The receiver listens for both history actions, is registered once and is unregistered
        // from the activity in onDestroy.
        registerUpdateReceiver();
        initViews(view);
        // The presenter is created after initViews because the view callbacks it reports to use
        // the views set up there.
        rewardsPresenter = new RewardsPresenterImpl(this);
        rewardsPresenter.loadRewards(context);
        rewardsPresenter.syncRewards(context);
        return view;
    }

    private void initViews(View view) {
        sortGroup = (RadioGroup) view.findViewById(R.id.sorts);
        // Unlike the prize history, this layout's tab group is shown and drives onCheckedChanged.
        sortGroup.setVisibility(View.VISIBLE);
        sortGroup.setOnCheckedChangeListener(this);
        productsTab = (RadioButton) view.findViewById(R.id.page_products);
        cardsTab = (RadioButton) view.findViewById(R.id.page_cards);
        productsTab.setText(getString(R.string.products));
        cardsTab.setText(getString(R.string.cards));
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_offers);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Neither adapter is attached here; showRewards or onCheckedChanged picks which one the
        // RecyclerView shows.
        cardAdapter = new RewardsAdapter((Activity) context);
        productAdapter = new HistoryProductAdapter(context);
        // This fragment receives the product list's item, copy, how-to-use and redeem-code clicks.
        productAdapter.setListener(this);
        amountView = (TextView) view.findViewById(R.id.tv_amount);
        loadingView = (DotsTextView) view.findViewById(R.id.loading);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);
        emptyView.setOnClickListener(this);
        headView = view.findViewById(R.id.head);
        NetStateObserver.getInstance(getActivity()).addListener(this);
        cards = new ArrayList<>();
        products = new ArrayList<>();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * Replaces both stored lists and shows the product list, unless the cards tab is checked, which
     * is then redrawn. Product amounts 3 and 7 show 10.
     */
    @Override
    public void showRewards(List<HistoryRewardBean> cards, List<ProductExchangeHistoryBean> products) {
        if (this.cards != null) {
            this.cards.clear();
        } else {
            this.cards = new ArrayList<>();
        }
        if (this.products != null) {
            this.products.clear();
        } else {
            this.products = new ArrayList<>();
        }
        // Cards are only stored and given to cardAdapter here; they are drawn and summed only when
        // the cards tab is chosen.
        if (cards != null && cards.size() > 0) {
            this.cards.addAll(cards);
            cardAdapter.setItems(this.cards);
        }
        total = 0;
        // Products are the default view: with items they are summed, listed and the empty view
        // hidden, otherwise the list is hidden and the placeholder shown with a total of 0.
        if (products != null && products.size() > 0) {
            for (ProductExchangeHistoryBean productExchangeHistoryBean : products) {
                total = total + productExchangeHistoryBean.getProduct().getAmount();
            }
            this.products.addAll(products);
            productAdapter.setItems(this.products);
            recyclerView.setAdapter(productAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBackgroundResource(R.drawable.history_reward_no_data);
        }
        amountView.setText(total + "");
        // Redrawing through onCheckedChanged puts the card list and its total over the product
        // view just drawn; it also reports the cards-tab statistic again.
        if (sortGroup.getCheckedRadioButtonId() == R.id.page_cards) {
            onCheckedChanged(sortGroup, R.id.page_cards);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String title, String message) {
        // Only reveals the empty view, which keeps whatever text and background it already has.
        emptyView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Only the empty view registers this listener; it starts MainActivity with the boolean
        // extra "task" set to true.
        if (v.equals(emptyView)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("task", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardAdapter != null) {
            cardAdapter.release();
        }
        if (cards != null) {
            cards.clear();
            cards = null;
        }
        // Unregisters the receiver that registerUpdateReceiver put on the same activity.
        getActivity().unregisterReceiver(updateReceiver);
        NetStateObserver.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // A reconnect reloads rewards without a sync; disconnects are ignored.
        if (connected) {
            rewardsPresenter.loadRewards(context);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab recomputes total from zero, so switching back and forth always shows the sum
        // for the visible list; any other id changes nothing.
        switch (checkedId) {
            case R.id.page_products:
                StatisticsReporter.trackProductsTab(getActivity());
                total = 0;
                if (products != null && products.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    for (ProductExchangeHistoryBean offer :
                            products) {
                        // Example: products with amounts 3 and 7 show 10, as in showRewards.
                        total += offer.getProduct().getAmount();
                    }
                    productAdapter.setItems(products);
                    recyclerView.setAdapter(productAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBackgroundResource(R.drawable.history_reward_no_data);
                }
                amountView.setText(total + "");
                break;
            case R.id.page_cards:
                StatisticsReporter.trackCardsTab(getActivity());
                total = 0;
                // The cards tab uses cardAdapter, and a null or empty list shows the placeholder
                // with a total of 0.
                if (cards != null && cards.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    for (HistoryRewardBean reward :
                            cards) {
                        // the first character of the price is skipped before parsing
                        total += Integer.valueOf(reward.getCard().getPrice().substring(1,
                                reward.getCard().getPrice().length()));
                    }
                    cardAdapter.setItems(cards);
                    recyclerView.setAdapter(cardAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBackgroundResource(R.drawable.history_reward_no_data);
                }
                amountView.setText(total + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // An item click also copies the redeem code, with its own statistic and toast, before
        // opening the detail screen.
        onCopyCodeClick(position);
        StatisticsReporter.trackProductItemClick(getActivity());
        Intent productDetail = new Intent(getActivity(), ProductDetailActivity.class);
        // The stored "from_detail" flag is always true for this path, whatever the product's
        // discount type.
        ConfigUtil.putBoolean(getActivity(), "from_detail", true);
        productDetail.putExtra("product", products.get(position).getProduct());
        getActivity().startActivity(productDetail);
    }

    /**
     * Copies the product's redeem code to the clipboard as plain text and confirms through
     * Logger.showToast.
     */
    @Override
    public void onCopyCodeClick(int position) {
        StatisticsReporter.trackCopyRedeemCode(getActivity());
        ClipboardManager cm = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The position must index products, the list given to productAdapter.
        ClipData clip = ClipData.newPlainText("text", products.get(position).getRedeem_code());
        cm.setPrimaryClip(clip);
        Logger.showToast(getActivity(), getActivity().getString(R.string.copy_success));
    }

    @Override
    public void onHowToUseClick(int position) {
        StatisticsReporter.trackHowToUseClick(getActivity());
        // This path only adds the "showHowToUse" extra and leaves "from_detail" as the last click
        // stored it.
        Intent toHowToUse = new Intent(getActivity(), ProductDetailActivity.class);
        toHowToUse.putExtra("showHowToUse", true);
        toHowToUse.putExtra("product", products.get(position).getProduct());
        getActivity().startActivity(toHowToUse);
    }

    @Override
    public void onRedeemCodeClick(int position) {
        StatisticsReporter.trackRedeemDetailClick(getActivity());
        Intent toRedeemCode = new Intent(getActivity(), ProductDetailActivity.class);
        // A discount type of 0 stores "from_detail" as false; any other value stores true, and the
        // same detail activity opens either way.
        if (products.get(position).getProduct().getDiscount_type() == 0) {
            ConfigUtil.putBoolean(getActivity(), "from_detail", false);
        } else {
            ConfigUtil.putBoolean(getActivity(), "from_detail", true);
        }
        toRedeemCode.putExtra("product", products.get(position).getProduct());
        getActivity().startActivity(toRedeemCode);
    }
}
