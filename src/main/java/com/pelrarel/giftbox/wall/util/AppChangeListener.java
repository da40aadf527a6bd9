/*
 * OfferTracker implements this, and AppChangeObserver calls one method for each package broadcast
 * it receives.
 */
package com.pelrarel.giftbox.wall.util;

/**
 * Told of a package added, removed or changed on the device, by its package name.
 */
public interface AppChangeListener {
    void onAppAdded(String pkgName);

    void onAppRemoved(String pkgName);

    void onAppChanged(String pkgName);
}
