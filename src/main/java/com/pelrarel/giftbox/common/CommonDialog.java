/*
 * Static one-call helper over the platform AlertDialog.
 */
package com.pelrarel.giftbox.common;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public final class CommonDialog {
    private CommonDialog() {
    }

    /** A message with a smaller second line and an OK button; an empty title shows none. */
    public static void showMessage(Context context, String title, String msg, String sub) {
        // The second line sits below a blank line, and a null sub shows as the word "null". The OK
        // button has no listener, but AlertDialog still closes the dialog when it is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg + "\n\n" + sub)
                .setPositiveButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
