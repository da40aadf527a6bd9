// Stand-in for the giftbox statistics library's DimenUtil (no public artifact), written from the
// project's calls: dp to pixels with the system display density (it gets no Context).
package com.giftbox.statistic.util;

import android.content.res.Resources;

public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
