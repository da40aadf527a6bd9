/*
 * A Fragment that builds its views in onCreateView, creates a ReconnectPresenterImpl with itself
 * as the view, and starts loadReconnectInfo at once. onInfoLoaded rebuilds the head totals, one
 * ReconnectItemView per bean, the empty text and a fresh RemindBounsLayout. The
 * WallDetailNavigator pending flag, which OfferTracker sets after a reported install, triggers a
 * reload in onResume. Row taps open the detail through WallDetailNavigator, and sign results are
 * not acted on here.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.wall.bean.CountTimeBean;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;
import com.pelrarel.giftbox.wall.bean.ReconnectInfoBean;
import com.pelrarel.giftbox.wall.bean.ReconnectRewardBean;
import com.pelrarel.giftbox.wall.navigator.WallDetailNavigator;
import com.pelrarel.giftbox.wall.presenter.ReconnectPresenter;
import com.pelrarel.giftbox.wall.presenter.ReconnectPresenterImpl;
import com.pelrarel.giftbox.wall.view.ReconnectView;

import java.util.List;

/**
 * The Processing tab: today's and future coins, then a row for each installed wall app that pays
 * for being reopened, and the collapsible list of those waiting for tomorrow. A row opens the
 * app's reconnect detail.
 */
public class WallPage extends Fragment implements ReconnectView,
        ReconnectAppInfoItemView.AppOperatorListener {

    /** The ad placement the main screen prefetches for this page. */
    private static final String WALL_ID = "10828_60021";
    /**
     * Null until onCreateView runs, which is why refresh checks it.
     */
    private ReconnectPresenter presenter;
    private ReconnectHeadView headView;
    private LinearLayout listLayout;
    private TextView emptyView;
    private FrameLayout remindView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wall_page, container, false);
        headView = (ReconnectHeadView) root.findViewById(R.id.wall_page_head);
        listLayout = (LinearLayout) root.findViewById(R.id.wall_page_list);
        emptyView = (TextView) root.findViewById(R.id.wall_page_empty);
        remindView = (FrameLayout) root.findViewById(R.id.wall_page_remind);
        headView.setHeadDes(getString(R.string.reconnect_today), getString(R.string.reconnect_future));
        presenter = new ReconnectPresenterImpl(getActivity(), this);
        presenter.loadReconnectInfo();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sign or an install made elsewhere is shown on return to this page.
        WallDetailNavigator navigator = WallDetailNavigator.getInstance(getActivity());
        // The flag is cleared before refreshing, so one pending change causes exactly one reload.
        if (navigator.isPending()) {
            navigator.setPending(false);
            refresh();
        }
    }

    /**
     * Does nothing before onCreateView has created the presenter.
     */
    public void refresh() {
        if (presenter != null) {
            presenter.loadReconnectInfo();
        }
    }

    public String getWallId() {
        return WALL_ID;
    }

    @Override
    public void onInfoLoaded(ReconnectInfoBean info) {
        Context context = getActivity();
        // A reply that arrives after the fragment has lost its activity, or before the views
        // exist, is dropped.
        if (context == null || listLayout == null) {
            return;
        }
        headView.setEarnCoins(info.getToday(), info.getFuture());
        // Old rows are removed first, so each load replaces the list instead of appending to it.
        listLayout.removeAllViews();
        List<ReconnectBean> datas = info.getDatas();
        if (datas != null) {
            for (ReconnectBean bean : datas) {
                // Each row gets its own countdown holder, seeded with the bean's countdown, which
                // the row's ticker then decreases.
                CountTimeBean countTime = new CountTimeBean();
                countTime.setmTime(bean.getCountdown());
                ReconnectItemView row = new ReconnectItemView(context);
                row.setReconnectAppInfoListener(this);
                row.setData(bean, countTime);
                listLayout.addView(row);
            }
        }
        // The empty text shows when datas is null or empty.
        emptyView.setVisibility(listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        // RemindBounsLayout fills itself once, so each load builds a new one.
        remindView.removeAllViews();
        // Receives the same datas, which may be null.
        remindView.addView(new RemindBounsLayout(context, datas));
    }

    @Override
    public void onLoadFailed() {
        // A failure keeps any rows already shown. The empty text appears only when nothing is
        // listed.
        if (listLayout != null && listLayout.getChildCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSignSuccess(ReconnectRewardBean bean) {
    }

    @Override
    public void onSignFailed() {
    }

    @Override
    public void onOperate(ReconnectBean bean) {
        WallDetailNavigator.getInstance(getActivity()).openDetail(bean);
    }
}
