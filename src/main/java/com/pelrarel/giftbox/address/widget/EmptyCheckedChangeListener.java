/*
 * Turns a check on an empty slot's button into the add-address action inherited from
 * EmptyItemClickListener.
 */
package com.pelrarel.giftbox.address.widget;

import android.widget.CompoundButton;

/** An empty slot cannot be chosen: its button is unchecked and a new address opened instead. */
class EmptyCheckedChangeListener extends EmptyItemClickListener implements CompoundButton.OnCheckedChangeListener {
    EmptyCheckedChangeListener(SelectAddressActivity activity) {
        super(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Unchecking first stops the slot from keeping a check. The false callback this causes
            // is ignored by the isChecked test.
            button.setChecked(false);
            onClick(button);
        }
    }
}
