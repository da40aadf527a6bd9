// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// its obfuscated event call, the same as StatsReporter.report.
package com.obrivio.a;

import android.content.Context;

import com.obrivio.stats.StatsReporter;

public final class a_2 {
    private a_2() {
    }

    public static void a(Context context, String event) {
        StatsReporter.report(context, event);
    }
}
