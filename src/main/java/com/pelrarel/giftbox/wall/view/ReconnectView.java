/*
 * WallPage implements this. The load pair reports the reconnect list fetch, and the sign pair
 * reports the result of a bonus sign.
 */
package com.pelrarel.giftbox.wall.view;

import com.pelrarel.giftbox.wall.bean.ReconnectInfoBean;
import com.pelrarel.giftbox.wall.bean.ReconnectRewardBean;

/**
 * What the reconnect presenter calls back, on the main thread.
 */
public interface ReconnectView {
    void onInfoLoaded(ReconnectInfoBean info);

    void onLoadFailed();

    void onSignSuccess(ReconnectRewardBean bean);

    void onSignFailed();
}
