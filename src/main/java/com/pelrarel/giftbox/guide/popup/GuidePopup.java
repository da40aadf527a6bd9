/*
 * Builds a modal dialog from guide_popup with two buttons and reports the choice to an optional
 * PopupListener. show creates a fresh Dialog each time, but returns early while the activity is
 * finishing or an earlier popup is still showing. onClick always dismisses the popup before
 * calling back, even when no listener is set.
 */
package com.pelrarel.giftbox.guide.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelrarel.giftbox.R;

/** "Permissions needed": ask again, or go on without them. It closes only through its buttons. */
public class GuidePopup implements View.OnClickListener {
    /** The popup's answers. */
    public interface PopupListener {
        void onRetry();

        void onContinue();
    }

    private final Activity activity;
    private PopupListener listener;
    private Dialog dialog;

    public GuidePopup(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new Dialog(activity, R.style.LauncherDialogStyle);
        dialog.setContentView(R.layout.guide_popup);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.popup_retry).setOnClickListener(this);
        dialog.findViewById(R.id.popup_continue).setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so a listener that leads to show again, as retry may, finds no popup
        // showing and is not turned away.
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than popup_retry counts as continue; only these two buttons have this
        // listener.
        if (v.getId() == R.id.popup_retry) {
            listener.onRetry();
        } else {
            listener.onContinue();
        }
    }
}
