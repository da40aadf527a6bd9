// Stand-in for Google Mobile Ads' NativeExpressAdView (play-services-ads; not served by a registry
// here), written from the project's calls: an express ad view (the ad stand-ins never fill one).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    /**
     * Only removes child views; the library's destroy also releases the loaded ad.
     */
    public void destroy() {
        removeAllViews();
    }
}
