/*
 * Starts the try-luck screen from any kind of context.
 */
package com.pelrarel.giftbox.ad.luck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The entry to the try-luck ad screen (the main screen's luck icon).
 */
public final class LuckAd {
    private LuckAd() {
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, TryLuckActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context outside an
        // Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
