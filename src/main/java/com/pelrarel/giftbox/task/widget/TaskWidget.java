/*
 * Shows the offer list and routes each tap, by task type, to a server call, a screen or the main
 * activity's lottery prompt. The offers list is shared with the adapter: every load or check
 * replaces its contents in place and then notifies the adapter. The ad SDKs are set up when the
 * view is created, before any video tap can reach them. Results come back through the listener
 * interfaces this class implements. A credited sign-in or video broadcasts a currency update so
 * balance views refresh.
 */
package com.pelrarel.giftbox.task.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.DailyAttendanceBean;
import com.pelrarel.giftbox.bean.TaskOfferBean;
import com.pelrarel.giftbox.invitation.widget.InvitationActivity;
import com.pelrarel.giftbox.share.TaskOfferAdapter;
import com.pelrarel.giftbox.share.widget.ShareDialogActivity;
import com.pelrarel.giftbox.task.DailySignActivity;
import com.pelrarel.giftbox.task.ads.AdmixManager;
import com.pelrarel.giftbox.task.ads.LoopMeManager;
import com.pelrarel.giftbox.task.model.TaskModelImpl;
import com.pelrarel.giftbox.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The Earn tab: the task offers, cached and checked against the server each time the tab shows.
 * A tap opens the task its type names: 1 daily sign-in, 2 lottery, 3 offer wall, 4 Amazon tasks,
 * 5 Facebook share, 6 Facebook page like, 7 video, 8 LoopMe video, 9 Admix video, 10 invitation.
 */
public class TaskWidget extends Fragment implements AdapterView.OnItemClickListener,
        TaskModelImpl.OnLoadTasksListener, TaskModelImpl.CheckTasksListener,
        TaskModelImpl.DailyAttendanceListener, TaskModelImpl.VideoListener, TaskModelImpl.LoopMeListener,
        LoopMeManager.LoopMeVideoListener, AdmixManager.AdmixVideoListener {

    /** The main screen, which holds this tab and runs the lottery. */
    public interface TaskListener {
        void selectTaskTab();

        void showLotteryPrompt(int position);
    }

    /**
     * Set only by newInstance, so an instance must be made through it for lottery taps to work.
     */
    private TaskListener listener;
    private final TaskModelImpl taskModel = new TaskModelImpl();
    private final List<TaskOfferBean> offers = new ArrayList<>();
    private TaskOfferAdapter adapter;
    /**
     * Task id of the last sign-in tap, kept so the attendance callbacks, which don't get it back,
     * can pass it on to DailySignActivity.
     */
    private int dailyId;

    public static TaskWidget newInstance(TaskListener listener) {
        TaskWidget widget = new TaskWidget();
        widget.listener = listener;
        return widget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        ListView list = (ListView) view.findViewById(R.id.task_list);
        adapter = new TaskOfferAdapter(getActivity(), offers);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Ad SDKs first, then the offer load; onTasksLoaded fills the list when the server
        // answers.
        taskModel.initLoopme(getActivity());
        taskModel.initAdmix(getActivity());
        taskModel.loadTasks(getActivity(), this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the tab is shown, the first time included; onCheckTasks replaces the list
        // only when the server reports a change.
        taskModel.checkTaskValid(getActivity(), this);
    }

    @Override
    public void onTasksLoaded(List<TaskOfferBean> tasks) {
        // Refilling the same list object keeps the adapter's reference to it valid.
        offers.clear();
        offers.addAll(tasks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTasksFailed(int status, String msg) {
        toast(msg);
    }

    @Override
    public void onCheckTasks(boolean isNeedToUpdate, List<TaskOfferBean> tasks) {
        if (isNeedToUpdate) {
            onTasksLoaded(tasks);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = getActivity();
        // position indexes offers directly, because the list gets no header rows.
        TaskOfferBean offer = offers.get(position);
        switch (offer.getTask_type_id()) {
            case 1:
                dailyId = offer.getTask_id();
                // The local day number lets the server credit the sign-in once per day.
                taskModel.dailyAttendance(context, this, today(), dailyId);
                break;
            case 2:
                // The main activity runs the lottery and is told which row was tapped.
                listener.showLotteryPrompt(position);
                break;
            case 3:
                taskModel.loadWall(context, null);
                taskModel.showAdmixOfferWall(context, null);
                break;
            case 4:
                startActivity(new Intent(context, AmazonTasksActivity.class));
                break;
            case 5:
            case 6:
                // Share and like tasks both open the share dialog, which gets the task id to
                // report.
                startActivity(new Intent(context, ShareDialogActivity.class).putExtra("taskId", offer.getTask_id()));
                break;
            case 7:
                // Video tasks only start loading here; the outcome arrives through the video
                // listener methods below.
                taskModel.loadVideo(context, this);
                break;
            case 8:
                taskModel.loadLoopMeVideo(context, this);
                break;
            case 9:
                taskModel.loadAdmixVideo(context, this);
                break;
            case 10:
                startActivity(new Intent(context, InvitationActivity.class));
                break;
        }
    }

    /** Today as a day number in the local time zone, the day the server credits once. */
    public static int today() {
        long now = System.currentTimeMillis();
        // Adds the zone's offset at this instant, daylight saving included, before dividing by the
        // milliseconds in a day, so the number changes at local midnight: in UTC+2 at 00:30 local
        // it is still 22:30 UTC of the day before, but adding the 2 hours gives the new day.
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / 86400000L);
    }

    @Override
    public void onDailyAttendanceSuccess(Context context, DailyAttendanceBean bean, int position) {
        // Tells balance views the coins changed before the sign-in detail opens.
        context.sendBroadcast(new Intent("com.pelrarel.giftcard.update.currency"));
        startActivity(new Intent(context, DailySignActivity.class).putExtra("daily_detail", dailyId));
    }

    @Override
    public void onDailyAttendanceFailure(int code, String errorMsg) {
        toast(errorMsg);
        // A failed sign-in still opens the detail screen for that task, after the error toast.
        startActivity(new Intent(getActivity(), DailySignActivity.class).putExtra("daily_detail", dailyId));
    }

    @Override
    public void onVideoSuccess(Context context, String url) {
        // The credit for a played video goes through postLoopMe, as for the other video kinds; its
        // answer arrives in onLoopMeSuccess or onLoopMeFailure.
        taskModel.postLoopMe(context, this);
    }

    @Override
    public void onVideoFailure() {
        toast(getString(R.string.video_not_played));
    }

    /**
     * Nothing to do until the video ends or fails.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onCompleted() {
        taskModel.postLoopMe(getActivity(), this);
    }

    @Override
    public void onFailed(String reason) {
        toast(reason);
    }

    @Override
    public void onLoopMeSuccess() {
        // Only broadcasts the currency update; the offer list itself does not change.
        getActivity().sendBroadcast(new Intent("com.pelrarel.giftcard.update.currency"));
    }

    @Override
    public void onLoopMeFailure() {
        toast(getString(R.string.video_not_credited));
    }

    private void toast(String msg) {
        ToastUtil.show(getActivity(), msg, Toast.LENGTH_SHORT);
    }
}
