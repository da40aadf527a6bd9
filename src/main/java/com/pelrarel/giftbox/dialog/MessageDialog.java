/*
 * Builds its view in the constructor rather than in onCreate, so setMessageText works before show.
 */
package com.pelrarel.giftbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelrarel.giftbox.R;

/** A message with an OK button that closes it (so it can be closed even when not cancelable). */
public class MessageDialog extends Dialog {
    private final TextView messageText;

    public MessageDialog(Context context) {
        super(context);
        // Setting the content here makes findViewById work at once, which is what lets messageText
        // be final.
        setContentView(R.layout.dialog_message);
        messageText = (TextView) findViewById(R.id.message_text);
        findViewById(R.id.message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessageText(String text) {
        messageText.setText(text);
    }
}
