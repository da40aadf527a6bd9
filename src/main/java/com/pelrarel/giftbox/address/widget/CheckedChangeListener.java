/*
 * Works on the activity's radioButtons collection and selectedIndex. A check on one button
 * unchecks every other button in the collection and stores this row's index.
 */
package com.pelrarel.giftbox.address.widget;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.pelrarel.giftbox.bean.AddressBean;

import java.util.List;

/** Checking a row's button unchecks the others and makes that row the chosen address. */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SelectAddressActivity activity;
    private final int index;

    CheckedChangeListener(SelectAddressActivity activity, List<AddressBean> addresses, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecks caused by uncheckAll arrive here with false and are ignored, so they never
        // reset selectedIndex.
        if (isChecked) {
            // The button is removed before uncheckAll so that it is not unchecked itself. It is
            // added back so the next check in another row clears it.
            activity.radioButtons.remove(button);
            activity.uncheckAll(activity.radioButtons);
            activity.radioButtons.add((RadioButton) button);
            activity.selectedIndex = index;
        }
    }
}
