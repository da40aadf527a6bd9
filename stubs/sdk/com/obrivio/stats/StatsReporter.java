// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// its event report, which the SDK sends to its own servers; the stand-in logs it.
package com.obrivio.stats;

import android.content.Context;
import android.util.Log;

public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(Context context, String event) {
        Log.i("obrivio_stats", event);
    }
}
