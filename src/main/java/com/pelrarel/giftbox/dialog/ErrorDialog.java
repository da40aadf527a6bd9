/*
 * Fixed-content dialog whose view is built from the dialog_error layout in onCreate.
 */
package com.pelrarel.giftbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pelrarel.giftbox.R;

/** "Enter a valid e-mail address", closed by its OK button. */
public class ErrorDialog extends Dialog {

    public ErrorDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error);
        // The OK button only dismisses; nothing is returned to the activity.
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
