/*
 * Builds Facebook link content that points at the app's store page and passes it to the
 * ShareCallback host, which shows the dialog. After a share, claimReward posts the task id to the
 * server. On success it broadcasts a currency update. If the host is also a ShareOfferView, it
 * then refreshes offer history and closes with the coins earned.
 */
package com.pelrarel.giftbox.share.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.share.callback.ShareCallback;
import com.pelrarel.giftbox.share.callback.ShareOfferView;
import com.pelrarel.giftbox.task.callback.TaskListener;

public class RewardTaskHandlerImpl implements RewardTaskHandler {
    private static final String APP_URL = "https://play.google.com/store/apps/details?id=com.pelrarel.giftbox";
    private final ShareCallback host;

    public RewardTaskHandlerImpl(ShareCallback host) {
        this.host = host;
    }

    @Override
    public void share(String text) {
        // The given text becomes the post's quote, next to the same fixed link that startShare
        // uses.
        host.showShareDialog(new ShareLinkContent.Builder().setContentUrl(Uri.parse(APP_URL)).setQuote(text).build());
    }

    @Override
    public void startShare() {
        // Same link with no quote, for a share that is not tied to any offer text.
        host.showShareDialog(new ShareLinkContent.Builder().setContentUrl(Uri.parse(APP_URL)).build());
    }

    /** Claims the task's reward once; the server refuses a task already claimed. */
    @Override
    public void claimReward(final Context context, int taskId, final int amount) {
        ApiClient.post(context, "task/offer/claim", ApiClient.params("task_id", taskId), new TaskListener() {
            @Override
            public void onSuccess(String response) {
                // The broadcast goes out even when the host is not a ShareOfferView, so currency
                // displays listening for this action refresh whatever screen started the claim.
                context.sendBroadcast(new Intent("com.pelrarel.giftcard.update.currency"));
                // The host is only known as a ShareCallback, so a host that is not a
                // ShareOfferView gets no message on success or on failure. For example, amount 50
                // shows "+50 coins".
                if (host instanceof ShareOfferView) {
                    ((ShareOfferView) host).sendOfferHistoryUpdate();
                    ((ShareOfferView) host).showMessageAndFinish("", "+" + amount + " coins");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (host instanceof ShareOfferView) {
                    ((ShareOfferView) host).showMessageAndFinish("", message);
                }
            }
        });
    }
}
