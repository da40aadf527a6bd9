/*
 * Reads negativeListener and dialog from the BaseDialogView when the tap happens, not when the
 * listener is built, so values set later still apply.
 */
package com.pelrarel.giftbox.dialog;

import android.view.View;

/**
 * A tap on the dialog's cancel button: the listener set for it, then the dialog closes.
 */
class CancelClickListener implements View.OnClickListener {
    private final BaseDialogView dialogView;

    CancelClickListener(BaseDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog open.
        if (dialogView.negativeListener != null) {
            dialogView.negativeListener.onClick(v);
        }
        if (dialogView.dialog != null) {
            dialogView.dialog.dismiss();
        }
    }
}
