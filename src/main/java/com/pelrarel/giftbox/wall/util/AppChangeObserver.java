/*
 * A singleton that holds a listener list and a BroadcastReceiver registered lazily on the
 * application context. removeListener only shrinks the list and never unregisters the receiver, so
 * once registered it stays for the life of the process. On each broadcast the receiver copies the
 * list under the lock and then calls the listeners outside it.
 */
package com.pelrarel.giftbox.wall.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * One app-wide receiver of package installs, removals and changes, fanning out to listeners.
 * The receiver is registered with the first listener.
 */
public class AppChangeObserver {
    private static AppChangeObserver instance;
    private final Context appContext;
    /**
     * Guarded by this object's monitor. Every access goes through a synchronized method.
     */
    private final List<AppChangeListener> listeners = new ArrayList<AppChangeListener>();
    private BroadcastReceiver receiver;

    private AppChangeObserver(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized AppChangeObserver getInstance(Context context) {
        if (instance == null) {
            instance = new AppChangeObserver(context);
        }
        return instance;
    }

    public synchronized void addListener(AppChangeListener listener) {
        // Null and duplicate listeners are ignored, so calling addListener again, as OfferTracker
        // does on every trackInstall, keeps a single entry.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // The receiver is created and registered only once, when the first listener arrives; later
        // listeners reuse it.
        if (receiver == null) {
            receiver = new PackageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry package:<name> data URIs. Without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            // Package broadcasts come from the system, so the receiver must be exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, filter);
            }
        }
    }

    public synchronized void removeListener(AppChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Copying under the lock lets a listener add or remove listeners while it is being notified,
     * without a ConcurrentModificationException during the loop.
     */
    private synchronized List<AppChangeListener> copyListeners() {
        return new ArrayList<AppChangeListener>(listeners);
    }

    private class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a data URI names no package, so it is dropped.
            if (intent == null || intent.getData() == null) {
                return;
            }
            // The scheme-specific part of package:<name> is the bare package name passed to the
            // listeners.
            String pkg = intent.getData().getSchemeSpecificPart();
            String action = intent.getAction();
            for (AppChangeListener listener : copyListeners()) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    listener.onAppAdded(pkg);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    listener.onAppRemoved(pkg);
                } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                    listener.onAppChanged(pkg);
                }
            }
        }
    }
}
