/*
 * Links the permission helper to the guide: once the requested permissions are granted, the first
 * of the chained reward claims begins.
 */
package com.pelrarel.giftbox.guide;

import com.pelrarel.giftbox.dialog.PermissionHelper;

/** Permissions granted: the startup reward is claimed. */
class GuidePermissionListener implements PermissionHelper.PermissionListener {
    private final GiftCardGuide guide;

    GuidePermissionListener(GiftCardGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onGranted() {
        guide.claimRewardOne();
    }
}
