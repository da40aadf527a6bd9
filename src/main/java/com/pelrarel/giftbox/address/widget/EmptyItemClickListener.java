/*
 * Starts EditAddressActivity with no "address" extra, unlike EditClickListener. It uses request
 * code 272, so the result returns to the activity's shared handling.
 */
package com.pelrarel.giftbox.address.widget;

import android.content.Intent;
import android.view.View;

/** A tap on an empty slot opens a new address; the list reloads when it comes back saved. */
class EmptyItemClickListener implements View.OnClickListener {
    private final SelectAddressActivity activity;

    EmptyItemClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, EditAddressActivity.class), 272);
    }
}
