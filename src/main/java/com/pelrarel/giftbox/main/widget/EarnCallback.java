/*
 * Handles the earn dialog's Earn more tap: it reports the earned amount as an earn_more statistic,
 * then switches the main screen to the task tab.
 */
package com.pelrarel.giftbox.main.widget;

import android.view.View;

import com.pelrarel.giftbox.statistics.StatisticsReporter;

/** The earn dialog's "Earn more": the Earn tab, where more coins are. */
class EarnCallback implements View.OnClickListener {
    private final MainActivity activity;
    private final int earn;

    EarnCallback(MainActivity activity, int earn) {
        this.activity = activity;
        this.earn = earn;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.send(activity, "earn_more", "coins", earn);
        activity.selectTaskTab();
    }
}
