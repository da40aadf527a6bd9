/*
 * Places a loaded wall ad card into the Processing page's view, tagged wall_ad, so a later card
 * replaces the earlier one instead of stacking.
 */
package com.pelrarel.giftbox.main.widget;

import android.view.View;
import android.view.ViewGroup;

import com.pelrarel.giftbox.main.ad.AdPreloader;
import com.pelrarel.giftbox.wall.widget.WallPage;

/** The Processing page's ad, fetched when the page is selected: it goes at the end of the page. */
class WallPrefetchCallback implements AdPreloader.Callback {
    private static final String TAG = "wall_ad";
    private final MainActivity activity;
    private final WallPage page;

    WallPrefetchCallback(MainActivity activity, WallPage page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onAdLoaded(View adView) {
        // The page may be gone, or not yet built, when the ad arrives.
        if (activity.isFinishing() || !(page.getView() instanceof ViewGroup)) {
            return;
        }
        // The page scrolls one column; an earlier ad card is replaced.
        ViewGroup root = (ViewGroup) page.getView();
        // Ads go into the first child when it is a container, otherwise into the root itself.
        ViewGroup content = root.getChildAt(0) instanceof ViewGroup ? (ViewGroup) root.getChildAt(0) : root;
        View old = content.findViewWithTag(TAG);
        if (old != null) {
            content.removeView(old);
        }
        // A reused card is detached first, since a view can have only one parent.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView.setTag(TAG);
        content.addView(adView);
    }
}
