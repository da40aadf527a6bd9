/*
 * Forwards each push-notification event (received, shown, clicked, dismissed) to the matching
 * PushStatistics report. Every call passes the context kept from construction, the event's tag and
 * id, and an empty string as the third argument.
 */
package com.pelrarel.giftbox.statistics;

import android.content.Context;

import com.zz.push.callback.PushCallback;

/**
 * 推送统计
 *
 */
public class PushStatisticsUtils implements PushCallback {

    private Context context;

    public PushStatisticsUtils(Context context) {
        this.context = context;
    }

    @Override
    public void onReceived(String tag, int notif_id) {
        PushStatistics.reportReceived(context, tag, "", notif_id);
    }

    @Override
    public void onShown(String tag, int notif_id) {
        PushStatistics.reportShown(context, tag, "", notif_id);
    }

    @Override
    public void onClicked(String tag, int notif_id) {
        PushStatistics.reportClicked(context, tag, "", notif_id);
    }

    @Override
    public void onDismissed(String tag, int notif_id) {
        PushStatistics.reportDismissed(context, tag, "", notif_id);
    }

}
