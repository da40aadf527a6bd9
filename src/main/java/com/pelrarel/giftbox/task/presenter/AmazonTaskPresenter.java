/*
 * This is the contract between the Amazon task screen and the server: loading the task list and
 * crediting a browse task.
 */
package com.pelrarel.giftbox.task.presenter;

import android.content.Context;

import com.pelrarel.giftbox.bean.TaskProductBean;

public interface AmazonTaskPresenter {
    /** The user's Amazon tasks not done yet, with the banner. */
    void loadAmazonTasks(Context context);

    /** Credits a browse task whose page has been open for its time; the server credits it once. */
    void completeBrowseTask(Context context, TaskProductBean task);
}
