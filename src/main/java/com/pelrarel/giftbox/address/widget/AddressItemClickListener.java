/*
 * Finds the row's R.id.select radio button and checks it. If it was unchecked, this fires that
 * button's checked-change listener, which records the choice.
 */
package com.pelrarel.giftbox.address.widget;

import android.view.View;
import android.widget.RadioButton;

import com.pelrarel.giftbox.R;

/** A tap on an address row chooses it. */
class AddressItemClickListener implements View.OnClickListener {
    AddressItemClickListener(SelectAddressActivity activity) {
    }

    @Override
    public void onClick(View row) {
        ((RadioButton) row.findViewById(R.id.select)).setChecked(true);
    }
}
