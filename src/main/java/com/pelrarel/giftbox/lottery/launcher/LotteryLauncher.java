/*
 * Starts LotteryActivity from the activity given to the constructor; each launch call sends one
 * start intent for that screen.
 */
package com.pelrarel.giftbox.lottery.launcher;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.widget.ShareDialog;
import com.pelrarel.giftbox.lottery.widget.LotteryActivity;

/** Opens the lottery wheel from the main screen (the guide, position -1) or the Earn tab. */
public class LotteryLauncher {
    private final Activity activity;

    public LotteryLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(int position, ShareDialog shareDialog) {
        activity.startActivity(new Intent(activity, LotteryActivity.class));
    }
}
