/*
 * Mirror of CancelClickListener for positiveListener; both fields are read when the tap happens.
 */
package com.pelrarel.giftbox.dialog;

import android.view.View;

/**
 * A tap on the dialog's ok button: the listener set for it, then the dialog closes.
 */
class OkClickListener implements View.OnClickListener {
    private final BaseDialogView dialogView;

    OkClickListener(BaseDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        if (dialogView.positiveListener != null) {
            dialogView.positiveListener.onClick(v);
        }
        // A null dialog skips only the dismiss; the listener has already run.
        if (dialogView.dialog != null) {
            dialogView.dialog.dismiss();
        }
    }
}
