/*
 * A singleton on the application context. It prefixes the given value with wall_back_ and passes
 * the result to StatisticsReporter as the event name.
 */
package com.pelrarel.giftbox.wall.util;

import android.content.Context;

import com.pelrarel.giftbox.statistics.StatisticsReporter;

/**
 * Reports a back key press on a wall screen to the statistics, with the value it is given.
 */
public class BackKeyReporter {
    private static BackKeyReporter instance;
    private final Context context;

    private BackKeyReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BackKeyReporter getInstance(Context context) {
        if (instance == null) {
            instance = new BackKeyReporter(context);
        }
        return instance;
    }

    public void report(String value) {
        // A null value gives the event name wall_back_null, since string concatenation prints
        // null.
        StatisticsReporter.report(context, "wall_back_" + value);
    }
}
