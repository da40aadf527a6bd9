/*
 * Gives share logic a way to hand finished Facebook link content to whichever screen owns the
 * share dialog.
 */
package com.pelrarel.giftbox.share.callback;

import com.facebook.share.model.ShareLinkContent;

/** A screen that can show the Facebook share dialog. */
public interface ShareCallback {
    void showShareDialog(ShareLinkContent content);
}
