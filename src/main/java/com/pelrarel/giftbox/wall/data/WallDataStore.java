/*
 * A single store per process, built on the application context, that acts as the WallView for a
 * WallPresenterImpl of its own. load() starts the request and returns at once; the list is filled
 * later through onTaskListLoaded. setApps and release are synchronized, so the list is never
 * cleared and filled at the same time.
 */
package com.pelrarel.giftbox.wall.data;

import android.content.Context;

import com.pelrarel.giftbox.wall.bean.WallAppBean;
import com.pelrarel.giftbox.wall.bean.WallInfoBean;
import com.pelrarel.giftbox.wall.presenter.WallPresenterImpl;
import com.pelrarel.giftbox.wall.view.WallView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the wall's full server list, apps already installed included. load() prefetches it with
 * the offer wall's own request.
 */
public class WallDataStore implements WallView {
    private static WallDataStore instance;
    private final Context context;
    private final List<WallAppBean> apps = new ArrayList<WallAppBean>();

    private WallDataStore(Context context) {
        // The application context, so the long-lived store keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized WallDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new WallDataStore(context);
        }
        return instance;
    }

    public void load() {
        new WallPresenterImpl(context, this).loadTasks();
    }

    public synchronized void setApps(List<WallAppBean> list) {
        apps.clear();
        // A null list leaves the store empty rather than failing.
        if (list != null) {
            apps.addAll(list);
        }
    }

    public synchronized void release() {
        apps.clear();
    }

    @Override
    public void onTaskListLoaded(WallInfoBean wallInfo) {
        setApps(wallInfo.getDatas());
    }

    @Override
    public void onTaskLoadFailed() {
    }
}
