/*
 * One instance per process holding the application context, so any screen can open a detail
 * without passing an activity. pending is volatile, so a write made on one thread is seen at once
 * by a read on another.
 */
package com.pelrarel.giftbox.wall.navigator;

import android.content.Context;
import android.content.Intent;

import com.pelrarel.giftbox.wall.ReconnectDetailActivity;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;

/**
 * Opens a reconnect offer's detail, and holds the flag that the Processing tab must reload
 * (set after an install or a sign, cleared by whoever reloads it).
 */
public class WallDetailNavigator {
    private static WallDetailNavigator instance;
    private final Context context;
    private volatile boolean pending;

    private WallDetailNavigator(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WallDetailNavigator getInstance(Context context) {
        if (instance == null) {
            instance = new WallDetailNavigator(context);
        }
        return instance;
    }

    public void openDetail(ReconnectBean bean) {
        // A null offer opens nothing.
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(context, ReconnectDetailActivity.class);
        // The bean goes into the intent as an extra, so ReconnectBean must be Serializable or
        // Parcelable.
        intent.putExtra("reconnect_detail", bean);
        // Started from the application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
