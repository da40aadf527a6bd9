/*
 * The country picker's confirm button.
 */
package com.pelrarel.giftbox.reward.popview;

import android.view.View;

import com.pelrarel.giftbox.reward.prefs.CountryPreferences;

/** Hands the wheel's country to the listener and keeps its row for the next picker. */
class ConfirmClickListener implements View.OnClickListener {
    private final RewardPopCity pop;

    ConfirmClickListener(RewardPopCity pop) {
        this.pop = pop;
    }

    @Override
    public void onClick(View v) {
        // Read while the wheel is still showing, before dismiss.
        String name = pop.mWvProvince.getSeletedItem();
        // The row is saved even when nobody listens, so the next picker opens on it.
        CountryPreferences.saveSelectedCountryIndex(pop.mContext, pop.mWvProvince.getSeletedIndex());
        if (pop.mCountryListener != null) {
            // The code is looked up from the shown name, so the listener receives both.
            pop.mCountryListener.onCountrySelected(name, pop.getCountryCode(name));
        }
        pop.dismiss();
    }
}
