/*
 * Joins the user id and the placement id with an underscore; uid 42 and placement video give
 * "42_video".
 */
package com.pelrarel.giftbox.video;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;

/** The sid UnityAds hands to the server with a watched video: the user and the placement. */
public final class UnityIdHelper {
    private UnityIdHelper() {
    }

    public static String getSid(Context context, String placementId) {
        return ApiClient.getUid(context) + "_" + placementId;
    }
}
