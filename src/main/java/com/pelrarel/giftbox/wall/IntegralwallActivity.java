/*
 * Shows the offer wall: a list of offers loaded by a presenter, with apps already installed on the
 * device filtered out. onCreate builds the layout around a list the activity owns, then asks the
 * presenter for tasks and shows the spinner. Results come back through onTaskListLoaded or
 * onTaskLoadFailed, and both hide the spinner. Network and app-change observers are registered on
 * create and removed on destroy, when the shared data store is also released. A regained
 * connection refreshes the list, or reloads it when empty, and a newly added package marks its
 * matching offer in the layout.
 */
package com.pelrarel.giftbox.wall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.pelrarel.giftbox.reward.monitor.NetStateListener;
import com.pelrarel.giftbox.reward.monitor.NetStateObserver;
import com.pelrarel.giftbox.toast.ToastUtil;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.wall.bean.WallAppBean;
import com.pelrarel.giftbox.wall.bean.WallInfoBean;
import com.pelrarel.giftbox.wall.data.WallDataStore;
import com.pelrarel.giftbox.wall.presenter.WallPresenter;
import com.pelrarel.giftbox.wall.presenter.WallPresenterImpl;
import com.pelrarel.giftbox.wall.util.AppChangeListener;
import com.pelrarel.giftbox.wall.util.AppChangeObserver;
import com.pelrarel.giftbox.wall.view.WallView;
import com.pelrarel.giftbox.wall.widget.IntegralwallLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Intergralwall Activity
 */
public class IntegralwallActivity extends Activity implements NetStateListener,
        WallView, AppChangeListener, IntegralwallLayout.WallCloseListener {

    private IntegralwallLayout mainLayout;
    /**
     * This same list instance is handed to the layout, so later clear, addAll and removals change
     * the list the layout was built with.
     */
    private List<WallAppBean> mAppList;
    private WallPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initPresenter();
    }

    private void initLayout() {
        mAppList = new ArrayList<WallAppBean>();
        mainLayout = new IntegralwallLayout(this, mAppList);
        mainLayout.setWallCloseListener(this);
        setContentView(mainLayout);
    }

    private void initPresenter() {
        presenter = new WallPresenterImpl(this, this);
        // Loading starts before the spinner is shown; onTaskListLoaded and onTaskLoadFailed both
        // hide it again.
        presenter.loadTasks();
        mainLayout.showLoading();
        NetStateObserver.getInstance(this).addListener(this);
        AppChangeObserver.getInstance(this).addListener(this);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed and the data store released before the superclass call, undoing
        // what initPresenter set up.
        NetStateObserver.getInstance(this).removeListener(this);
        AppChangeObserver.getInstance(this).removeListener(this);
        WallDataStore.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void onNetworkChanged(boolean isConnect) {
        if (isConnect) {
            // Reload only when nothing is listed; otherwise the layout refreshes what it already
            // holds.
            if (mAppList != null && mAppList.size() > 0) {
                // Have task in layout
                mainLayout.refreshTasks();
            } else {
                // No task =>Reload
                presenter.loadTasks();
                mainLayout.showLoading();
            }
        } else {
            ToastUtil.show(this, "Net is error!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Removes in place every offer whose app id matches an installed package, and keeps entries
     * that have no app. After a removal the index steps back, so the element shifted into that
     * slot is checked too. For [installed A, B], A is removed at i = 0, i goes to -1 and then 0,
     * and B is checked next.
     */
    private void removeInstalledApps(List<WallAppBean> datas) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getApp() != null && AppInstallChecker.isInstalled(this, datas.get(i).getApp().getMobile_app_id())) {
                    datas.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public void onTaskListLoaded(WallInfoBean wallInfo) {
        mainLayout.hideLoading();
        // The store gets the full server list before installed apps are filtered out of the shown
        // list.
        WallDataStore.getInstance(this).setApps(wallInfo.getDatas());
        if (mAppList != null && mAppList.size() > 0) {
            mAppList.clear();
        }
        if (wallInfo.getDatas() != null && wallInfo.getDatas().size() > 0) {
            mAppList.addAll(wallInfo.getDatas());
            removeInstalledApps(mAppList);
            // Currency comes from the first entry of the unfiltered server list, so it is still
            // there when every offer was filtered out.
            mainLayout.setTotalInfo(wallInfo.getDatas().get(0).getCurrency(),
                    wallInfo.getTotal_top_field_name(), wallInfo.getTotal_bottom_field_name(),
                    wallInfo.getTotal_top_field_value(), wallInfo.getTotal_bottom_field_value(), wallInfo.getTotal_guide());
        } else {
            // A null or empty server list leaves mAppList cleared; the layout is refreshed before
            // the user is told.
            mainLayout.refreshTasks();
            ToastUtil.show(this, "No task!", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onTaskLoadFailed() {
        mainLayout.hideLoading();
        ToastUtil.show(this, "Get task fail!", Toast.LENGTH_SHORT);
    }


    @Override
    public void onAppAdded(String pkg_name) {
        // Finds the first offer whose app id equals the added package and tells the layout it was
        // installed. Nothing happens when the list is empty or no id matches.
        if (mAppList == null || mAppList.size() == 0) {
            return;
        }
        for (int i = 0; i < mAppList.size(); i++) {
            WallAppBean wallApp = mAppList.get(i);
            if (wallApp.getApp() != null && wallApp.getApp().getMobile_app_id().equals(pkg_name)) {
                mainLayout.onAppInstalled(wallApp);
                break;
            }
        }
    }

    @Override
    public void onAppRemoved(String pkg_name) {
    }

    @Override
    public void onAppChanged(String pkg_name) {
    }

    @Override
    public void onWallClosed() {
        finish();
    }
}
