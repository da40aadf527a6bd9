/*
 * Starts EditAddressActivity for a result, with the row's AddressBean passed whole as the
 * Serializable "address" extra.
 */
package com.pelrarel.giftbox.address.widget;

import android.content.Intent;
import android.view.View;

import com.pelrarel.giftbox.bean.AddressBean;

import java.util.List;

/** Opens the row's address for editing; the list reloads when it comes back saved. */
class EditClickListener implements View.OnClickListener {
    private final SelectAddressActivity activity;
    private final List<AddressBean> addresses;
    private final int index;

    EditClickListener(SelectAddressActivity activity, List<AddressBean> addresses, int index) {
        this.activity = activity;
        this.addresses = addresses;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        // The bean is read from the shared list when the tap happens, so the list must still hold
        // index at that moment.
        intent.putExtra("address", addresses.get(index));
        // Uses the same request code 272 as EmptyItemClickListener, so the activity handles the
        // result of an edit and of an add alike.
        activity.startActivityForResult(intent, 272);
    }
}
