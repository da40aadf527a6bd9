/*
 * Keeps the row position it was built with and, on a click, passes it to the adapter's
 * editListener, which is read at click time; with no listener set, the click does nothing.
 */
package com.pelrarel.giftbox.address.adapter;

import android.view.View;

/** Tells the adapter's edit listener which row's edit button was tapped. */
class EditButtonClickListener implements View.OnClickListener {
    private final AddressAdapter adapter;
    private final int position;

    EditButtonClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editListener != null) {
            adapter.editListener.onEditClick(position);
        }
    }
}
