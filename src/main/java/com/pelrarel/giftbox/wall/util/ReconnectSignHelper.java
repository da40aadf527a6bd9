/*
 * A singleton that posts one delayed runnable per package on the main looper. When it runs, it
 * clears the package from the waiting set and calls presenter.sign for it.
 */
package com.pelrarel.giftbox.wall.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrarel.giftbox.wall.presenter.ReconnectPresenter;

import java.util.HashSet;
import java.util.Set;

/**
 * Signs a reconnect offer's bonus once its app has been used: startSign is called when the app
 * is launched, and the sign goes to the server after the experience time. A package already
 * waiting is not signed twice.
 */
public class ReconnectSignHelper {
    /**
     * One minute: 60 × 1000 ms.
     */
    static final long EXPERIENCE_MS = 60 * 1000L;
    private static ReconnectSignHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> waiting = new HashSet<String>();

    private ReconnectSignHelper() {
    }

    public static synchronized ReconnectSignHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ReconnectSignHelper();
        }
        return instance;
    }

    public void startSign(final ReconnectPresenter presenter, final String pkgName) {
        // Set.add returns false when the package is already waiting, so a second launch within the
        // minute is ignored and the timer is not restarted.
        if (presenter == null || pkgName == null || !waiting.add(pkgName)) {
            return;
        }
        // The runnable keeps a reference to the presenter until it runs, up to a minute later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The package is cleared before signing, so any later startSign for it can begin a
                // new wait.
                waiting.remove(pkgName);
                presenter.sign(pkgName);
            }
        }, EXPERIENCE_MS);
    }
}
