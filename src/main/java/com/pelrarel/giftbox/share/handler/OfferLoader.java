/*
 * This is the contract for fetching share offers and reporting them to a ShareOfferView.
 */
package com.pelrarel.giftbox.share.handler;

import android.content.Context;

/** Loads the share and like-page offers, or the one offer taskId names (-1 for all). */
public interface OfferLoader {
    void loadOffers(Context context, int taskId);
}
