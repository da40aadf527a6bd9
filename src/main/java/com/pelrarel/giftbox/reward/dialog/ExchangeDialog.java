/*
 * A dialog that tells the user their coins are too few. Its message depends on the type set before
 * showing, and each button dismisses it and then calls back exactly one listener method. The
 * listener is required: it is called without a null check.
 */
package com.pelrarel.giftbox.reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrarel.giftbox.R;

/**
 * "Not enough coins": closing it tells the listener so, and its earn button sends the user to
 * the Earn tab through the listener.
 */
public class ExchangeDialog extends Dialog implements View.OnClickListener {
    /** Type 1: the coins do not cover a product; otherwise a gift card. */
    public static final int TYPE_PRODUCT = 1;

    public interface DialogListener {
        void onDialogClosed();

        void openTaskCenter();
    }

    private final DialogListener listener;
    /**
     * Stays 0 until setType is called, so by default the gift-card message is shown.
     */
    private int type;

    public ExchangeDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Must be called before show. onStart reads the type on every show, so one dialog can be
     * reused with a different type.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_not_enough_coins);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.dialog_earn).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(R.id.dialog_message)).setText(type == TYPE_PRODUCT
                ? R.string.reward_not_enough_product : R.string.reward_not_enough_card);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so it is already gone when the
        // listener acts, for example by switching tabs.
        dismiss();
        if (v.getId() == R.id.dialog_earn) {
            listener.openTaskCenter();
        } else {
            // Every click that is not the earn button, which here means the close button, counts
            // as closed.
            listener.onDialogClosed();
        }
    }
}
