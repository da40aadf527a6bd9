/*
 * WallPresenterImpl calls exactly one of these two methods for each loadTasks request.
 */
package com.pelrarel.giftbox.wall.view;

import com.pelrarel.giftbox.wall.bean.WallInfoBean;

/**
 * What the offer wall's presenter calls back, on the main thread.
 */
public interface WallView {
    void onTaskListLoaded(WallInfoBean wallInfo);

    void onTaskLoadFailed();
}
