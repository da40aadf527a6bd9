/*
 * Casts the tapped view to a RadioButton and checks it, so it must be set on a RadioButton or the
 * cast throws.
 */
package com.pelrarel.giftbox.address.adapter;

import android.view.View;
import android.widget.RadioButton;

/** A tap on a row's button checks it. */
class SelectClickListener implements View.OnClickListener {
    SelectClickListener(AddressAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        ((RadioButton) v).setChecked(true);
    }
}
