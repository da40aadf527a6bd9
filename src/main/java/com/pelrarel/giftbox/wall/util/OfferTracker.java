/*
 * Keeps an in-memory set of packages that are waiting to be installed, and registers itself with
 * AppChangeObserver on each trackInstall. onAppAdded takes a package out of the set, looks up its
 * stored click in AdClickedUtils, fires the install callback through AdReporter, removes the
 * click, and sets the WallDetailNavigator pending flag that WallPage checks in onResume. The set
 * lives only in memory, while the click record lives in preferences.
 */
package com.pelrarel.giftbox.wall.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelrarel.giftbox.wall.navigator.WallDetailNavigator;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches for the install of a clicked offer's app. When it comes, the offer's install callback
 * (from its click record) is called once, and the Processing tab is marked for a reload.
 */
public class OfferTracker implements AppChangeListener {
    private static OfferTracker instance;
    private final Context context;
    private final Set<String> tracked = new HashSet<String>();

    private OfferTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OfferTracker getInstance(Context context) {
        if (instance == null) {
            instance = new OfferTracker(context);
        }
        return instance;
    }

    public synchronized void trackInstall(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Duplicates collapse in the set, and the observer ignores the repeated addListener.
        tracked.add(pkgName);
        AppChangeObserver.getInstance(context).addListener(this);
    }

    @Override
    public synchronized void onAppAdded(String pkgName) {
        // remove returns false for packages that are not tracked, so other installs are ignored. A
        // tracked package is handled at most once per trackInstall.
        if (!tracked.remove(pkgName)) {
            return;
        }
        AdClickedUtils clicks = AdClickedUtils.getInstance(context);
        AdClickData click = clicks.getClick(pkgName);
        // With no stored click, or with an empty callback URL, nothing is reported, the click
        // stays stored and the pending flag is left alone. The package is still no longer tracked.
        if (click != null && !TextUtils.isEmpty(click.getInstallCallbackUrl())) {
            AdReporter.getInstance(context).report(
                    UrlBuilder.build(click.getInstallCallbackUrl(), "", "", null).toString());
            clicks.removeClick(pkgName);
            WallDetailNavigator.getInstance(context).setPending(true);
        }
    }

    @Override
    public void onAppRemoved(String pkgName) {
    }

    @Override
    public void onAppChanged(String pkgName) {
    }
}
