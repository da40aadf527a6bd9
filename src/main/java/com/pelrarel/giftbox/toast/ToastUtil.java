/*
 * Makes and shows a toast in one call; duration takes Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.pelrarel.giftbox.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
