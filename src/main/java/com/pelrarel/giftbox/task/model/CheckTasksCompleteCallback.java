/*
 * Compares a fresh offers reply with the copy cached under "task_offers", then overwrites the
 * cache. It reports to mCheckTasksListener whether the offers changed, together with the parsed
 * task list.
 */
package com.pelrarel.giftbox.task.model;

import com.pelrarel.giftbox.bean.TasksBean;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.util.JsonUtils;

/** Tells whether the offers differ from the cached ones, and caches the new ones. */
class CheckTasksCompleteCallback implements TaskListener {
    private final TaskModelImpl model;

    CheckTasksCompleteCallback(TaskModelImpl model) {
        this.model = model;
    }

    @Override
    public void onSuccess(String response) {
        PreferencesManager prefs = PreferencesManager.getInstance(model.mContext);
        // The cache is read before the next line overwrites it; in the other order the reply would
        // be compared with itself. On the first check there is no cache, so null is passed as the
        // old value.
        boolean changed = model.needUpdateTasks(prefs.getString("task_offers", null), response);
        prefs.putString("task_offers", response);
        // mCheckTasksListener must be set by the time the reply arrives. The reply is parsed here
        // after being stored raw in the cache.
        model.mCheckTasksListener.onCheckTasks(changed, JsonUtils.fromJson(response, TasksBean.class).getTasks());
    }

    @Override
    public void onFailure(int code, String message) {
        // The cached offers stay as they are.
    }
}
