/*
 * Both kinds go to StatisticsReporter.send as one string, told apart by their prefix; for example,
 * trackPage(app, "home") sends "page:home".
 */
package com.pelrarel.giftbox.util;

import android.content.Context;

import com.pelrarel.giftbox.statistics.StatisticsReporter;

/**
 * Screens seen and app actions, as statistics events. Callers pass the Application.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void trackPage(Context app, String page) {
        StatisticsReporter.send(app, "page:" + page);
    }

    public static void reportAction(Context app, String action) {
        StatisticsReporter.send(app, "action:" + action);
    }
}
