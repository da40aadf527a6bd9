/*
 * Inflates integral_wall_layout into itself and puts a WallListAdapter over the shared list. The
 * owner calls showLoading and hideLoading to toggle the spinner, setTotalInfo to fill the header
 * and guide text, and refreshTasks or onAppInstalled to drop offers. Every removal here changes
 * the caller's list too, and each is followed by notifyDataSetChanged so the ListView matches.
 * Closing is handed to a WallCloseListener, and item taps open WallDetailActivity.
 */
package com.pelrarel.giftbox.wall.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.wall.WallDetailActivity;
import com.pelrarel.giftbox.wall.bean.WallAppBean;

import java.util.Iterator;
import java.util.List;

/**
 * The offer wall screen: a close button, the totals header, the list of offers and a loading
 * spinner. The list is the activity's own list object, which this layout only filters.
 */
public class IntegralwallLayout extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * The owner sets this to react to the close button. Without one, the button does nothing.
     */
    public interface WallCloseListener {
        void onWallClosed();
    }

    private final List<WallAppBean> apps;
    private final WallListAdapter adapter;
    private final WallHeadView headView;
    private final TextView guideView;
    private final LoadingView loadingView;
    private final View closeView;
    private WallCloseListener closeListener;
    /**
     * Becomes true on the first setTotalInfo, so later updates do not start the head pulse again.
     */
    private boolean pulsing;

    public IntegralwallLayout(Context context, List<WallAppBean> sharedList) {
        super(context);
        // The reference is stored, not copied, so removals made here and by the caller are seen by
        // both.
        apps = sharedList;
        View root = LayoutInflater.from(context).inflate(R.layout.integral_wall_layout, this);
        closeView = root.findViewById(R.id.wall_close);
        closeView.setOnClickListener(this);
        headView = (WallHeadView) root.findViewById(R.id.wall_head);
        guideView = (TextView) root.findViewById(R.id.wall_guide);
        loadingView = (LoadingView) root.findViewById(R.id.wall_loading);
        ListView listView = (ListView) root.findViewById(R.id.wall_list);
        adapter = new WallListAdapter(context, apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setWallCloseListener(WallCloseListener listener) {
        closeListener = listener;
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        loadingView.startLoading();
    }

    public void hideLoading() {
        loadingView.stopLoading();
        loadingView.setVisibility(GONE);
    }

    /** Drops the offers whose app is installed by now, and redraws the list. */
    public void refreshTasks() {
        // Removing through the iterator is what allows deleting while iterating; removing from the
        // list inside a for-each loop fails on standard lists.
        Iterator<WallAppBean> it = apps.iterator();
        while (it.hasNext()) {
            WallAppBean app = it.next();
            // Offers without an app bean are kept. Installation is checked by the app bean's
            // mobile_app_id through AppInstallChecker.
            if (app.getApp() != null && AppInstallChecker.isInstalled(getContext(), app.getApp().getMobile_app_id())) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setTotalInfo(String currency, String topName, String bottomName, String topValue,
                             String bottomValue, String guide) {
        headView.setHeadDes(topName, bottomName);
        // Each value is followed by a space and the currency; for example, 120 and coins give "120
        // coins".
        headView.setEarnCoins(topValue + " " + currency, bottomValue + " " + currency);
        guideView.setText(guide);
        if (!pulsing) {
            pulsing = true;
            headView.startPulse();
        }
        adapter.notifyDataSetChanged();
    }

    public void onAppInstalled(WallAppBean app) {
        // Removal uses the bean's equals. If no element matches, the list is unchanged but the
        // rows are still redrawn.
        apps.remove(app);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the close view is wired to this handler.
        if (v == closeView && closeListener != null) {
            closeListener.onWallClosed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAt may return null, so a tap that maps to no offer does nothing.
        WallAppBean app = adapter.getItemAt(position);
        if (app != null) {
            Intent intent = new Intent(getContext(), WallDetailActivity.class);
            intent.putExtra("wall_detail", app);
            getContext().startActivity(intent);
        }
    }
}
