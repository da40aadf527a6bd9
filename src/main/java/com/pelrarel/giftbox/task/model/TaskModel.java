/*
 * Declares every server and ad request behind the Earn tab. Each method takes a listener that gets
 * the result later, from the callback or runnable behind the request. Daily sign-in is split into
 * fetching the strip for a version and signing in for one day. checkTaskValid refetches the offers
 * so they can be compared with the cached copy.
 */
package com.pelrarel.giftbox.task.model;

import android.content.Context;

import com.pelrarel.giftbox.task.ads.AdmixManager;
import com.pelrarel.giftbox.task.ads.LoopMeManager;

/**
 * The Earn tab's data: task offers, daily sign-in, the offer wall and the video tasks.
 */
public interface TaskModel {
    void loadTasks(Context context, TaskModelImpl.OnLoadTasksListener listener);

    void loadWall(Context context, TaskModelImpl.WallListener listener);

    void loadVideo(Context context, TaskModelImpl.VideoListener listener);

    void dailyDetailSign(Context context, TaskModelImpl.DailyDetailListener listener, int version);

    void dailyAttendance(Context context, TaskModelImpl.DailyAttendanceListener listener, int day, int version);

    void checkTaskValid(Context context, TaskModelImpl.CheckTasksListener listener);

    void loadLoopMeVideo(Context context, LoopMeManager.LoopMeVideoListener listener);

    void showAdmixOfferWall(Context context, AdmixManager.OfferWallListener listener);
}
