/*
 * Serves task offers, daily sign-in requests and video, wall and offer-wall ads to the task
 * screens. loadTasks answers at once from the cached "task_offers" preference and otherwise hands
 * the work to BackgroundExecutor; daily sign, attendance, task checks and postLoopMe always run on
 * BackgroundExecutor. Each such call first stores its listener and context on this instance, then
 * passes the instance to a runnable, so every runnable shares one mContext and the latest caller's
 * values win. The ad methods delegate to their manager singletons and most also report a
 * statistics event.
 */
package com.pelrarel.giftbox.task.model;

import android.content.Context;

import com.pelrarel.giftbox.bean.DailyAttendanceBean;
import com.pelrarel.giftbox.bean.DailyDetailBean;
import com.pelrarel.giftbox.bean.TaskOfferBean;
import com.pelrarel.giftbox.bean.TasksBean;
import com.pelrarel.giftbox.pref.PreferencesManager;
import com.pelrarel.giftbox.statistics.StatisticsReporter;
import com.pelrarel.giftbox.task.ads.AdmixManager;
import com.pelrarel.giftbox.task.ads.LoopMeManager;
import com.pelrarel.giftbox.task.ads.VideoAdManager;
import com.pelrarel.giftbox.task.callback.TaskListener;
import com.pelrarel.giftbox.thread.BackgroundExecutor;
import com.pelrarel.giftbox.util.JsonUtils;
import com.pelrarel.giftbox.wall.data.WallDataStore;

import java.util.List;

/**
 * Each listener field holds only the most recent caller's listener, so two overlapping requests of
 * the same kind share one slot.
 */
public class TaskModelImpl implements TaskModel {
    OnLoadTasksListener mOnLoadTasksListener;
    CheckTasksListener mCheckTasksListener;
    DailyAttendanceListener mOnDailyAttendanceListener;
    DailyDetailListener mDaliyDetailListener;
    LoopMeListener mLoopMeListener;
    Context mContext;
    /**
     * Written only by dailyAttendance; dailyDetailSign passes its version straight to its runnable
     * and leaves this field unchanged.
     */
    int version;

    public interface OnLoadTasksListener {
        void onTasksLoaded(List<TaskOfferBean> taskOfferBeans);

        void onTasksFailed(int status, String msg);
    }

    public interface CheckTasksListener {
        void onCheckTasks(boolean isNeedToUpdate, List<TaskOfferBean> taskOfferBeans);
    }

    public interface DailyAttendanceListener {
        void onDailyAttendanceSuccess(Context context, DailyAttendanceBean bean, int position);

        void onDailyAttendanceFailure(int code, String errorMsg);
    }

    public interface DailyDetailListener {
        void onDailyDetailSuccess(Context context, DailyDetailBean bean);

        void onDailyDetailFailure(String errorMsg);
    }

    public interface LoopMeListener {
        void onLoopMeSuccess();

        void onLoopMeFailure();
    }

    public interface VideoListener {
        void onVideoSuccess(Context context, String url);

        void onVideoFailure();
    }

    public interface WallListener {
    }

    @Override
    public void loadTasks(Context context, OnLoadTasksListener listener) {
        // Listener and context are stored before either branch, so they are already in place when
        // the background runnable is created.
        this.mOnLoadTasksListener = listener;
        this.mContext = context;
        String tasks = PreferencesManager.getInstance(context).getString("task_offers", null);
        // A null, empty or single-space cache counts as missing and triggers a background load;
        // any other text is parsed as JSON into TasksBean.
        if (tasks != null && !tasks.equals("") && !tasks.equals(" ")) {
            TasksBean tasksBean = JsonUtils.fromJson(tasks, TasksBean.class);
            // On the cached path the listener is called synchronously on the caller's thread,
            // before loadTasks returns.
            mOnLoadTasksListener.onTasksLoaded(tasksBean.getTasks());
        }else {
            BackgroundExecutor.execute(new LoadTasksRunnable(this, context));
        }
    }

    /**
     * Field initializers run at construction, so each callback object is built once per instance
     * and holds a reference to it.
     */
    TaskListener taskHeadCompleteListener = new TaskHeadCompleteCallback(this);

    @Override
    public void loadWall(Context context, WallListener listener) {
        WallDataStore.getInstance(context).load();
        StatisticsReporter.reportWallLoad(context);
    }

    @Override
    public void loadVideo(Context context, VideoListener listener) {
        // The ad manager receives the VideoListener directly; no result passes through this class.
        VideoAdManager.getInstance(context).loadVideo(context, listener);
    }

    TaskListener checkTasksCompleteListener = new CheckTasksCompleteCallback(this);

    @Override
    public void dailyDetailSign(Context context, DailyDetailListener listener, int version) {
        this.mDaliyDetailListener = listener;
        this.mContext = context;
        BackgroundExecutor.execute(new DailyDetailSignRunnable(this, context, version));
        StatisticsReporter.reportDailySign(context);
    }

    @Override
    public void dailyAttendance(Context context, DailyAttendanceListener listener, int day, int version) {
        this.mOnDailyAttendanceListener = listener;
        this.mContext = context;
        // Stored on the instance rather than passed to the runnable, unlike the day argument.
        this.version = version;
        BackgroundExecutor.execute(new DailyAttendanceRunnable(this, context, day));
        StatisticsReporter.reportDailySign(context);
    }

    @Override
    public void checkTaskValid(Context context, CheckTasksListener listener) {
        this.mCheckTasksListener = listener;
        this.mContext = context;
        BackgroundExecutor.execute(new CheckTaskValidRunnable(this));
    }

    TaskListener dailyHeadCompleteListener = new DailyHeadCompleteCallback(this);

    public void initLoopme(Context context) {
        // The application context is used so the singleton does not keep the calling activity
        // alive.
        LoopMeManager.getInstance(context.getApplicationContext()).init();
    }

    @Override
    public void loadLoopMeVideo(Context context, LoopMeManager.LoopMeVideoListener listener) {
        LoopMeManager.getInstance(context.getApplicationContext()).loadVideo(listener);
        StatisticsReporter.reportLoopMeVideo(context);
    }

    public void initAdmix(Context context) {
        AdmixManager.getInstance(context).init();
    }

    public void loadAdmixVideo(Context context, AdmixManager.AdmixVideoListener listener) {
        AdmixManager.getInstance(context).loadVideo(listener);
    }

    @Override
    public void showAdmixOfferWall(Context context, AdmixManager.OfferWallListener listener) {
        AdmixManager.getInstance(context).showOfferWall(listener);
        StatisticsReporter.reportAdmixOfferWall(context);
    }

    public void postLoopMe(Context context, LoopMeListener listener) {
        this.mLoopMeListener = listener;
        this.mContext = context;
        BackgroundExecutor.execute(new PostLoopMeRunnable(this));
    }

    TaskListener loopMeCompleteListener = new LoopMeCompleteCallback(this);

    /**
     * Returns true only when ori is non-null and differs from now: ori null gives false, ori "a"
     * with now "a" gives false, ori "a" with now null or "b" gives true.
     */
    public boolean needUpdateTasks(String ori, String now) {
        boolean needUpdate = false;
        if ((ori != null) && !ori.equals(now)) {
            needUpdate = true;
        }
        return needUpdate;
    }

    TaskListener dailyDetailCompleteListener = new DailyDetailCompleteCallback(this);
}
