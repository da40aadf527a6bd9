/*
 * These are the callbacks AmazonTaskPresenterImpl drives: spinner state, errors, the user's info,
 * the task list with its banner, and the coins a finished task earned.
 */
package com.pelrarel.giftbox.task.view;

import com.pelrarel.giftbox.bean.AmazonUserBean;
import com.pelrarel.giftbox.bean.TaskProductBean;

import java.util.List;

/** A screen of the Amazon tasks. */
public interface AmazonTaskView {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void onUserLoaded(AmazonUserBean user);

    void onTasksLoaded(int isFresh, AmazonUserBean user, List<TaskProductBean> tasks, String bannerUrl);

    void onTaskCompleted(int coin);
}
