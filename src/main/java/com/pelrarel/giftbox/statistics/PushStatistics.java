/*
 * Turns each stage of a push notification (received, shown, clicked, dismissed) into one
 * statistics event. Every stage carries the same tag, extra and notification_id details. The class
 * is a static holder with a private constructor, so it is never instantiated.
 */
package com.pelrarel.giftbox.statistics;

import android.content.Context;

/**
 * The push notifications' life, as statistics events.
 */
public final class PushStatistics {
    private PushStatistics() {
    }

    public static void reportReceived(Context c, String tag, String extra, int id) {
        report(c, "push_received", tag, extra, id);
    }

    public static void reportShown(Context c, String tag, String extra, int id) {
        report(c, "push_shown", tag, extra, id);
    }

    public static void reportClicked(Context c, String tag, String extra, int id) {
        report(c, "push_clicked", tag, extra, id);
    }

    public static void reportDismissed(Context c, String tag, String extra, int id) {
        report(c, "push_dismissed", tag, extra, id);
    }

    /**
     * The details go out as alternating key and value arguments, which StatisticsReporter.send
     * turns into request parameters next to the event name.
     */
    private static void report(Context c, String event, String tag, String extra, int id) {
        StatisticsReporter.send(c, event, "tag", tag, "extra", extra, "notification_id", id);
    }
}
