/*
 * Stores an Activity and one replaceable PermissionListener, whose onGranted is the only callback
 * a granted request has.
 */
package com.pelrarel.giftbox.dialog;

import android.app.Activity;

/** The screen that asks for permissions, and the listener told when they are granted. */
public class PermissionHelper {
    /** The answer to a permission request. */
    public interface PermissionListener {
        void onGranted();
    }

    private final Activity activity;
    private PermissionListener listener;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces any earlier listener, so only one is held at a time.
     */
    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }
}
