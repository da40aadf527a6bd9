/*
 * Handles the offers reply for a normal load. Success overwrites the cached copy, then passes the
 * parsed task list to mOnLoadTasksListener. Failure passes on the status and message and leaves
 * the cache as it was.
 */
package com.pelrarel.giftbox.task.model;

import com.pelrarel.giftbox.bean.TasksBean;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/** Caches the offers the server sent in prefs "task_offers" and hands them to the listener. */
class TaskHeadCompleteCallback implements TaskListener {
    private final TaskModelImpl model;

    TaskHeadCompleteCallback(TaskModelImpl model) {
        this.model = model;
    }

    @Override
    public void onSuccess(String response) {
        // Because of this write, a later validity check compares against this reply and not an
        // older one.
        PreferencesManager.getInstance(model.mContext).putString("task_offers", response);
        model.mOnLoadTasksListener.onTasksLoaded(JsonUtils.fromJson(response, TasksBean.class).getTasks());
    }

    @Override
    public void onFailure(int code, String message) {
        model.mOnLoadTasksListener.onTasksFailed(code, message);
    }
}
