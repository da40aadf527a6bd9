/*
 * A select listener that does nothing; the pop argument is not kept.
 */
package com.pelrarel.giftbox.reward.popview;

/** The picker reads the wheel's row on confirm, so a row settling needs nothing more. */
class WheelCityListener extends WheelView.OnSelectListener {
    WheelCityListener(RewardPopCity pop) {
    }
}
