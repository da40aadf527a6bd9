/*
 * Closes the country picker without saving a row or telling the picker's listener.
 */
package com.pelrarel.giftbox.reward.popview;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final RewardPopCity pop;

    CancelClickListener(RewardPopCity pop) {
        this.pop = pop;
    }

    @Override
    public void onClick(View v) {
        pop.dismiss();
    }
}
