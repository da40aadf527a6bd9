/*
 * Converts between dp and pixels and measures views, using the display metrics of the given
 * context.
 */
package com.pelrarel.giftbox.util;

import android.content.Context;
import android.view.View;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, to round to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The height the view wants with no limit. */
    public static int measureHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED on both axes, so the parent's size is ignored; this also overwrites the
        // view's current measurement.
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
